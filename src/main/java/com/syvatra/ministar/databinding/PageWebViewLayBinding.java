/*
 * Binds page_web_view_lay, a LinearLayout holding a PageTitleView and a WebView, and exposes both
 * as final fields. inflate builds the layout and hands its root to bind. bind looks up titleView
 * and then webView, and it builds the binding only if both are found.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.view.PageTitleView;
import com.syvatra.ministar.R;

public final class PageWebViewLayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PageTitleView titleView;

  @NonNull
  public final WebView webView;

  /**
   * Private, so both fields are non-null on every instance.
   */
  private PageWebViewLayBinding(@NonNull LinearLayout rootView, @NonNull PageTitleView titleView,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageWebViewLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageWebViewLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only for its layout params; addView attaches it afterwards when
    // asked, and that requires parent to be non-null.
    View root = inflater.inflate(R.layout.page_web_view_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageWebViewLayBinding bind(@NonNull View rootView) {
    int id;
    // If titleView is missing, webView is never searched for and the exception names titleView.
    missingId: {
      id = R.id.titleView;
      PageTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a LinearLayout.
      return new PageWebViewLayBinding((LinearLayout) rootView, titleView, webView);
    }
    // getResourceName turns the integer id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
