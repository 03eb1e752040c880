/*
 * Binds the web page layout, whose ConstraintLayout root holds a status bar view, a title bar with
 * back and close images, a background and a name, a group over the title views, a frame for the
 * page content and a view stub. Unlike the parent-merging bindings, inflate creates a standalone
 * root and adds it to a parent only when asked. bind then resolves all eight children by id, in a
 * fixed order, and throws naming the first missing one.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

public final class WebLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewStub webSkeleton;

  @NonNull
  public final View webStatusBar;

  @NonNull
  public final ImageView webTitleBack;

  @NonNull
  public final View webTitleBg;

  @NonNull
  public final ImageView webTitleClose;

  @NonNull
  public final Group webTitleGroup;

  @NonNull
  public final TextView webTitleName;

  @NonNull
  public final FrameLayout webViewFrame;

  private WebLayBinding(@NonNull ConstraintLayout rootView, @NonNull ViewStub webSkeleton,
      @NonNull View webStatusBar, @NonNull ImageView webTitleBack, @NonNull View webTitleBg,
      @NonNull ImageView webTitleClose, @NonNull Group webTitleGroup, @NonNull TextView webTitleName,
      @NonNull FrameLayout webViewFrame) {
    this.rootView = rootView;
    this.webSkeleton = webSkeleton;
    this.webStatusBar = webStatusBar;
    this.webTitleBack = webTitleBack;
    this.webTitleBg = webTitleBg;
    this.webTitleClose = webTitleClose;
    this.webTitleGroup = webTitleGroup;
    this.webTitleName = webTitleName;
    this.webViewFrame = webViewFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the returned root is detached and the caller must add getRoot() to
   * a hierarchy itself.
   */
  @NonNull
  public static WebLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebLayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, a non-null parent still supplies the layout params, and the view is
    // added by hand only when attachToParent is true. A true flag therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.web_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebLayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.web_skeleton;
      // The stub is found like any other child because bind runs on the freshly inflated tree.
      ViewStub webSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (webSkeleton == null) {
        break missingId;
      }

      id = R.id.web_status_bar;
      View webStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (webStatusBar == null) {
        break missingId;
      }

      id = R.id.web_title_back;
      ImageView webTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (webTitleBack == null) {
        break missingId;
      }

      id = R.id.web_title_bg;
      View webTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (webTitleBg == null) {
        break missingId;
      }

      id = R.id.web_title_close;
      ImageView webTitleClose = ViewBindings.findChildViewById(rootView, id);
      if (webTitleClose == null) {
        break missingId;
      }

      id = R.id.web_title_group;
      Group webTitleGroup = ViewBindings.findChildViewById(rootView, id);
      if (webTitleGroup == null) {
        break missingId;
      }

      id = R.id.web_title_name;
      TextView webTitleName = ViewBindings.findChildViewById(rootView, id);
      if (webTitleName == null) {
        break missingId;
      }

      id = R.id.web_view_frame;
      FrameLayout webViewFrame = ViewBindings.findChildViewById(rootView, id);
      if (webViewFrame == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout. Any other root type fails here
      // with a ClassCastException, even after every lookup has succeeded.
      return new WebLayBinding((ConstraintLayout) rootView, webSkeleton, webStatusBar, webTitleBack,
          webTitleBg, webTitleClose, webTitleGroup, webTitleName, webViewFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
