/*
 * Binds the children of view_account_select_edit_text, whose views are added straight into a
 * caller-supplied parent instead of under a root of their own. inflate adds them to that parent
 * and then binds the parent itself, so getRoot returns the caller's container. bind requires four
 * children by id and throws, naming the first one that is missing.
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

public final class ViewAccountSelectEditTextBinding implements ViewBinding {
  /**
   * Holds whichever view bind was given. No cast is made, so any View type is accepted as the
   * root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView dropDown;

  @NonNull
  public final EditText edit;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View line;

  private ViewAccountSelectEditTextBinding(@NonNull View rootView, @NonNull ImageView dropDown,
      @NonNull EditText edit, @NonNull ImageView icon, @NonNull View line) {
    this.rootView = rootView;
    this.dropDown = dropDown;
    this.edit = edit;
    this.icon = icon;
    this.line = line;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only a parent-taking form exists, because the views are inflated into parent and then looked
   * up there.
   */
  @NonNull
  public static ViewAccountSelectEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating, so a null parent fails with the message "parent" instead of
    // failing inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why parent, not the
    // inflate result, is handed to bind.
    inflater.inflate(R.layout.view_account_select_edit_text, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAccountSelectEditTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.dropDown;
      ImageView dropDown = ViewBindings.findChildViewById(rootView, id);
      if (dropDown == null) {
        break missingId;
      }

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

      return new ViewAccountSelectEditTextBinding(rootView, dropDown, edit, icon, line);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
