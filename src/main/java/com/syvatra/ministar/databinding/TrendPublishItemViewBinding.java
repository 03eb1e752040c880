/*
 * Binds the trend_publish_item_view layout, a ConstraintLayout cell with an image, a delete icon
 * and a number label. Each inflate overload ends in bind, which also accepts a tree inflated
 * elsewhere. bind finds the three children by id in a fixed order and builds the holder only after
 * all of them are found, so its public fields are never null.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

public final class TrendPublishItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView trendPublishItemDelete;

  @NonNull
  public final ImageView trendPublishItemIv;

  @NonNull
  public final TextView trendPublishItemNum;

  /**
   * Private constructor, reached only from bind after all three children have been found.
   */
  private TrendPublishItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView trendPublishItemDelete, @NonNull ImageView trendPublishItemIv,
      @NonNull TextView trendPublishItemNum) {
    this.rootView = rootView;
    this.trendPublishItemDelete = trendPublishItemDelete;
    this.trendPublishItemIv = trendPublishItemIv;
    this.trendPublishItemNum = trendPublishItemNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendPublishItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are dropped until the view is added
    // with params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrendPublishItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the cell root; a non-null parent only
    // provides layout params, and attachToParent adds the view afterwards.
    View root = inflater.inflate(R.layout.trend_publish_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendPublishItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run delete, then image, then number, and the first null one breaks out with id still
    // naming it. For example, if only trend_publish_item_num is missing, the first two succeed and
    // the exception reports trend_publish_item_num.
    missingId: {
      id = R.id.trend_publish_item_delete;
      ImageView trendPublishItemDelete = ViewBindings.findChildViewById(rootView, id);
      if (trendPublishItemDelete == null) {
        break missingId;
      }

      id = R.id.trend_publish_item_iv;
      ImageView trendPublishItemIv = ViewBindings.findChildViewById(rootView, id);
      if (trendPublishItemIv == null) {
        break missingId;
      }

      id = R.id.trend_publish_item_num;
      TextView trendPublishItemNum = ViewBindings.findChildViewById(rootView, id);
      if (trendPublishItemNum == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new TrendPublishItemViewBinding((ConstraintLayout) rootView, trendPublishItemDelete,
          trendPublishItemIv, trendPublishItemNum);
    }
    // Resolves the id left by the failed lookup to its resource name so the exception names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
