/*
 * Binds view_page_loading, a FrameLayout holding an error view and a loading view. bind wraps the
 * error view in BaseErrorViewBinding and stores that binding instead of the raw view. The lookups
 * run in order, and any missing id raises an exception naming it.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.databinding.BaseErrorViewBinding;
import com.evlatro.common.view.loading.BaseLoadingView;
import com.syvatra.ministar.R;

public final class ViewPageLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding built from the view found under base_common_error, not the view itself.
   */
  @NonNull
  public final BaseErrorViewBinding baseCommonError;

  @NonNull
  public final BaseLoadingView baseCommonLoading;

  private ViewPageLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull BaseErrorViewBinding baseCommonError, @NonNull BaseLoadingView baseCommonLoading) {
    this.rootView = rootView;
    this.baseCommonError = baseCommonError;
    this.baseCommonLoading = baseCommonLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPageLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPageLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_page_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPageLoadingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.base_common_error;
      View baseCommonError = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonError == null) {
        break missingId;
      }
      // Bound right after its own lookup and before the loading view is looked up. This wrapping
      // is the one step here that goes beyond a plain lookup and null check.
      BaseErrorViewBinding binding_baseCommonError = BaseErrorViewBinding.bind(baseCommonError);

      id = R.id.base_common_loading;
      BaseLoadingView baseCommonLoading = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonLoading == null) {
        break missingId;
      }

      return new ViewPageLoadingBinding((FrameLayout) rootView, binding_baseCommonError,
          baseCommonLoading);
    }
    // Only the two lookups assign id, so this message names either base_common_error or
    // base_common_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
