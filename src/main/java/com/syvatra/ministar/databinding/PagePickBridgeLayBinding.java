/*
 * Wraps page_pick_bridge_lay, whose FrameLayout root has no children with ids, so the binding
 * carries only that root. inflate creates the root, attaches it if asked, and wraps it in bind.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syvatra.ministar.R;

public final class PagePickBridgeLayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PagePickBridgeLayBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagePickBridgeLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagePickBridgeLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_pick_bridge_lay, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagePickBridgeLayBinding bind(@NonNull View rootView) {
    // No lookups run here that could fail on a null root, and casting null gives null, so without
    // this check a binding with a null root would be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a FrameLayout.
    return new PagePickBridgeLayBinding((FrameLayout) rootView);
  }
}
