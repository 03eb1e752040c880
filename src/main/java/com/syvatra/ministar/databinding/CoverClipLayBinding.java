/*
 * Binds the cover_clip_lay layout, a ConstraintLayout root with two text views and an
 * ImageClipView, to typed final fields. Both inflate methods inflate without attaching, add the
 * root to parent only on request, then call bind. bind finds the three views in order and throws a
 * message naming the first one that is absent.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;
import com.syvatra.ministar.image.view.ImageClipView;

public final class CoverClipLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView coverClipCancel;

  @NonNull
  public final TextView coverClipComplete;

  @NonNull
  public final ImageClipView coverClipImg;

  /**
   * Private; bind calls it only after all three lookups have returned non-null.
   */
  private CoverClipLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView coverClipCancel, @NonNull TextView coverClipComplete,
      @NonNull ImageClipView coverClipImg) {
    this.rootView = rootView;
    this.coverClipCancel = coverClipCancel;
    this.coverClipComplete = coverClipComplete;
    this.coverClipImg = coverClipImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoverClipLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoverClipLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps bind's argument the layout root rather than parent; attachToParent
    // true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.cover_clip_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoverClipLayBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so the throw below names the missing view. For example, if
    // cover_clip_img is absent, cancel and complete are found first, and the message carries
    // cover_clip_img's resource name.
    missingId: {
      id = R.id.cover_clip_cancel;
      TextView coverClipCancel = ViewBindings.findChildViewById(rootView, id);
      if (coverClipCancel == null) {
        break missingId;
      }

      id = R.id.cover_clip_complete;
      TextView coverClipComplete = ViewBindings.findChildViewById(rootView, id);
      if (coverClipComplete == null) {
        break missingId;
      }

      id = R.id.cover_clip_img;
      ImageClipView coverClipImg = ViewBindings.findChildViewById(rootView, id);
      if (coverClipImg == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the root is not a ConstraintLayout.
      return new CoverClipLayBinding((ConstraintLayout) rootView, coverClipCancel,
          coverClipComplete, coverClipImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
