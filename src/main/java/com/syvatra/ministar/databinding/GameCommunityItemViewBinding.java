/*
 * Binds one game community list item: a ConstraintLayout root holding a description, an icon, a
 * member text and a ShadowLayout container. Instances come from inflating game_community_item_view
 * or from binding an existing root. bind resolves the four children in a fixed order, and the
 * first absent one aborts construction with a NullPointerException naming its resource. All
 * references are final, and getRoot returns the same ConstraintLayout each time.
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

import com.evlatro.common.view.shadow.ShadowLayout;
import com.syvatra.ministar.R;

public final class GameCommunityItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gameCommunityItemDes;

  @NonNull
  public final ImageView gameCommunityItemIcon;

  @NonNull
  public final TextView gameCommunityItemMember;

  /**
   * Found by id as a child of the ConstraintLayout root, unlike the item_more binding, where
   * ShadowLayout is the root itself.
   */
  @NonNull
  public final ShadowLayout gameCommunityItemShadow;

  private GameCommunityItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView gameCommunityItemDes, @NonNull ImageView gameCommunityItemIcon,
      @NonNull TextView gameCommunityItemMember,
      @NonNull ShadowLayout gameCommunityItemShadow) {
    this.rootView = rootView;
    this.gameCommunityItemDes = gameCommunityItemDes;
    this.gameCommunityItemIcon = gameCommunityItemIcon;
    this.gameCommunityItemMember = gameCommunityItemMember;
    this.gameCommunityItemShadow = gameCommunityItemShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameCommunityItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameCommunityItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when a parent is given, so the root passed to bind is
    // the ConstraintLayout rather than the parent; addView then attaches it only when the flag is
    // true.
    View root = inflater.inflate(R.layout.game_community_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameCommunityItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so the first missing view can be reported by name.
    int id;
    // Lookups run in the order des, icon, member, shadow, and each failure breaks out with id set
    // to the view just sought. For example, a missing icon reports game_community_item_icon, and
    // the member and shadow lookups never run.
    missingId: {
      id = R.id.game_community_item_des;
      TextView gameCommunityItemDes = ViewBindings.findChildViewById(rootView, id);
      if (gameCommunityItemDes == null) {
        break missingId;
      }

      id = R.id.game_community_item_icon;
      ImageView gameCommunityItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (gameCommunityItemIcon == null) {
        break missingId;
      }

      id = R.id.game_community_item_member;
      TextView gameCommunityItemMember = ViewBindings.findChildViewById(rootView, id);
      if (gameCommunityItemMember == null) {
        break missingId;
      }

      id = R.id.game_community_item_shadow;
      ShadowLayout gameCommunityItemShadow = ViewBindings.findChildViewById(rootView, id);
      if (gameCommunityItemShadow == null) {
        break missingId;
      }

      return new GameCommunityItemViewBinding((ConstraintLayout) rootView, gameCommunityItemDes,
          gameCommunityItemIcon, gameCommunityItemMember, gameCommunityItemShadow);
    }
    // The resource name, not the raw integer, goes into the exception so the absent view can be
    // identified from the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
