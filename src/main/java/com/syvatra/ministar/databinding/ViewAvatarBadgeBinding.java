/*
 * Binds the children of view_avatar_badge, whose views are inflated directly into a caller's
 * parent; that parent then serves as the binding's root. bind requires an ImageView, a
 * LottieAnimationView and a TextView by id, checked in that order, and throws, naming the first
 * one that is absent.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.syvatra.ministar.R;

public final class ViewAvatarBadgeBinding implements ViewBinding {
  /**
   * This is the parent passed to inflate, or whatever view was given to bind, so its type is not
   * fixed.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final LottieAnimationView badgeAnim;

  @NonNull
  public final TextView badgeCount;

  private ViewAvatarBadgeBinding(@NonNull View rootView, @NonNull ImageView avatar,
      @NonNull LottieAnimationView badgeAnim, @NonNull TextView badgeCount) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.badgeAnim = badgeAnim;
    this.badgeCount = badgeCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAvatarBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null before the inflater runs, giving a clear "parent" message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_avatar_badge, parent);
    // The parent now contains the inflated views, so it is the view that bind must search.
    return bind(parent);
  }

  @NonNull
  public static ViewAvatarBadgeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.badgeAnim;
      LottieAnimationView badgeAnim = ViewBindings.findChildViewById(rootView, id);
      if (badgeAnim == null) {
        break missingId;
      }

      id = R.id.badgeCount;
      TextView badgeCount = ViewBindings.findChildViewById(rootView, id);
      if (badgeCount == null) {
        break missingId;
      }

      return new ViewAvatarBadgeBinding(rootView, avatar, badgeAnim, badgeCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
