/*
 * Binds the navigation item layout pad_navigation_item_view, a ConstraintLayout that holds a
 * FrameLayout badge container, an icon and a title. inflate creates the view tree and passes its
 * root to bind. bind fetches the three children by id, and the constructor is called only when all
 * three are found. Any absent id makes bind throw a NullPointerException that names it.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

public final class PadNavigationItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as FrameLayout, so callers can add child views to it directly.
   */
  @NonNull
  public final FrameLayout padNavigationItemBadge;

  @NonNull
  public final ImageView padNavigationItemIcon;

  @NonNull
  public final TextView padNavigationItemTitle;

  /**
   * Private, so instances exist only once bind has found all three children.
   */
  private PadNavigationItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout padNavigationItemBadge, @NonNull ImageView padNavigationItemIcon,
      @NonNull TextView padNavigationItemTitle) {
    this.rootView = rootView;
    this.padNavigationItemBadge = padNavigationItemBadge;
    this.padNavigationItemIcon = padNavigationItemIcon;
    this.padNavigationItemTitle = padNavigationItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadNavigationItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadNavigationItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to work out layout params here; the actual attaching, when requested, is
    // done by addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.pad_navigation_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadNavigationItemViewBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out to the error code with id still set to the id that was
    // searched.
    missingId: {
      id = R.id.pad_navigation_item_badge;
      FrameLayout padNavigationItemBadge = ViewBindings.findChildViewById(rootView, id);
      if (padNavigationItemBadge == null) {
        break missingId;
      }

      id = R.id.pad_navigation_item_icon;
      ImageView padNavigationItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (padNavigationItemIcon == null) {
        break missingId;
      }

      id = R.id.pad_navigation_item_title;
      TextView padNavigationItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (padNavigationItemTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new PadNavigationItemViewBinding((ConstraintLayout) rootView,
          padNavigationItemBadge, padNavigationItemIcon, padNavigationItemTitle);
    }
    // Only the first missing id is reported, because the block is left at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
