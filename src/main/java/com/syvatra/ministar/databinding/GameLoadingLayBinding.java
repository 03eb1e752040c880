/*
 * Binds the game_loading_lay layout: a ConstraintLayout root holding a mask background, a
 * ProgressBar, percent and title TextViews, and a pair of tips TextViews. The view is obtained by
 * inflating the layout, optionally attaching it to a parent, or by binding an existing root. bind
 * checks six ids in a fixed order and throws on the first absent one. Otherwise it returns a
 * binding with all references final.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

public final class GameLoadingLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view type under loadingMaskBg is accepted; no cast to a narrower
   * type can fail for it.
   */
  @NonNull
  public final View loadingMaskBg;

  /**
   * Declared as ProgressBar, so the view under loadingProgressBar must be a ProgressBar or a
   * subclass, otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TextView loadingProgressPercent;

  @NonNull
  public final TextView loadingProgressTitle;

  @NonNull
  public final TextView tipsContent;

  @NonNull
  public final TextView tipsTitle;

  private GameLoadingLayBinding(@NonNull ConstraintLayout rootView, @NonNull View loadingMaskBg,
      @NonNull ProgressBar loadingProgressBar, @NonNull TextView loadingProgressPercent,
      @NonNull TextView loadingProgressTitle, @NonNull TextView tipsContent,
      @NonNull TextView tipsTitle) {
    this.rootView = rootView;
    this.loadingMaskBg = loadingMaskBg;
    this.loadingProgressBar = loadingProgressBar;
    this.loadingProgressPercent = loadingProgressPercent;
    this.loadingProgressTitle = loadingProgressTitle;
    this.tipsContent = tipsContent;
    this.tipsTitle = tipsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameLoadingLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameLoadingLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the loading layout root, which bind needs
    // to cast to ConstraintLayout.
    View root = inflater.inflate(R.layout.game_loading_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameLoadingLayBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so the first missing view can be reported by name.
    int id;
    // The ids here are camelCase, matching the field names directly. Lookup order is mask, bar,
    // percent, title, tips content, tips title. For example, if only tipsTitle is absent, all five
    // earlier lookups succeed and the message names tipsTitle.
    missingId: {
      id = R.id.loadingMaskBg;
      View loadingMaskBg = ViewBindings.findChildViewById(rootView, id);
      if (loadingMaskBg == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.loadingProgressPercent;
      TextView loadingProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressPercent == null) {
        break missingId;
      }

      id = R.id.loadingProgressTitle;
      TextView loadingProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressTitle == null) {
        break missingId;
      }

      id = R.id.tipsContent;
      TextView tipsContent = ViewBindings.findChildViewById(rootView, id);
      if (tipsContent == null) {
        break missingId;
      }

      id = R.id.tipsTitle;
      TextView tipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tipsTitle == null) {
        break missingId;
      }

      // Reached only when all six children exist; the argument order must match the constructor
      // parameters, since several of them share the TextView type.
      return new GameLoadingLayBinding((ConstraintLayout) rootView, loadingMaskBg,
          loadingProgressBar, loadingProgressPercent, loadingProgressTitle, tipsContent, tipsTitle);
    }
    // The id left by the last executed lookup is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
