/*
 * Binds the views of the popup_at_item layout to typed fields. Either inflate overload builds the
 * view tree and passes its root to bind. bind looks up four required children by id and returns a
 * binding that holds them, or throws with the name of the first id it could not find. Because both
 * inflate paths end in bind, every instance comes from a lookup that completed.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

/**
 * Each field is final and is set once in the private constructor, so a binding keeps pointing at
 * the views of the tree it was built from.
 */
public final class PopupAtItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView popupAtAvatar;

  @NonNull
  public final ImageView popupAtBtn;

  @NonNull
  public final TextView popupAtName;

  @NonNull
  public final View popupAtTopLine;

  private PopupAtItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView popupAtAvatar,
      @NonNull ImageView popupAtBtn, @NonNull TextView popupAtName, @NonNull View popupAtTopLine) {
    this.rootView = rootView;
    this.popupAtAvatar = popupAtAvatar;
    this.popupAtBtn = popupAtBtn;
    this.popupAtName = popupAtName;
    this.popupAtTopLine = popupAtTopLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAtItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the caller
    // must supply them when it adds the root somewhere later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAtItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because with attach set it would return the
    // parent instead of the layout root, and bind needs the layout root. Attaching is done by the
    // explicit addView below. When attachToParent is true, parent must be non-null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.popup_at_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAtItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.popup_at_avatar;
      // findChildViewById searches below rootView and returns null instead of throwing when no
      // view has this id, which is why every lookup is followed by a null check.
      ImageView popupAtAvatar = ViewBindings.findChildViewById(rootView, id);
      if (popupAtAvatar == null) {
        break missingId;
      }

      id = R.id.popup_at_btn;
      ImageView popupAtBtn = ViewBindings.findChildViewById(rootView, id);
      if (popupAtBtn == null) {
        break missingId;
      }

      id = R.id.popup_at_name;
      TextView popupAtName = ViewBindings.findChildViewById(rootView, id);
      if (popupAtName == null) {
        break missingId;
      }

      id = R.id.popup_at_top_line;
      View popupAtTopLine = ViewBindings.findChildViewById(rootView, id);
      if (popupAtTopLine == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout. Any other root type throws a
      // ClassCastException here, and only after all four lookups have succeeded.
      return new PopupAtItemBinding((ConstraintLayout) rootView, popupAtAvatar, popupAtBtn,
          popupAtName, popupAtTopLine);
    }
    // id still holds the last value assigned before the break. For example, if popup_at_btn is
    // absent, the avatar lookup passes, id stays at R.id.popup_at_btn, and the message names that
    // resource in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
