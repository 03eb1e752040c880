/*
 * Holds typed references to the six children of mine_tool_header_lay under a ConstraintLayout
 * root: a background view, a coin TextView with three ImageViews beside it, and a settings
 * ImageView. The two inflate overloads funnel into bind. bind checks every child in a fixed order
 * before it calls the private constructor. A binding that is returned therefore has all six fields
 * set, and a missing id ends in a NullPointerException that names that id.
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

public final class MineToolHeaderLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the layout can use any view class for it without changing this field.
   */
  @NonNull
  public final View mineToolBg;

  @NonNull
  public final TextView mineToolCoin;

  @NonNull
  public final ImageView mineToolCoinLeft;

  @NonNull
  public final ImageView mineToolCoinRight;

  @NonNull
  public final ImageView mineToolCoinStar;

  @NonNull
  public final ImageView mineToolSetting;

  /**
   * Reached only from bind, after all six lookups have returned non-null views.
   */
  private MineToolHeaderLayBinding(@NonNull ConstraintLayout rootView, @NonNull View mineToolBg,
      @NonNull TextView mineToolCoin, @NonNull ImageView mineToolCoinLeft,
      @NonNull ImageView mineToolCoinRight, @NonNull ImageView mineToolCoinStar,
      @NonNull ImageView mineToolSetting) {
    this.rootView = rootView;
    this.mineToolBg = mineToolBg;
    this.mineToolCoin = mineToolCoin;
    this.mineToolCoinLeft = mineToolCoinLeft;
    this.mineToolCoinRight = mineToolCoinRight;
    this.mineToolCoinStar = mineToolCoinStar;
    this.mineToolSetting = mineToolSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineToolHeaderLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineToolHeaderLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that fit parent;
    // passing true with a null parent would make the addView below throw.
    View root = inflater.inflate(R.layout.mine_tool_header_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineToolHeaderLayBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the error path below reports exactly the id that failed.
    int id;
    // The checks run in the order written and stop at the first null; for example, if both
    // mine_tool_coin_left and mine_tool_setting are absent, only mine_tool_coin_left is named.
    missingId: {
      id = R.id.mine_tool_bg;
      // findChildViewById searches the views beneath rootView and returns null if nothing there
      // has this id.
      View mineToolBg = ViewBindings.findChildViewById(rootView, id);
      if (mineToolBg == null) {
        break missingId;
      }

      id = R.id.mine_tool_coin;
      TextView mineToolCoin = ViewBindings.findChildViewById(rootView, id);
      if (mineToolCoin == null) {
        break missingId;
      }

      id = R.id.mine_tool_coin_left;
      ImageView mineToolCoinLeft = ViewBindings.findChildViewById(rootView, id);
      if (mineToolCoinLeft == null) {
        break missingId;
      }

      id = R.id.mine_tool_coin_right;
      ImageView mineToolCoinRight = ViewBindings.findChildViewById(rootView, id);
      if (mineToolCoinRight == null) {
        break missingId;
      }

      id = R.id.mine_tool_coin_star;
      ImageView mineToolCoinStar = ViewBindings.findChildViewById(rootView, id);
      if (mineToolCoinStar == null) {
        break missingId;
      }

      id = R.id.mine_tool_setting;
      ImageView mineToolSetting = ViewBindings.findChildViewById(rootView, id);
      if (mineToolSetting == null) {
        break missingId;
      }

      // Throws ClassCastException unless the view is a ConstraintLayout, which is the type getRoot
      // promises.
      return new MineToolHeaderLayBinding((ConstraintLayout) rootView, mineToolBg, mineToolCoin,
          mineToolCoinLeft, mineToolCoinRight, mineToolCoinStar, mineToolSetting);
    }
    // The resource name makes the message show the layout id instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
