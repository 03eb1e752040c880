/*
 * Binds the home_tab_point layout, a RelativeLayout holding one ImageView and one TextView, to
 * typed fields. inflate builds the tree and delegates to bind, which looks up both children by id.
 * If either is absent, bind fails fast with a NullPointerException naming the first id it cannot
 * find.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

public final class HomeTabPointBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView homeTabPoint;

  @NonNull
  public final TextView homeTabPointTv;

  private HomeTabPointBinding(@NonNull RelativeLayout rootView, @NonNull ImageView homeTabPoint,
      @NonNull TextView homeTabPointTv) {
    this.rootView = rootView;
    this.homeTabPoint = homeTabPoint;
    this.homeTabPointTv = homeTabPointTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTabPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTabPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, so the parent only supplies layout params. When
    // attachToParent is true the view is added here, and parent must then be non-null.
    View root = inflater.inflate(R.layout.home_tab_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTabPointBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in order, home_tab_point first and then home_tab_point_tv. If both are absent,
    // the error reports home_tab_point.
    missingId: {
      id = R.id.home_tab_point;
      ImageView homeTabPoint = ViewBindings.findChildViewById(rootView, id);
      if (homeTabPoint == null) {
        break missingId;
      }

      id = R.id.home_tab_point_tv;
      TextView homeTabPointTv = ViewBindings.findChildViewById(rootView, id);
      if (homeTabPointTv == null) {
        break missingId;
      }

      // bind needs a RelativeLayout root; any other root type fails at this cast.
      return new HomeTabPointBinding((RelativeLayout) rootView, homeTabPoint, homeTabPointTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
