/*
 * Binds the single VerticalTabLayout of pad_navigation_view. That layout's views are inflated
 * directly into a parent supplied by the caller, and the parent becomes the binding's root.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public final class PadNavigationViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final VerticalTabLayout navigationTabs;

  private PadNavigationViewBinding(@NonNull View rootView,
      @NonNull VerticalTabLayout navigationTabs) {
    this.rootView = rootView;
    this.navigationTabs = navigationTabs;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the other bindings here, there is no form without a parent, because the layout needs a
   * container to be inflated into.
   */
  @NonNull
  public static PadNavigationViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are attached to parent as they are inflated, so bind runs on parent itself and
    // finds navigation_tabs beneath it.
    inflater.inflate(R.layout.pad_navigation_view, parent);
    return bind(parent);
  }

  @NonNull
  public static PadNavigationViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If navigation_tabs is absent, the NullPointerException below names it by its resource
      // name.
      id = R.id.navigation_tabs;
      VerticalTabLayout navigationTabs = ViewBindings.findChildViewById(rootView, id);
      if (navigationTabs == null) {
        break missingId;
      }

      return new PadNavigationViewBinding(rootView, navigationTabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
