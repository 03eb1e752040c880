/*
 * Binds the splash_lay layout's skip icon, skip label and video group to typed fields. inflate
 * creates the tree and passes its root to bind. bind resolves the three ids in order and returns
 * the binding, or throws a NullPointerException naming the first missing id.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

public final class SplashLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView skipIcon;

  @NonNull
  public final TextView skipTitle;

  /**
   * videoGroup is a ConstraintLayout Group, a helper whose visibility is applied to the views it
   * references. It lives inside the same root, so the root type must support it.
   */
  @NonNull
  public final Group videoGroup;

  private SplashLayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView skipIcon,
      @NonNull TextView skipTitle, @NonNull Group videoGroup) {
    this.rootView = rootView;
    this.skipIcon = skipIcon;
    this.skipTitle = skipTitle;
    this.videoGroup = videoGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller adds the root to a container or sets it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params. The explicit addView is what attaches, and it
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.splash_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashLayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // These ids are camel-case resource names, so R.id.skipIcon is matched exactly as written.
      id = R.id.skipIcon;
      ImageView skipIcon = ViewBindings.findChildViewById(rootView, id);
      if (skipIcon == null) {
        break missingId;
      }

      id = R.id.skipTitle;
      TextView skipTitle = ViewBindings.findChildViewById(rootView, id);
      if (skipTitle == null) {
        break missingId;
      }

      id = R.id.videoGroup;
      Group videoGroup = ViewBindings.findChildViewById(rootView, id);
      if (videoGroup == null) {
        break missingId;
      }

      // Reached only when all three views exist. The root must be a ConstraintLayout or this cast
      // throws a ClassCastException.
      return new SplashLayBinding((ConstraintLayout) rootView, skipIcon, skipTitle, videoGroup);
    }
    // Example: if videoGroup is the only missing view, id holds R.id.videoGroup and that name ends
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
