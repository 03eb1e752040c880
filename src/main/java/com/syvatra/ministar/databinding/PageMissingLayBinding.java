/*
 * Maps page_missing_lay, a ConstraintLayout page, to six typed fields: a back ImageView, an icon,
 * a message TextView, a status bar view, a title view and a title TextView. The inflate overloads
 * build the tree, and bind resolves every child before the private constructor runs. The first id
 * it cannot find is turned into a NullPointerException, so callers never see a partly filled
 * binding.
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

public final class PageMissingLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView goBack;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  /**
   * Declared as plain View, so only the View methods are available through this field.
   */
  @NonNull
  public final View statusBarView;

  @NonNull
  public final View titleView;

  @NonNull
  public final TextView webTitleTV;

  /**
   * Private, so every instance has passed all six lookups in bind.
   */
  private PageMissingLayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView goBack,
      @NonNull ImageView icon, @NonNull TextView message, @NonNull View statusBarView,
      @NonNull View titleView, @NonNull TextView webTitleTV) {
    this.rootView = rootView;
    this.goBack = goBack;
    this.icon = icon;
    this.message = message;
    this.statusBarView = statusBarView;
    this.titleView = titleView;
    this.webTitleTV = webTitleTV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageMissingLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so layout params from the root's XML are not applied by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageMissingLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, and it runs only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.page_missing_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageMissingLayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // goBack is checked first, so if it is missing it is the id reported, whatever else is
      // missing.
      id = R.id.goBack;
      ImageView goBack = ViewBindings.findChildViewById(rootView, id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.titleView;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.webTitleTV;
      TextView webTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (webTitleTV == null) {
        break missingId;
      }

      // Throws ClassCastException if bind is given a view that is not a ConstraintLayout.
      return new PageMissingLayBinding((ConstraintLayout) rootView, goBack, icon, message,
          statusBarView, titleView, webTitleTV);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
