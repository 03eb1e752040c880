/*
 * Binds a layout whose root element is itself a RecyclerView. The single public field therefore
 * refers to the root, not to a descendant. inflate builds R.layout.common_recycler, attaches it
 * only on request, and passes the root to bind, which needs no id lookup.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.syvatra.ministar.R;

public final class CommonRecyclerBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * The same object as rootView, exposed under a named field so callers can reach the list
   * directly.
   */
  @NonNull
  public final RecyclerView commonRecyclerview;

  private CommonRecyclerBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView commonRecyclerview) {
    this.rootView = rootView;
    this.commonRecyclerview = commonRecyclerview;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies LayoutParams only, with attaching done by addView, so bind always receives
   * the RecyclerView. A null parent is not allowed when attachToParent is true.
   */
  @NonNull
  public static CommonRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonRecyclerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Because the root is the RecyclerView, this cast replaces a child lookup. A root of another
    // type fails here with ClassCastException.
    RecyclerView commonRecyclerview = (RecyclerView) rootView;

    return new CommonRecyclerBinding((RecyclerView) rootView, commonRecyclerview);
  }
}
