/*
 * Binds the trend_permission_window_lay layout, a FrameLayout that wraps a single RecyclerView.
 * Both inflate overloads delegate to bind, which requires that one child. It builds the holder
 * only after finding it, so getRoot and the recycler field are never null.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

public final class TrendPermissionWindowLayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView trendPermissionRecycler;

  private TrendPermissionWindowLayBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView trendPermissionRecycler) {
    this.rootView = rootView;
    this.trendPermissionRecycler = trendPermissionRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendPermissionWindowLayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied; the caller sets params when
    // it places the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrendPermissionWindowLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below so the FrameLayout
    // root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.trend_permission_window_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendPermissionWindowLayBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a failure always leaves id at trend_permission_recycler, so that is
    // the only name the exception can report.
    missingId: {
      id = R.id.trend_permission_recycler;
      RecyclerView trendPermissionRecycler = ViewBindings.findChildViewById(rootView, id);
      if (trendPermissionRecycler == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied root is not a FrameLayout.
      return new TrendPermissionWindowLayBinding((FrameLayout) rootView, trendPermissionRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
