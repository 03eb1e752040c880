/*
 * Binds the three required views of the popup_tag_item layout to typed fields. inflate creates the
 * tree and hands its root to bind. bind resolves each id in turn and either builds the binding or
 * throws a NullPointerException that names the missing resource.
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

public final class PopupTagItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView popupTagBtn;

  @NonNull
  public final TextView popupTagName;

  @NonNull
  public final View popupTagTopLine;

  private PopupTagItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView popupTagBtn,
      @NonNull TextView popupTagName, @NonNull View popupTagTopLine) {
    this.rootView = rootView;
    this.popupTagBtn = popupTagBtn;
    this.popupTagName = popupTagName;
    this.popupTagTopLine = popupTagTopLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params; attaching happens
    // separately so that bind receives the layout root. A true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.popup_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupTagItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.popup_tag_btn;
      // A null result means no descendant carries this id, and the label block is left at once
      // with id pointing at it.
      ImageView popupTagBtn = ViewBindings.findChildViewById(rootView, id);
      if (popupTagBtn == null) {
        break missingId;
      }

      id = R.id.popup_tag_name;
      TextView popupTagName = ViewBindings.findChildViewById(rootView, id);
      if (popupTagName == null) {
        break missingId;
      }

      id = R.id.popup_tag_top_line;
      View popupTagTopLine = ViewBindings.findChildViewById(rootView, id);
      if (popupTagTopLine == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with a ClassCastException rather
      // than the missing-view error.
      return new PopupTagItemBinding((ConstraintLayout) rootView, popupTagBtn, popupTagName,
          popupTagTopLine);
    }
    // Example: if only popup_tag_top_line is absent, the first two lookups pass, id ends at
    // R.id.popup_tag_top_line, and that resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
