/*
 * Binds the skeleton layout, a FrameLayout that holds a background view and a go-back image.
 * inflate creates a detached root and adds it to the given parent only on request. bind finds both
 * children by id and throws with the resource name of whichever one is missing first.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

public final class WebSkeletonViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final ImageView skeletonGoBack;

  private WebSkeletonViewBinding(@NonNull FrameLayout rootView, @NonNull View bg,
      @NonNull ImageView skeletonGoBack) {
    this.rootView = rootView;
    this.bg = bg;
    this.skeletonGoBack = skeletonGoBack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebSkeletonViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebSkeletonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes the layout params here. Attaching happens below through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.web_skeleton_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebSkeletonViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.skeletonGoBack;
      ImageView skeletonGoBack = ViewBindings.findChildViewById(rootView, id);
      if (skeletonGoBack == null) {
        break missingId;
      }

      // Because of the cast, bind accepts only a root that is a FrameLayout and throws
      // ClassCastException otherwise.
      return new WebSkeletonViewBinding((FrameLayout) rootView, bg, skeletonGoBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
