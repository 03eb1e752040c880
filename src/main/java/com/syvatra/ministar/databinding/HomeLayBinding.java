/*
 * Binds the home_lay layout: a ConstraintLayout root holding a BottomNavigationView and a
 * ViewPager2. The view is inflated unattached and optionally added to a parent, or an existing
 * root is bound directly. bind requires both children and reports the first absent one. No link
 * between the navigation and the pager is made here.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.syvatra.ministar.R;

public final class HomeLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView homeNavigation;

  /**
   * A ViewPager2 shows no pages until an adapter is set on it.
   */
  @NonNull
  public final ViewPager2 homePager;

  private HomeLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView homeNavigation, @NonNull ViewPager2 homePager) {
    this.rootView = rootView;
    this.homeNavigation = homeNavigation;
    this.homePager = homePager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeLayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that inflate returns the home root rather than the parent;
    // attachment is left to addView.
    View root = inflater.inflate(R.layout.home_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLayBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so the first missing view can be reported by name.
    int id;
    // Navigation is checked first, so when both children are absent the message names
    // home_navigation.
    missingId: {
      id = R.id.home_navigation;
      BottomNavigationView homeNavigation = ViewBindings.findChildViewById(rootView, id);
      if (homeNavigation == null) {
        break missingId;
      }

      id = R.id.home_pager;
      ViewPager2 homePager = ViewBindings.findChildViewById(rootView, id);
      if (homePager == null) {
        break missingId;
      }

      return new HomeLayBinding((ConstraintLayout) rootView, homeNavigation, homePager);
    }
    // id holds the resource of the missing child when this line is reached, because the return
    // inside the block skips it otherwise.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
