/*
 * Binds the three views of a layout that is inflated straight into a caller-supplied parent, so
 * the parent itself becomes the binding's root. inflate adds the layout's children to that parent,
 * then bind looks up the line, the random image and the text field by id and throws an exception
 * naming the first id it cannot find.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

public final class ViewRandomNickNameBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View line;

  @NonNull
  public final ImageView nickNameRandom;

  @NonNull
  public final EditText nickNameTv;

  private ViewRandomNickNameBinding(@NonNull View rootView, @NonNull View line,
      @NonNull ImageView nickNameRandom, @NonNull EditText nickNameTv) {
    this.rootView = rootView;
    this.line = line;
    this.nickNameRandom = nickNameRandom;
    this.nickNameTv = nickNameTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is required because the layout is attached to it directly, and the parent, not a
   * newly inflated view, is what bind receives as the root.
   */
  @NonNull
  public static ViewRandomNickNameBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_random_nick_name, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRandomNickNameBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out of this block leaves the missing
    // id in id for the error message below.
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.nickNameRandom;
      ImageView nickNameRandom = ViewBindings.findChildViewById(rootView, id);
      if (nickNameRandom == null) {
        break missingId;
      }

      id = R.id.nickNameTv;
      EditText nickNameTv = ViewBindings.findChildViewById(rootView, id);
      if (nickNameTv == null) {
        break missingId;
      }

      return new ViewRandomNickNameBinding(rootView, line, nickNameRandom, nickNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
