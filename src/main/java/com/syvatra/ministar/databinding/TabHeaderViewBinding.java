/*
 * Binds the four required views of the tab_header_view layout to typed fields: a name label, two
 * right-side image buttons and a right-side text point. inflate builds the tree from the layout
 * and hands its root to bind. bind resolves the ids in order and builds the binding only when all
 * are present. Otherwise it throws a NullPointerException carrying the first missing resource
 * name.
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

public final class TabHeaderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All four fields are final and non-null once constructed, because bind refuses to construct
   * with any view missing.
   */
  @NonNull
  public final TextView tabHeaderName;

  @NonNull
  public final ImageView tabHeaderRightBtn1;

  @NonNull
  public final ImageView tabHeaderRightBtn2;

  /**
   * Typed as a TextView, so the view under tab_header_right_point2 must be a TextView, or the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final TextView tabHeaderRightPoint2;

  private TabHeaderViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tabHeaderName,
      @NonNull ImageView tabHeaderRightBtn1, @NonNull ImageView tabHeaderRightBtn2,
      @NonNull TextView tabHeaderRightPoint2) {
    this.rootView = rootView;
    this.tabHeaderName = tabHeaderName;
    this.tabHeaderRightBtn1 = tabHeaderRightBtn1;
    this.tabHeaderRightBtn2 = tabHeaderRightBtn2;
    this.tabHeaderRightPoint2 = tabHeaderRightPoint2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, leaving layout params to whoever adds the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives the layout root rather than the parent.
    // Attaching through addView requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tab_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabHeaderViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tab_header_name;
      // The first check; a missing name label ends the search at once, and the buttons are never
      // looked up.
      TextView tabHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (tabHeaderName == null) {
        break missingId;
      }

      id = R.id.tab_header_right_btn1;
      ImageView tabHeaderRightBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (tabHeaderRightBtn1 == null) {
        break missingId;
      }

      id = R.id.tab_header_right_btn2;
      // The two buttons have separate ids, so they are checked independently, btn1 before btn2.
      ImageView tabHeaderRightBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (tabHeaderRightBtn2 == null) {
        break missingId;
      }

      id = R.id.tab_header_right_point2;
      TextView tabHeaderRightPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (tabHeaderRightPoint2 == null) {
        break missingId;
      }

      // All four lookups have passed here. The cast throws a ClassCastException if the root is not
      // a ConstraintLayout.
      return new TabHeaderViewBinding((ConstraintLayout) rootView, tabHeaderName,
          tabHeaderRightBtn1, tabHeaderRightBtn2, tabHeaderRightPoint2);
    }
    // Example: if both right buttons are missing, the search stops at btn1. id keeps
    // R.id.tab_header_right_btn1, and btn2 is not reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
