/*
 * Gives typed access to the nine child views of the mine_header_lay layout, whose root is a
 * ConstraintLayout, so callers use fields instead of repeated id lookups. Both inflate overloads
 * build the view tree from the layout and pass its root to bind. bind resolves each child by id
 * and calls the private constructor only after every lookup has succeeded. Three of the children
 * are MineNumView instances. A missing child makes bind throw instead of returning a binding with
 * null fields.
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
import com.syvatra.ministar.mine.view.MineNumView;

public final class MineHeaderLayBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, which returns it as a ConstraintLayout so callers
   * need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView mineHeaderAvatar;

  @NonNull
  public final ImageView mineHeaderCover;

  @NonNull
  public final ImageView mineHeaderEdit;

  @NonNull
  public final MineNumView mineHeaderFan;

  @NonNull
  public final MineNumView mineHeaderFollow;

  @NonNull
  public final MineNumView mineHeaderFriend;

  @NonNull
  public final View mineHeaderInfoBg;

  @NonNull
  public final TextView mineHeaderName;

  @NonNull
  public final ImageView mineHeaderSex;

  /**
   * Private, so every instance comes from bind after all nine lookups have returned non-null
   * views.
   */
  private MineHeaderLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView mineHeaderAvatar, @NonNull ImageView mineHeaderCover,
      @NonNull ImageView mineHeaderEdit, @NonNull MineNumView mineHeaderFan,
      @NonNull MineNumView mineHeaderFollow, @NonNull MineNumView mineHeaderFriend,
      @NonNull View mineHeaderInfoBg, @NonNull TextView mineHeaderName,
      @NonNull ImageView mineHeaderSex) {
    this.rootView = rootView;
    this.mineHeaderAvatar = mineHeaderAvatar;
    this.mineHeaderCover = mineHeaderCover;
    this.mineHeaderEdit = mineHeaderEdit;
    this.mineHeaderFan = mineHeaderFan;
    this.mineHeaderFollow = mineHeaderFollow;
    this.mineHeaderFriend = mineHeaderFriend;
    this.mineHeaderInfoBg = mineHeaderInfoBg;
    this.mineHeaderName = mineHeaderName;
    this.mineHeaderSex = mineHeaderSex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineHeaderLayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not turn the layout_ attributes on the root into
    // layout params, so the caller must supply params when it adds the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineHeaderLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets LayoutInflater build layout params that suit parent while
    // attachment waits for the next step; when attachToParent is true, parent must be non-null or
    // addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.mine_header_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineHeaderLayBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Any null lookup jumps past the return to the error code below, so only the first absent id
    // in this order is reported, even if later ones are absent too.
    missingId: {
      id = R.id.mine_header_avatar;
      // findChildViewById looks only among the views beneath rootView, so an id on rootView itself
      // would not be matched.
      ImageView mineHeaderAvatar = ViewBindings.findChildViewById(rootView, id);
      if (mineHeaderAvatar == null) {
        break missingId;
      }

      id = R.id.mine_header_cover;
      ImageView mineHeaderCover = ViewBindings.findChildViewById(rootView, id);
      if (mineHeaderCover == null) {
        break missingId;
      }

      id = R.id.mine_header_edit;
      ImageView mineHeaderEdit = ViewBindings.findChildViewById(rootView, id);
      if (mineHeaderEdit == null) {
        break missingId;
      }

      id = R.id.mine_header_fan;
      MineNumView mineHeaderFan = ViewBindings.findChildViewById(rootView, id);
      if (mineHeaderFan == null) {
        break missingId;
      }

      id = R.id.mine_header_follow;
      MineNumView mineHeaderFollow = ViewBindings.findChildViewById(rootView, id);
      if (mineHeaderFollow == null) {
        break missingId;
      }

      id = R.id.mine_header_friend;
      MineNumView mineHeaderFriend = ViewBindings.findChildViewById(rootView, id);
      if (mineHeaderFriend == null) {
        break missingId;
      }

      id = R.id.mine_header_info_bg;
      View mineHeaderInfoBg = ViewBindings.findChildViewById(rootView, id);
      if (mineHeaderInfoBg == null) {
        break missingId;
      }

      id = R.id.mine_header_name;
      TextView mineHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (mineHeaderName == null) {
        break missingId;
      }

      id = R.id.mine_header_sex;
      ImageView mineHeaderSex = ViewBindings.findChildViewById(rootView, id);
      if (mineHeaderSex == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a
      // ConstraintLayout.
      return new MineHeaderLayBinding((ConstraintLayout) rootView, mineHeaderAvatar,
          mineHeaderCover, mineHeaderEdit, mineHeaderFan, mineHeaderFollow, mineHeaderFriend,
          mineHeaderInfoBg, mineHeaderName, mineHeaderSex);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // which layout id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
