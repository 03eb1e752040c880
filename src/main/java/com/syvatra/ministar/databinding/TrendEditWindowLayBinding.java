/*
 * Gives typed access to the views of the trend_edit_window_lay layout: three label rows named
 * delete, friend and hide, each paired with an icon, plus two separator views. Callers either
 * inflate the layout through an inflate overload or pass an already inflated tree to bind. Both
 * paths end in bind, which finds every required child by id before it builds the holder. Once an
 * instance exists, every public field is non-null and points into the tree returned by getRoot.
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

public final class TrendEditWindowLayBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot, whose return type
   * narrows the ViewBinding contract to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView trendEditDelete;

  @NonNull
  public final ImageView trendEditDeleteIv;

  @NonNull
  public final TextView trendEditFriend;

  @NonNull
  public final ImageView trendEditFriendIv;

  /**
   * Typed as a plain View, so only View methods are reachable on it without a cast.
   */
  @NonNull
  public final View trendEditFriendLine;

  @NonNull
  public final TextView trendEditHide;

  @NonNull
  public final ImageView trendEditHideIv;

  @NonNull
  public final View trendEditHideLine;

  /**
   * Private so that instances come only from bind, which has already rejected any null lookup
   * result before calling here.
   */
  private TrendEditWindowLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView trendEditDelete, @NonNull ImageView trendEditDeleteIv,
      @NonNull TextView trendEditFriend, @NonNull ImageView trendEditFriendIv,
      @NonNull View trendEditFriendLine, @NonNull TextView trendEditHide,
      @NonNull ImageView trendEditHideIv, @NonNull View trendEditHideLine) {
    this.rootView = rootView;
    this.trendEditDelete = trendEditDelete;
    this.trendEditDeleteIv = trendEditDeleteIv;
    this.trendEditFriend = trendEditFriend;
    this.trendEditFriendIv = trendEditFriendIv;
    this.trendEditFriendLine = trendEditFriendLine;
    this.trendEditHide = trendEditHide;
    this.trendEditHideIv = trendEditHideIv;
    this.trendEditHideLine = trendEditHideLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendEditWindowLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater has no parent to build the root's layout params from
    // and drops the root's layout_ attributes; whoever adds getRoot to a container must supply
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrendEditWindowLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attachToParent is true. The parent is
    // still passed so the root gets layout params built from it. Attaching is done separately
    // below because inflating with attach true would return the parent instead of the layout's own
    // root.
    View root = inflater.inflate(R.layout.trend_edit_window_lay, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendEditWindowLayBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id is reassigned
    // before each lookup, so after a break it still holds the id that was not found. For example,
    // if trend_edit_friend is absent, both delete lookups succeed, id is left at
    // trend_edit_friend, and the five later ids are never checked.
    missingId: {
      id = R.id.trend_edit_delete;
      TextView trendEditDelete = ViewBindings.findChildViewById(rootView, id);
      if (trendEditDelete == null) {
        break missingId;
      }

      id = R.id.trend_edit_delete_iv;
      ImageView trendEditDeleteIv = ViewBindings.findChildViewById(rootView, id);
      if (trendEditDeleteIv == null) {
        break missingId;
      }

      id = R.id.trend_edit_friend;
      TextView trendEditFriend = ViewBindings.findChildViewById(rootView, id);
      if (trendEditFriend == null) {
        break missingId;
      }

      id = R.id.trend_edit_friend_iv;
      ImageView trendEditFriendIv = ViewBindings.findChildViewById(rootView, id);
      if (trendEditFriendIv == null) {
        break missingId;
      }

      id = R.id.trend_edit_friend_line;
      View trendEditFriendLine = ViewBindings.findChildViewById(rootView, id);
      if (trendEditFriendLine == null) {
        break missingId;
      }

      id = R.id.trend_edit_hide;
      TextView trendEditHide = ViewBindings.findChildViewById(rootView, id);
      if (trendEditHide == null) {
        break missingId;
      }

      id = R.id.trend_edit_hide_iv;
      ImageView trendEditHideIv = ViewBindings.findChildViewById(rootView, id);
      if (trendEditHideIv == null) {
        break missingId;
      }

      id = R.id.trend_edit_hide_line;
      View trendEditHideLine = ViewBindings.findChildViewById(rootView, id);
      if (trendEditHideLine == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new TrendEditWindowLayBinding((ConstraintLayout) rootView, trendEditDelete,
          trendEditDeleteIv, trendEditFriend, trendEditFriendIv, trendEditFriendLine,
          trendEditHide, trendEditHideIv, trendEditHideLine);
    }
    // getResourceName turns the numeric id left by the break into its full resource name, so the
    // exception message names the first view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
