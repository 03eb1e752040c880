/*
 * Gives typed, final references to the five child views of the account_item_view layout and to its
 * ConstraintLayout root. Callers either use an inflate overload, which builds the view tree and
 * passes its root to bind, or call bind on a root inflated elsewhere. bind looks up each required
 * ID and builds an instance only when all of them are found; otherwise it throws naming the first
 * missing ID.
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

public final class AccountItemViewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind fills it by casting the given root, so a root
   * that is not a ConstraintLayout fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView accountItemBtn;

  @NonNull
  public final TextView accountItemDes;

  @NonNull
  public final View accountItemLine;

  @NonNull
  public final TextView accountItemName;

  @NonNull
  public final TextView accountItemTag;

  private AccountItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView accountItemBtn, @NonNull TextView accountItemDes,
      @NonNull View accountItemLine, @NonNull TextView accountItemName,
      @NonNull TextView accountItemTag) {
    this.rootView = rootView;
    this.accountItemBtn = accountItemBtn;
    this.accountItemDes = accountItemDes;
    this.accountItemLine = accountItemLine;
    this.accountItemName = accountItemName;
    this.accountItemTag = accountItemTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root detached and without layout params from a container; the caller adds
    // getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can read layout params from
    // it, and attaching is done separately below; attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.account_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before testing, so a break leaves id holding the first ID that was not
    // found, and the lookups after it never run.
    missingId: {
      id = R.id.account_item_btn;
      ImageView accountItemBtn = ViewBindings.findChildViewById(rootView, id);
      if (accountItemBtn == null) {
        break missingId;
      }

      id = R.id.account_item_des;
      TextView accountItemDes = ViewBindings.findChildViewById(rootView, id);
      if (accountItemDes == null) {
        break missingId;
      }

      id = R.id.account_item_line;
      View accountItemLine = ViewBindings.findChildViewById(rootView, id);
      if (accountItemLine == null) {
        break missingId;
      }

      id = R.id.account_item_name;
      TextView accountItemName = ViewBindings.findChildViewById(rootView, id);
      if (accountItemName == null) {
        break missingId;
      }

      id = R.id.account_item_tag;
      TextView accountItemTag = ViewBindings.findChildViewById(rootView, id);
      if (accountItemTag == null) {
        break missingId;
      }

      return new AccountItemViewBinding((ConstraintLayout) rootView, accountItemBtn, accountItemDes,
          accountItemLine, accountItemName, accountItemTag);
    }
    // Converts the numeric ID to its resource name, so a layout lacking account_item_des produces
    // a message ending in id/account_item_des.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
