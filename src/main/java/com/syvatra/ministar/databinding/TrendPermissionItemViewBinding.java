/*
 * Binds the trend_permission_item_view layout, a LinearLayout row holding one icon and one text
 * label. inflate creates the tree and passes it to bind, and bind can also wrap a tree inflated
 * elsewhere. bind finds both children by id, icon first, before it builds the holder, so both
 * fields are non-null in any instance.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

public final class TrendPermissionItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView trendPermissionItemIv;

  @NonNull
  public final TextView trendPermissionItemTv;

  /**
   * Private, so instances come only from bind after both lookups have succeeded.
   */
  private TrendPermissionItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView trendPermissionItemIv, @NonNull TextView trendPermissionItemTv) {
    this.rootView = rootView;
    this.trendPermissionItemIv = trendPermissionItemIv;
    this.trendPermissionItemTv = trendPermissionItemTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendPermissionItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrendPermissionItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the row root is returned; a given parent only shapes its
    // layout params, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.trend_permission_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendPermissionItemViewBinding bind(@NonNull View rootView) {
    int id;
    // If the icon lookup fails, id still holds trend_permission_item_iv and the text lookup is
    // never tried; if only the text is missing, id holds trend_permission_item_tv.
    missingId: {
      id = R.id.trend_permission_item_iv;
      ImageView trendPermissionItemIv = ViewBindings.findChildViewById(rootView, id);
      if (trendPermissionItemIv == null) {
        break missingId;
      }

      id = R.id.trend_permission_item_tv;
      TextView trendPermissionItemTv = ViewBindings.findChildViewById(rootView, id);
      if (trendPermissionItemTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the given root is a LinearLayout.
      return new TrendPermissionItemViewBinding((LinearLayout) rootView, trendPermissionItemIv,
          trendPermissionItemTv);
    }
    // The failed id is resolved to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
