/*
 * Holds typed references to the views of the trend_item_view layout, whose root is a ShadowLayout.
 * The layout has an avatar, name, time and follow label, a RegexSpanText field, seven image views
 * with a constraint Barrier, a map label, two "more" icons, and praise and comment labels. Both
 * inflate overloads delegate to bind, which looks up all eighteen children by id in a fixed order.
 * Only when every lookup succeeds does bind construct the immutable holder; otherwise it throws,
 * naming the first id it could not find. No instance can exist with a null public field.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.view.shadow.ShadowLayout;
import com.syvatra.ministar.R;
import com.syvatra.ministar.trend.regex.view.RegexSpanText;

public final class TrendItemViewBinding implements ViewBinding {
  /**
   * Private root of the tree; getRoot returns it as the ShadowLayout type, so callers can use that
   * type without casting.
   */
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final ImageView trendItemAvatar;

  @NonNull
  public final TextView trendItemComment;

  /**
   * Declared as RegexSpanText rather than TextView, so the view at trend_item_des must be that
   * class or a subclass, because its found type has to match this field.
   */
  @NonNull
  public final RegexSpanText trendItemDes;

  @NonNull
  public final TextView trendItemFollow;

  @NonNull
  public final ImageView trendItemImage;

  /**
   * trendItemImage and trendItemImage1 through trendItemImage6 are seven separate fields; bind
   * requires every one of them to exist in the layout, however many a caller later fills.
   */
  @NonNull
  public final ImageView trendItemImage1;

  @NonNull
  public final ImageView trendItemImage2;

  @NonNull
  public final ImageView trendItemImage3;

  @NonNull
  public final ImageView trendItemImage4;

  @NonNull
  public final ImageView trendItemImage5;

  @NonNull
  public final ImageView trendItemImage6;

  /**
   * A ConstraintLayout helper looked up by id like any ordinary child, so bind fails if the layout
   * drops it.
   */
  @NonNull
  public final Barrier trendItemImageBarrier;

  @NonNull
  public final TextView trendItemMap;

  @NonNull
  public final ImageView trendItemMore;

  @NonNull
  public final ImageView trendItemMoreStatus;

  @NonNull
  public final TextView trendItemName;

  @NonNull
  public final TextView trendItemPraise;

  @NonNull
  public final TextView trendItemTime;

  /**
   * Private, so the only way to obtain an instance is through bind, which has already checked
   * every one of these eighteen arguments.
   */
  private TrendItemViewBinding(@NonNull ShadowLayout rootView, @NonNull ImageView trendItemAvatar,
      @NonNull TextView trendItemComment, @NonNull RegexSpanText trendItemDes,
      @NonNull TextView trendItemFollow, @NonNull ImageView trendItemImage,
      @NonNull ImageView trendItemImage1, @NonNull ImageView trendItemImage2,
      @NonNull ImageView trendItemImage3, @NonNull ImageView trendItemImage4,
      @NonNull ImageView trendItemImage5, @NonNull ImageView trendItemImage6,
      @NonNull Barrier trendItemImageBarrier, @NonNull TextView trendItemMap,
      @NonNull ImageView trendItemMore, @NonNull ImageView trendItemMoreStatus,
      @NonNull TextView trendItemName, @NonNull TextView trendItemPraise,
      @NonNull TextView trendItemTime) {
    this.rootView = rootView;
    this.trendItemAvatar = trendItemAvatar;
    this.trendItemComment = trendItemComment;
    this.trendItemDes = trendItemDes;
    this.trendItemFollow = trendItemFollow;
    this.trendItemImage = trendItemImage;
    this.trendItemImage1 = trendItemImage1;
    this.trendItemImage2 = trendItemImage2;
    this.trendItemImage3 = trendItemImage3;
    this.trendItemImage4 = trendItemImage4;
    this.trendItemImage5 = trendItemImage5;
    this.trendItemImage6 = trendItemImage6;
    this.trendItemImageBarrier = trendItemImageBarrier;
    this.trendItemMap = trendItemMap;
    this.trendItemMore = trendItemMore;
    this.trendItemMoreStatus = trendItemMoreStatus;
    this.trendItemName = trendItemName;
    this.trendItemPraise = trendItemPraise;
    this.trendItemTime = trendItemTime;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes have no parent to be resolved against and
    // are ignored; this suits callers that attach the view themselves with their own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrendItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so that the returned view is the layout root; the parent, if
    // given, only supplies layout params. A list adapter typically passes its parent with
    // attachToParent false and lets the list add the row.
    View root = inflater.inflate(R.layout.trend_item_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, and a null result breaks out of this block
    // with that value intact. Lookups run in declaration order and stop at the first gap. For
    // example, if trend_item_map is missing, the twelve lookups before it succeed, id ends as
    // trend_item_map, and the five lookups after it are skipped.
    missingId: {
      id = R.id.trend_item_avatar;
      ImageView trendItemAvatar = ViewBindings.findChildViewById(rootView, id);
      if (trendItemAvatar == null) {
        break missingId;
      }

      id = R.id.trend_item_comment;
      TextView trendItemComment = ViewBindings.findChildViewById(rootView, id);
      if (trendItemComment == null) {
        break missingId;
      }

      id = R.id.trend_item_des;
      // The lookup result is assigned straight to a RegexSpanText, so a view of another class
      // under this id fails with ClassCastException here rather than taking the missing-view path.
      RegexSpanText trendItemDes = ViewBindings.findChildViewById(rootView, id);
      if (trendItemDes == null) {
        break missingId;
      }

      id = R.id.trend_item_follow;
      TextView trendItemFollow = ViewBindings.findChildViewById(rootView, id);
      if (trendItemFollow == null) {
        break missingId;
      }

      id = R.id.trend_item_image;
      ImageView trendItemImage = ViewBindings.findChildViewById(rootView, id);
      if (trendItemImage == null) {
        break missingId;
      }

      id = R.id.trend_item_image_1;
      ImageView trendItemImage1 = ViewBindings.findChildViewById(rootView, id);
      if (trendItemImage1 == null) {
        break missingId;
      }

      id = R.id.trend_item_image_2;
      ImageView trendItemImage2 = ViewBindings.findChildViewById(rootView, id);
      if (trendItemImage2 == null) {
        break missingId;
      }

      id = R.id.trend_item_image_3;
      ImageView trendItemImage3 = ViewBindings.findChildViewById(rootView, id);
      if (trendItemImage3 == null) {
        break missingId;
      }

      id = R.id.trend_item_image_4;
      ImageView trendItemImage4 = ViewBindings.findChildViewById(rootView, id);
      if (trendItemImage4 == null) {
        break missingId;
      }

      id = R.id.trend_item_image_5;
      ImageView trendItemImage5 = ViewBindings.findChildViewById(rootView, id);
      if (trendItemImage5 == null) {
        break missingId;
      }

      id = R.id.trend_item_image_6;
      ImageView trendItemImage6 = ViewBindings.findChildViewById(rootView, id);
      if (trendItemImage6 == null) {
        break missingId;
      }

      id = R.id.trend_item_image_barrier;
      Barrier trendItemImageBarrier = ViewBindings.findChildViewById(rootView, id);
      if (trendItemImageBarrier == null) {
        break missingId;
      }

      id = R.id.trend_item_map;
      TextView trendItemMap = ViewBindings.findChildViewById(rootView, id);
      if (trendItemMap == null) {
        break missingId;
      }

      id = R.id.trend_item_more;
      ImageView trendItemMore = ViewBindings.findChildViewById(rootView, id);
      if (trendItemMore == null) {
        break missingId;
      }

      id = R.id.trend_item_more_status;
      ImageView trendItemMoreStatus = ViewBindings.findChildViewById(rootView, id);
      if (trendItemMoreStatus == null) {
        break missingId;
      }

      id = R.id.trend_item_name;
      TextView trendItemName = ViewBindings.findChildViewById(rootView, id);
      if (trendItemName == null) {
        break missingId;
      }

      id = R.id.trend_item_praise;
      TextView trendItemPraise = ViewBindings.findChildViewById(rootView, id);
      if (trendItemPraise == null) {
        break missingId;
      }

      id = R.id.trend_item_time;
      TextView trendItemTime = ViewBindings.findChildViewById(rootView, id);
      if (trendItemTime == null) {
        break missingId;
      }

      // Reached only with all eighteen children found; casting the root throws ClassCastException
      // if the tree's root is not a ShadowLayout.
      return new TrendItemViewBinding((ShadowLayout) rootView, trendItemAvatar, trendItemComment,
          trendItemDes, trendItemFollow, trendItemImage, trendItemImage1, trendItemImage2,
          trendItemImage3, trendItemImage4, trendItemImage5, trendItemImage6, trendItemImageBarrier,
          trendItemMap, trendItemMore, trendItemMoreStatus, trendItemName, trendItemPraise,
          trendItemTime);
    }
    // The id left from the failed lookup is resolved to its full resource name so the exception
    // message tells which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
