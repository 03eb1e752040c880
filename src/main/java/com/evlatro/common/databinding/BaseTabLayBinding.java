/*
 * Binds the views of the base_tab_lay layout: a SmartRefreshLayout root holding a collapsing app
 * bar with a toolbar and tab strip, a ViewPager2, and several ViewStub slots for backgrounds,
 * headers, side and floating content. Both inflate overloads feed their result into bind, which
 * looks up each required child by id, in a fixed order, and stops at the first one that is
 * missing. When every lookup succeeds, the private constructor stores the views in final fields,
 * so a returned binding never holds a null view. The root is cast rather than looked up, so the
 * root also serves as the refresh view.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.evlatro.common.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class BaseTabLayBinding implements ViewBinding {
  /**
   * Holds the same object as baseCommonRefresh, because bind casts the one root view for both.
   */
  @NonNull
  private final SmartRefreshLayout rootView;

  /**
   * A ViewStub keeps its placeholder role until it is inflated; after ViewStub.inflate it leaves
   * the hierarchy, and this field still points at the stub, not at the view it produced.
   */
  @NonNull
  public final ViewStub baseCommonBg;

  @NonNull
  public final ViewStub baseCommonBgHeader;

  @NonNull
  public final CollapsingToolbarLayout baseCommonCollapsingToolbar;

  @NonNull
  public final CoordinatorLayout baseCommonContentCoordinator;

  @NonNull
  public final ViewStub baseCommonFloat;

  /**
   * This is the layout root, not a child view, so any change to the root type must also change
   * this field and the cast in bind.
   */
  @NonNull
  public final SmartRefreshLayout baseCommonRefresh;

  @NonNull
  public final AppBarLayout baseCommonTabAppbar;

  @NonNull
  public final ViewStub baseCommonTabHeader;

  @NonNull
  public final ViewStub baseCommonTabLeft;

  @NonNull
  public final ViewStub baseCommonTabRight;

  @NonNull
  public final FrameLayout baseCommonTabRightFloat;

  @NonNull
  public final TabLayout baseCommonTabScrollTabs;

  @NonNull
  public final Toolbar baseCommonTabToolbar;

  @NonNull
  public final FrameLayout baseCommonTabToolbarView;

  @NonNull
  public final ViewPager2 baseCommonTabViewpager;

  @NonNull
  public final LinearLayout baseCommonTabViews;

  /**
   * Private, so bind is the only path to an instance, and bind reaches this constructor only after
   * every lookup has returned a view.
   */
  private BaseTabLayBinding(@NonNull SmartRefreshLayout rootView, @NonNull ViewStub baseCommonBg,
      @NonNull ViewStub baseCommonBgHeader,
      @NonNull CollapsingToolbarLayout baseCommonCollapsingToolbar,
      @NonNull CoordinatorLayout baseCommonContentCoordinator, @NonNull ViewStub baseCommonFloat,
      @NonNull SmartRefreshLayout baseCommonRefresh, @NonNull AppBarLayout baseCommonTabAppbar,
      @NonNull ViewStub baseCommonTabHeader, @NonNull ViewStub baseCommonTabLeft,
      @NonNull ViewStub baseCommonTabRight, @NonNull FrameLayout baseCommonTabRightFloat,
      @NonNull TabLayout baseCommonTabScrollTabs, @NonNull Toolbar baseCommonTabToolbar,
      @NonNull FrameLayout baseCommonTabToolbarView, @NonNull ViewPager2 baseCommonTabViewpager,
      @NonNull LinearLayout baseCommonTabViews) {
    this.rootView = rootView;
    this.baseCommonBg = baseCommonBg;
    this.baseCommonBgHeader = baseCommonBgHeader;
    this.baseCommonCollapsingToolbar = baseCommonCollapsingToolbar;
    this.baseCommonContentCoordinator = baseCommonContentCoordinator;
    this.baseCommonFloat = baseCommonFloat;
    this.baseCommonRefresh = baseCommonRefresh;
    this.baseCommonTabAppbar = baseCommonTabAppbar;
    this.baseCommonTabHeader = baseCommonTabHeader;
    this.baseCommonTabLeft = baseCommonTabLeft;
    this.baseCommonTabRight = baseCommonTabRight;
    this.baseCommonTabRightFloat = baseCommonTabRightFloat;
    this.baseCommonTabScrollTabs = baseCommonTabScrollTabs;
    this.baseCommonTabToolbar = baseCommonTabToolbar;
    this.baseCommonTabToolbarView = baseCommonTabToolbarView;
    this.baseCommonTabViewpager = baseCommonTabViewpager;
    this.baseCommonTabViews = baseCommonTabViews;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseTabLayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot resolve the root's layout_ attributes, and the root
    // gets default layout params once it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseTabLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off and adds the view by hand, so the parent still supplies layout
    // params. If attachToParent is true, parent must not be null, or the addView call throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.base_tab_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after the optional attach, so a missing child is reported even though the root is
    // already inside the parent.
    return bind(root);
  }

  @NonNull
  public static BaseTabLayBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    // Lookups run in the listed order. For example, if both base_common_bg and
    // base_common_tab_views are absent, the break happens at base_common_bg, and the message names
    // only that one.
    missingId: {
      id = R.id.base_common_bg;
      ViewStub baseCommonBg = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonBg == null) {
        break missingId;
      }

      id = R.id.base_common_bg_header;
      ViewStub baseCommonBgHeader = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonBgHeader == null) {
        break missingId;
      }

      id = R.id.base_common_collapsing_toolbar;
      CollapsingToolbarLayout baseCommonCollapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.base_common_content_coordinator;
      CoordinatorLayout baseCommonContentCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonContentCoordinator == null) {
        break missingId;
      }

      id = R.id.base_common_float;
      ViewStub baseCommonFloat = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonFloat == null) {
        break missingId;
      }

      // The root is cast instead of searched for, since findChildViewById looks only among
      // children. A root of another type fails here with ClassCastException, before the remaining
      // ids are checked.
      SmartRefreshLayout baseCommonRefresh = (SmartRefreshLayout) rootView;

      id = R.id.base_common_tab_appbar;
      AppBarLayout baseCommonTabAppbar = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabAppbar == null) {
        break missingId;
      }

      id = R.id.base_common_tab_header;
      ViewStub baseCommonTabHeader = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabHeader == null) {
        break missingId;
      }

      id = R.id.base_common_tab_left;
      ViewStub baseCommonTabLeft = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabLeft == null) {
        break missingId;
      }

      id = R.id.base_common_tab_right;
      ViewStub baseCommonTabRight = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabRight == null) {
        break missingId;
      }

      id = R.id.base_common_tab_right_float;
      FrameLayout baseCommonTabRightFloat = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabRightFloat == null) {
        break missingId;
      }

      id = R.id.base_common_tab_scroll_tabs;
      TabLayout baseCommonTabScrollTabs = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabScrollTabs == null) {
        break missingId;
      }

      id = R.id.base_common_tab_toolbar;
      Toolbar baseCommonTabToolbar = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabToolbar == null) {
        break missingId;
      }

      id = R.id.base_common_tab_toolbar_view;
      FrameLayout baseCommonTabToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabToolbarView == null) {
        break missingId;
      }

      id = R.id.base_common_tab_viewpager;
      ViewPager2 baseCommonTabViewpager = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabViewpager == null) {
        break missingId;
      }

      id = R.id.base_common_tab_views;
      LinearLayout baseCommonTabViews = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabViews == null) {
        break missingId;
      }

      return new BaseTabLayBinding((SmartRefreshLayout) rootView, baseCommonBg, baseCommonBgHeader,
          baseCommonCollapsingToolbar, baseCommonContentCoordinator, baseCommonFloat,
          baseCommonRefresh, baseCommonTabAppbar, baseCommonTabHeader, baseCommonTabLeft,
          baseCommonTabRight, baseCommonTabRightFloat, baseCommonTabScrollTabs,
          baseCommonTabToolbar, baseCommonTabToolbarView, baseCommonTabViewpager,
          baseCommonTabViews);
    }
    // Turns the integer id into its full resource name, in "package:id/entry" form, so the message
    // reads as a layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown unchecked, so a layout that no longer matches this class fails as soon as bind is
    // called, not later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
