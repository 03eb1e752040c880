/*
 * Binds the children of view_password_review_edit_text, whose views are inflated into a caller's
 * parent so that the parent becomes the root. inflate rejects a null parent, inflates into it,
 * then calls bind on it. bind requires edit, icon, line and showPassword, in that order, and
 * throws, naming the first one it cannot find.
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

public final class ViewPasswordReviewEditTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText edit;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View line;

  @NonNull
  public final ImageView showPassword;

  private ViewPasswordReviewEditTextBinding(@NonNull View rootView, @NonNull EditText edit,
      @NonNull ImageView icon, @NonNull View line, @NonNull ImageView showPassword) {
    this.rootView = rootView;
    this.edit = edit;
    this.icon = icon;
    this.line = line;
    this.showPassword = showPassword;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only this parent-taking form exists, because the views are attached to parent and then looked
   * up there.
   */
  @NonNull
  public static ViewPasswordReviewEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_password_review_edit_text, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPasswordReviewEditTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.edit;
      EditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // Last lookup. If only showPassword is missing, the three earlier views were found but are
      // dropped when the throw below runs.
      id = R.id.showPassword;
      ImageView showPassword = ViewBindings.findChildViewById(rootView, id);
      if (showPassword == null) {
        break missingId;
      }

      return new ViewPasswordReviewEditTextBinding(rootView, edit, icon, line, showPassword);
    }
    // id still holds the failed lookup, for example R.id.showPassword in that case, and
    // getResourceName converts it to a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
