/*
 * Binds one game tile: a ConstraintLayout root with an icon ImageView and three TextViews for the
 * name, play and praise texts. Instances come from inflating game_item_view or from binding an
 * existing root. In both cases bind resolves the four children in order and stops at the first one
 * absent. The resulting references are final and fixed for the lifetime of the binding.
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

public final class GameItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as ImageView, so the view found under game_item_icon must be an ImageView or bind
   * fails at assignment with a ClassCastException.
   */
  @NonNull
  public final ImageView gameItemIcon;

  @NonNull
  public final TextView gameItemName;

  @NonNull
  public final TextView gameItemPlay;

  @NonNull
  public final TextView gameItemPraise;

  private GameItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView gameItemIcon,
      @NonNull TextView gameItemName, @NonNull TextView gameItemPlay,
      @NonNull TextView gameItemPraise) {
    this.rootView = rootView;
    this.gameItemIcon = gameItemIcon;
    this.gameItemName = gameItemName;
    this.gameItemPlay = gameItemPlay;
    this.gameItemPraise = gameItemPraise;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the item root; addView attaches it only when the
    // caller asks for it.
    View root = inflater.inflate(R.layout.game_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so the first missing view can be reported by name.
    int id;
    // Lookups go icon, name, play, praise, each setting id before it searches. If game_item_play
    // is missing, the block breaks with id equal to R.id.game_item_play, and praise is not
    // checked.
    missingId: {
      id = R.id.game_item_icon;
      ImageView gameItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (gameItemIcon == null) {
        break missingId;
      }

      id = R.id.game_item_name;
      TextView gameItemName = ViewBindings.findChildViewById(rootView, id);
      if (gameItemName == null) {
        break missingId;
      }

      id = R.id.game_item_play;
      TextView gameItemPlay = ViewBindings.findChildViewById(rootView, id);
      if (gameItemPlay == null) {
        break missingId;
      }

      id = R.id.game_item_praise;
      TextView gameItemPraise = ViewBindings.findChildViewById(rootView, id);
      if (gameItemPraise == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root must be a ConstraintLayout or the
      // cast throws.
      return new GameItemViewBinding((ConstraintLayout) rootView, gameItemIcon, gameItemName,
          gameItemPlay, gameItemPraise);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
