/*
 * Turns an inflated base_refresh_lay tree into a binding with typed fields for its five required
 * children. inflate creates the tree and optionally adds it to a parent, then defers to bind. bind
 * checks each id in a fixed order and throws on the first one missing. A binding is therefore only
 * ever built with all five views present, and its fields never change afterwards.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds base_refresh_lay: a pull-to-refresh list with a header container above it and two
 * floating slots over it.
 */
public final class BaseRefreshLayBinding implements ViewBinding {
  /**
   * getRoot returns this as a FrameLayout; bind casts the root, so the layout root must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout baseRefreshFloatBottom;

  /**
   * Unlike the bottom slot, the top slot is a stub: nothing is there until it is inflated, and
   * inflating it removes this stub from the tree.
   */
  @NonNull
  public final ViewStub baseRefreshFloatTop;

  @NonNull
  public final FrameLayout baseRefreshHeader;

  @NonNull
  public final RecyclerView baseRefreshRecycler;

  @NonNull
  public final SmartRefreshLayout baseRefreshSwipe;

  private BaseRefreshLayBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout baseRefreshFloatBottom, @NonNull ViewStub baseRefreshFloatTop,
      @NonNull FrameLayout baseRefreshHeader, @NonNull RecyclerView baseRefreshRecycler,
      @NonNull SmartRefreshLayout baseRefreshSwipe) {
    this.rootView = rootView;
    this.baseRefreshFloatBottom = baseRefreshFloatBottom;
    this.baseRefreshFloatTop = baseRefreshFloatTop;
    this.baseRefreshHeader = baseRefreshHeader;
    this.baseRefreshRecycler = baseRefreshRecycler;
    this.baseRefreshSwipe = baseRefreshSwipe;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseRefreshLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a tree that is detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseRefreshLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so it can produce the root's layout params. Attaching is a separate
    // step, which keeps the returned view the layout root.
    View root = inflater.inflate(R.layout.base_refresh_lay, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseRefreshLayBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    // The lookup order decides which id is reported. If both the header and the recycler are
    // absent, the header is named, because it is checked first.
    missingId: {
      id = R.id.base_refresh_float_bottom;
      FrameLayout baseRefreshFloatBottom = ViewBindings.findChildViewById(rootView, id);
      if (baseRefreshFloatBottom == null) {
        break missingId;
      }

      id = R.id.base_refresh_float_top;
      ViewStub baseRefreshFloatTop = ViewBindings.findChildViewById(rootView, id);
      if (baseRefreshFloatTop == null) {
        break missingId;
      }

      id = R.id.base_refresh_header;
      FrameLayout baseRefreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (baseRefreshHeader == null) {
        break missingId;
      }

      id = R.id.base_refresh_recycler;
      // findChildViewById searches the whole subtree under each child of the root, so a view
      // nested inside the refresh layout is still found.
      RecyclerView baseRefreshRecycler = ViewBindings.findChildViewById(rootView, id);
      if (baseRefreshRecycler == null) {
        break missingId;
      }

      id = R.id.base_refresh_swipe;
      SmartRefreshLayout baseRefreshSwipe = ViewBindings.findChildViewById(rootView, id);
      if (baseRefreshSwipe == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails with ClassCastException here, not with the
      // missing-view message.
      return new BaseRefreshLayBinding((FrameLayout) rootView, baseRefreshFloatBottom,
          baseRefreshFloatTop, baseRefreshHeader, baseRefreshRecycler, baseRefreshSwipe);
    }
    // The resource name, not the raw number, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
