/*
 * Binds a layout whose root is a FrameLayout and which exposes no child views, so the object
 * carries only that root. inflate builds R.layout.common_framelayout, attaches it only when asked,
 * and passes the root to bind.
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

public final class CommonFramelayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CommonFramelayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonFramelayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false so bind gets the FrameLayout itself. attachToParent true requires a
   * non-null parent.
   */
  @NonNull
  public static CommonFramelayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_framelayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With no children to find, the only checks are the explicit null test, which throws
   * NullPointerException naming rootView, and the cast, which throws ClassCastException for a root
   * that is not a FrameLayout.
   */
  @NonNull
  public static CommonFramelayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CommonFramelayoutBinding((FrameLayout) rootView);
  }
}
