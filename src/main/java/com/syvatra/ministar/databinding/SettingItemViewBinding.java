/*
 * Binds the seven required views of the setting_item_view layout to typed fields named with a
 * mine_item prefix. inflate creates the tree and passes the root to bind. bind resolves the seven
 * ids in a fixed order into three ImageViews, three TextViews and one plain View. It returns the
 * binding when all are found and otherwise throws a NullPointerException naming the first id that
 * is missing.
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

public final class SettingItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every field here, this is non-null whenever a binding exists, since bind throws before
   * construction if any lookup returns null.
   */
  @NonNull
  public final ImageView mineItemBtn;

  @NonNull
  public final TextView mineItemCount;

  @NonNull
  public final ImageView mineItemIcon;

  /**
   * Typed as a plain View, so any view class under mine_item_line is accepted by the lookup.
   */
  @NonNull
  public final View mineItemLine;

  @NonNull
  public final ImageView mineItemPoint;

  @NonNull
  public final TextView mineItemText;

  @NonNull
  public final TextView mineItemTitle;

  private SettingItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView mineItemBtn, @NonNull TextView mineItemCount,
      @NonNull ImageView mineItemIcon, @NonNull View mineItemLine,
      @NonNull ImageView mineItemPoint, @NonNull TextView mineItemText,
      @NonNull TextView mineItemTitle) {
    this.rootView = rootView;
    this.mineItemBtn = mineItemBtn;
    this.mineItemCount = mineItemCount;
    this.mineItemIcon = mineItemIcon;
    this.mineItemLine = mineItemLine;
    this.mineItemPoint = mineItemPoint;
    this.mineItemText = mineItemText;
    this.mineItemTitle = mineItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation with no parent, which leaves the root without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is never requested from the inflater, so the layout root, not the parent, comes back
    // for bind. The optional attach is done by addView, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.setting_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.mine_item_btn;
      // Lookups run in field order: btn, count, icon, line, point, text, title. The first one that
      // returns null decides the reported id.
      ImageView mineItemBtn = ViewBindings.findChildViewById(rootView, id);
      if (mineItemBtn == null) {
        break missingId;
      }

      id = R.id.mine_item_count;
      TextView mineItemCount = ViewBindings.findChildViewById(rootView, id);
      if (mineItemCount == null) {
        break missingId;
      }

      id = R.id.mine_item_icon;
      ImageView mineItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (mineItemIcon == null) {
        break missingId;
      }

      id = R.id.mine_item_line;
      // Any view type satisfies this lookup; only a missing id makes it fail.
      View mineItemLine = ViewBindings.findChildViewById(rootView, id);
      if (mineItemLine == null) {
        break missingId;
      }

      id = R.id.mine_item_point;
      ImageView mineItemPoint = ViewBindings.findChildViewById(rootView, id);
      if (mineItemPoint == null) {
        break missingId;
      }

      id = R.id.mine_item_text;
      TextView mineItemText = ViewBindings.findChildViewById(rootView, id);
      if (mineItemText == null) {
        break missingId;
      }

      id = R.id.mine_item_title;
      TextView mineItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (mineItemTitle == null) {
        break missingId;
      }

      // Every argument has been null-checked at this point. The only remaining failure is the
      // cast, which throws a ClassCastException when the root is not a ConstraintLayout.
      return new SettingItemViewBinding((ConstraintLayout) rootView, mineItemBtn, mineItemCount,
          mineItemIcon, mineItemLine, mineItemPoint, mineItemText, mineItemTitle);
    }
    // Example: if mine_item_point and mine_item_title are both missing, the lookups stop at point.
    // id holds R.id.mine_item_point, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
