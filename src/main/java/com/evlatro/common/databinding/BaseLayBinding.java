/*
 * Wraps an inflated base_lay tree in typed references. inflate builds the tree, adds it to a
 * parent only if asked, and hands the root to bind. bind looks up each required child by id and
 * fails fast on the first one absent, so a binding exists only when every field is filled. All
 * fields are final and set once in the private constructor.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.R;
import com.evlatro.common.view.loading.BaseLoadingView;

/**
 * Binds base_lay, the frame of every BaseFragment: the content container, the loading view and
 * the stubs of the error and empty pages. The root is also exposed as baseCommonParent.
 */
public final class BaseLayBinding implements ViewBinding {
  /**
   * The same object as baseCommonParent; bind casts the root, so the layout root must be a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout baseCommonContent;

  /**
   * A stub removes itself from the hierarchy when inflated, so after that this field still holds
   * the stub, not the inflated empty page.
   */
  @NonNull
  public final ViewStub baseCommonEmpty;

  @NonNull
  public final ViewStub baseCommonError;

  @NonNull
  public final BaseLoadingView baseCommonLoading;

  @NonNull
  public final FrameLayout baseCommonParent;

  private BaseLayBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout baseCommonContent,
      @NonNull ViewStub baseCommonEmpty, @NonNull ViewStub baseCommonError,
      @NonNull BaseLoadingView baseCommonLoading, @NonNull FrameLayout baseCommonParent) {
    this.rootView = rootView;
    this.baseCommonContent = baseCommonContent;
    this.baseCommonEmpty = baseCommonEmpty;
    this.baseCommonError = baseCommonError;
    this.baseCommonLoading = baseCommonLoading;
    this.baseCommonParent = baseCommonParent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater gives the root no layout params from a container.
   */
  @NonNull
  public static BaseLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets parent shape the root's layout params without attaching it,
    // so the returned view is always the layout root and never the parent.
    View root = inflater.inflate(R.layout.base_lay, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseLayBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    // id always holds the id being tried, so a break leaves it on the missing child for the
    // message built after the block.
    missingId: {
      id = R.id.base_common_content;
      // If a child with this id exists but is not a FrameLayout, the assignment throws
      // ClassCastException instead of reporting a missing view.
      FrameLayout baseCommonContent = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonContent == null) {
        break missingId;
      }

      id = R.id.base_common_empty;
      ViewStub baseCommonEmpty = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonEmpty == null) {
        break missingId;
      }

      id = R.id.base_common_error;
      ViewStub baseCommonError = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonError == null) {
        break missingId;
      }

      id = R.id.base_common_loading;
      BaseLoadingView baseCommonLoading = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonLoading == null) {
        break missingId;
      }

      // The root itself carries this id, so it is cast rather than looked up.
      FrameLayout baseCommonParent = (FrameLayout) rootView;

      // Reached only after all four children were found.
      return new BaseLayBinding((FrameLayout) rootView, baseCommonContent, baseCommonEmpty,
          baseCommonError, baseCommonLoading, baseCommonParent);
    }
    // If the id has no resource name, getResourceName throws Resources.NotFoundException in place
    // of this NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
