/*
 * Binds the dialog_web_lay layout: a ConstraintLayout root with a close ImageView and a
 * FrameLayout content area, obtained by inflating the layout or by binding an existing view. Both
 * inflate overloads end in bind, which requires both children and throws naming the first absent
 * one.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

public final class DialogWebLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dialogClose;

  /**
   * The view found under dialog_content is assigned to this FrameLayout type in bind, so a view of
   * another type fails there with a ClassCastException.
   */
  @NonNull
  public final FrameLayout dialogContent;

  private DialogWebLayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView dialogClose,
      @NonNull FrameLayout dialogContent) {
    this.rootView = rootView;
    this.dialogClose = dialogClose;
    this.dialogContent = dialogContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWebLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWebLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the layout root; attachment, when
    // requested, is done through addView.
    View root = inflater.inflate(R.layout.dialog_web_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWebLayBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so the first missing view can be reported by name.
    int id;
    // If both children are absent, only dialog_close is reported, because its lookup runs first
    // and breaks out before dialog_content is checked.
    missingId: {
      id = R.id.dialog_close;
      ImageView dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      FrameLayout dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      return new DialogWebLayBinding((ConstraintLayout) rootView, dialogClose, dialogContent);
    }
    // Reached only through a break; id then holds the resource id of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
