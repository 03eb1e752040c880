/*
 * Ties the views of the trend_publish_lay layout to typed fields so callers can reach them without
 * doing their own lookups. Either inflate overload builds the layout and hands its root to bind.
 * bind finds thirteen required children by id and builds the object only when all of them are
 * present; otherwise it throws, naming the first id it could not find. The instance keeps the root
 * and the children in final fields that do not change after construction.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.view.PageTitleView;
import com.syvatra.ministar.R;
import com.syvatra.ministar.trend.regex.view.LimitEditText;
import com.syvatra.ministar.view.KeyboardPopupView;

public final class TrendPublishLayBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts it to ConstraintLayout after all lookups succeed, so a
   * root of any other type fails there with a ClassCastException rather than with a missing-view
   * error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView trendPublicStatusIv;

  @NonNull
  public final ImageView trendPublishAt;

  @NonNull
  public final LimitEditText trendPublishBody;

  @NonNull
  public final NestedScrollView trendPublishContent;

  @NonNull
  public final ImageView trendPublishHide;

  @NonNull
  public final View trendPublishImgDivider;

  @NonNull
  public final RecyclerView trendPublishImgRecycler;

  @NonNull
  public final RelativeLayout trendPublishKeyboard;

  @NonNull
  public final KeyboardPopupView trendPublishPopup;

  @NonNull
  public final TextView trendPublishStatus;

  @NonNull
  public final View trendPublishStatusBg;

  @NonNull
  public final ImageView trendPublishStatusBtn;

  @NonNull
  public final PageTitleView trendPublishTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private TrendPublishLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView trendPublicStatusIv, @NonNull ImageView trendPublishAt,
      @NonNull LimitEditText trendPublishBody, @NonNull NestedScrollView trendPublishContent,
      @NonNull ImageView trendPublishHide, @NonNull View trendPublishImgDivider,
      @NonNull RecyclerView trendPublishImgRecycler, @NonNull RelativeLayout trendPublishKeyboard,
      @NonNull KeyboardPopupView trendPublishPopup, @NonNull TextView trendPublishStatus,
      @NonNull View trendPublishStatusBg, @NonNull ImageView trendPublishStatusBtn,
      @NonNull PageTitleView trendPublishTitle) {
    this.rootView = rootView;
    this.trendPublicStatusIv = trendPublicStatusIv;
    this.trendPublishAt = trendPublishAt;
    this.trendPublishBody = trendPublishBody;
    this.trendPublishContent = trendPublishContent;
    this.trendPublishHide = trendPublishHide;
    this.trendPublishImgDivider = trendPublishImgDivider;
    this.trendPublishImgRecycler = trendPublishImgRecycler;
    this.trendPublishKeyboard = trendPublishKeyboard;
    this.trendPublishPopup = trendPublishPopup;
    this.trendPublishStatus = trendPublishStatus;
    this.trendPublishStatusBg = trendPublishStatusBg;
    this.trendPublishStatusBtn = trendPublishStatusBtn;
    this.trendPublishTitle = trendPublishTitle;
  }

  /**
   * Returns the same view that was passed to bind, which is the view to attach to a container or
   * set as content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the layout with no parent and no attaching, so the root's layout_ attributes are not
   * turned into layout parameters and the caller must add the root to a container itself.
   */
  @NonNull
  public static TrendPublishLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrendPublishLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while telling the inflater not to attach lets the root's layout_ attributes
    // become layout parameters for that parent type. The attach itself is left to the next step,
    // so bind always receives the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.trend_publish_lay, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required child of rootView in field order and returns a binding holding them all.
   * It stops at the first id with no match, so when two views are missing only the earlier one in
   * this order is named.
   */
  @NonNull
  public static TrendPublishLayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break leaves this block and skips the return, landing on the throw below with id still
    // set to the lookup that failed. For example, if trend_publish_at is absent, id holds
    // R.id.trend_publish_at and the message names it.
    missingId: {
      id = R.id.trend_public_status_iv;
      ImageView trendPublicStatusIv = ViewBindings.findChildViewById(rootView, id);
      if (trendPublicStatusIv == null) {
        break missingId;
      }

      id = R.id.trend_publish_at;
      ImageView trendPublishAt = ViewBindings.findChildViewById(rootView, id);
      if (trendPublishAt == null) {
        break missingId;
      }

      id = R.id.trend_publish_body;
      LimitEditText trendPublishBody = ViewBindings.findChildViewById(rootView, id);
      if (trendPublishBody == null) {
        break missingId;
      }

      id = R.id.trend_publish_content;
      NestedScrollView trendPublishContent = ViewBindings.findChildViewById(rootView, id);
      if (trendPublishContent == null) {
        break missingId;
      }

      id = R.id.trend_publish_hide;
      ImageView trendPublishHide = ViewBindings.findChildViewById(rootView, id);
      if (trendPublishHide == null) {
        break missingId;
      }

      id = R.id.trend_publish_img_divider;
      View trendPublishImgDivider = ViewBindings.findChildViewById(rootView, id);
      if (trendPublishImgDivider == null) {
        break missingId;
      }

      id = R.id.trend_publish_img_recycler;
      RecyclerView trendPublishImgRecycler = ViewBindings.findChildViewById(rootView, id);
      if (trendPublishImgRecycler == null) {
        break missingId;
      }

      id = R.id.trend_publish_keyboard;
      RelativeLayout trendPublishKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (trendPublishKeyboard == null) {
        break missingId;
      }

      id = R.id.trend_publish_popup;
      KeyboardPopupView trendPublishPopup = ViewBindings.findChildViewById(rootView, id);
      if (trendPublishPopup == null) {
        break missingId;
      }

      id = R.id.trend_publish_status;
      TextView trendPublishStatus = ViewBindings.findChildViewById(rootView, id);
      if (trendPublishStatus == null) {
        break missingId;
      }

      id = R.id.trend_publish_status_bg;
      View trendPublishStatusBg = ViewBindings.findChildViewById(rootView, id);
      if (trendPublishStatusBg == null) {
        break missingId;
      }

      id = R.id.trend_publish_status_btn;
      ImageView trendPublishStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (trendPublishStatusBtn == null) {
        break missingId;
      }

      id = R.id.trend_publish_title;
      PageTitleView trendPublishTitle = ViewBindings.findChildViewById(rootView, id);
      if (trendPublishTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view.
      return new TrendPublishLayBinding((ConstraintLayout) rootView, trendPublicStatusIv,
          trendPublishAt, trendPublishBody, trendPublishContent, trendPublishHide,
          trendPublishImgDivider, trendPublishImgRecycler, trendPublishKeyboard, trendPublishPopup,
          trendPublishStatus, trendPublishStatusBg, trendPublishStatusBtn, trendPublishTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the error
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
