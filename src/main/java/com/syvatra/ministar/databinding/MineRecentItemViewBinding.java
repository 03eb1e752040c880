/*
 * Exposes the five child views of mine_recent_item_view, whose root is a ShadowLayout, as final
 * typed fields: a name, a description, an icon, and a play icon with its count text. inflate
 * builds the layout and passes the root to bind. bind looks up each child by id and throws a
 * NullPointerException naming the first one it cannot find, so a binding that is returned never
 * holds a null field.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.view.shadow.ShadowLayout;
import com.syvatra.ministar.R;

public final class MineRecentItemViewBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final TextView recentItemDes;

  @NonNull
  public final ImageView recentItemIcon;

  @NonNull
  public final TextView recentItemName;

  @NonNull
  public final ImageView recentItemPlayIcon;

  @NonNull
  public final TextView recentItemPlayNum;

  /**
   * Private, so every instance comes from bind and every field is filled.
   */
  private MineRecentItemViewBinding(@NonNull ShadowLayout rootView,
      @NonNull TextView recentItemDes, @NonNull ImageView recentItemIcon,
      @NonNull TextView recentItemName, @NonNull ImageView recentItemPlayIcon,
      @NonNull TextView recentItemPlayNum) {
    this.rootView = rootView;
    this.recentItemDes = recentItemDes;
    this.recentItemIcon = recentItemIcon;
    this.recentItemName = recentItemName;
    this.recentItemPlayIcon = recentItemPlayIcon;
    this.recentItemPlayNum = recentItemPlayNum;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineRecentItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached; the caller decides where it goes and
    // what layout params it gets.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineRecentItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; when attachToParent is true, the explicit addView does
    // it, and it then needs a non-null parent.
    View root = inflater.inflate(R.layout.mine_recent_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineRecentItemViewBinding bind(@NonNull View rootView) {
    int id;
    // The label lets each failed lookup skip the constructor call; id keeps the value set just
    // before the break.
    missingId: {
      id = R.id.recent_item_des;
      TextView recentItemDes = ViewBindings.findChildViewById(rootView, id);
      if (recentItemDes == null) {
        break missingId;
      }

      id = R.id.recent_item_icon;
      ImageView recentItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (recentItemIcon == null) {
        break missingId;
      }

      id = R.id.recent_item_name;
      TextView recentItemName = ViewBindings.findChildViewById(rootView, id);
      if (recentItemName == null) {
        break missingId;
      }

      id = R.id.recent_item_play_icon;
      ImageView recentItemPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (recentItemPlayIcon == null) {
        break missingId;
      }

      id = R.id.recent_item_play_num;
      TextView recentItemPlayNum = ViewBindings.findChildViewById(rootView, id);
      if (recentItemPlayNum == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a ShadowLayout.
      return new MineRecentItemViewBinding((ShadowLayout) rootView, recentItemDes, recentItemIcon,
          recentItemName, recentItemPlayIcon, recentItemPlayNum);
    }
    // Only reached by a break, when id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
