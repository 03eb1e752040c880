/*
 * Inflates or wraps the home_lay_pad layout and holds typed references to its four named children
 * under a FrameLayout root. Callers either use inflate, which builds the view tree and then hands
 * it to bind, or call bind directly on a tree built elsewhere. Either way bind is the one place
 * where views are looked up, so every public field is set once and is non-null once construction
 * succeeds.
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
import androidx.viewpager2.widget.ViewPager2;

import com.syvatra.ministar.R;
import com.syvatra.ministar.home.view.PADNavigationView;

public final class HomeLayPadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView homeBottom;

  @NonNull
  public final PADNavigationView homeNavigation;

  @NonNull
  public final ViewPager2 homePager;

  @NonNull
  public final ImageView homeTop;

  private HomeLayPadBinding(@NonNull FrameLayout rootView, @NonNull ImageView homeBottom,
      @NonNull PADNavigationView homeNavigation, @NonNull ViewPager2 homePager,
      @NonNull ImageView homeTop) {
    this.rootView = rootView;
    this.homeBottom = homeBottom;
    this.homeNavigation = homeNavigation;
    this.homePager = homePager;
    this.homeTop = homeTop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLayPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeLayPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while forcing attach to false lets the inflater use the parent's layout
    // params without adding the root. The add happens below only on request, and then parent must
    // not be null.
    View root = inflater.inflate(R.layout.home_lay_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLayPadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so when a break leaves this block, id names the
    // first missing view in the order bottom, navigation, pager, top.
    missingId: {
      id = R.id.home_bottom;
      ImageView homeBottom = ViewBindings.findChildViewById(rootView, id);
      if (homeBottom == null) {
        break missingId;
      }

      id = R.id.home_navigation;
      PADNavigationView homeNavigation = ViewBindings.findChildViewById(rootView, id);
      if (homeNavigation == null) {
        break missingId;
      }

      id = R.id.home_pager;
      ViewPager2 homePager = ViewBindings.findChildViewById(rootView, id);
      if (homePager == null) {
        break missingId;
      }

      id = R.id.home_top;
      ImageView homeTop = ViewBindings.findChildViewById(rootView, id);
      if (homeTop == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout. Any other root type throws ClassCastException here,
      // even after all four children were found.
      return new HomeLayPadBinding((FrameLayout) rootView, homeBottom, homeNavigation, homePager,
          homeTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
