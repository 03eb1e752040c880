/*
 * Wraps the game_community_item_more layout, whose root is a ShadowLayout with no child views
 * bound. The binding therefore carries only that root. Both inflate overloads pass the inflated
 * view to bind, which only null-checks and casts it.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evlatro.common.view.shadow.ShadowLayout;
import com.syvatra.ministar.R;

public final class GameCommunityItemMoreBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  private GameCommunityItemMoreBinding(@NonNull ShadowLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameCommunityItemMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameCommunityItemMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_community_item_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameCommunityItemMoreBinding bind(@NonNull View rootView) {
    // With no id lookups to fail, this explicit check is the only validation. A non-null view of
    // another type passes the check and fails at the ShadowLayout cast with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new GameCommunityItemMoreBinding((ShadowLayout) rootView);
  }
}
