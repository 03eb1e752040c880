/*
 * View binding for base_activity. inflate reads the layout and hands its root to bind. bind looks
 * up the two required children by id, casts the root, and builds the binding, whose private
 * constructor leaves the static methods as the only way in.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.R;

/**
 * Binds base_activity, the shared page root: a blank area that closes the page on pads and the
 * content column that holds the page's own binding root.
 */
public final class BaseActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View padBlankView;

  @NonNull
  public final FrameLayout padContentView;

  private BaseActivityBinding(@NonNull FrameLayout rootView, @NonNull View padBlankView,
      @NonNull FrameLayout padContentView) {
    this.rootView = rootView;
    this.padBlankView = padBlankView;
    this.padContentView = padContentView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML get no LayoutParams until the
    // root is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutParams can be generated from it; the root stays detached
    // so bind gets the layout root itself. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.base_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    missingId: {
      id = R.id.pad_blank_view;
      // Searches the root's children and their descendants, not the root itself.
      View padBlankView = ViewBindings.findChildViewById(rootView, id);
      if (padBlankView == null) {
        break missingId;
      }

      id = R.id.pad_content_view;
      FrameLayout padContentView = ViewBindings.findChildViewById(rootView, id);
      if (padContentView == null) {
        break missingId;
      }

      // The cast holds only while base_activity's root is a FrameLayout; another root type makes
      // it throw ClassCastException.
      return new BaseActivityBinding((FrameLayout) rootView, padBlankView, padContentView);
    }
    // For a missing pad_content_view the message ends in its full name, in the form
    // "<package>:id/pad_content_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
