/*
 * Gives typed access to the single button in the up_top_view layout, whose root is a FrameLayout.
 * The inflate overloads build the layout and pass its root to bind, which looks up the button by
 * id and throws, naming that id, when it is absent.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

public final class UpTopViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView upTopBtn;

  private UpTopViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView upTopBtn) {
    this.rootView = rootView;
    this.upTopBtn = upTopBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpTopViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters for the root but nothing is attached to it here;
    // adding happens only below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.up_top_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpTopViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // With only one lookup, the only id that can reach the throw is up_top_btn.
    missingId: {
      id = R.id.up_top_btn;
      ImageView upTopBtn = ViewBindings.findChildViewById(rootView, id);
      if (upTopBtn == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a FrameLayout.
      return new UpTopViewBinding((FrameLayout) rootView, upTopBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
