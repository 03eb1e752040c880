/*
 * Binds the account_create_role_lay layout, which holds a confirm text view, a role icon with an
 * icon button, a RandomNickNameView, a tip text view and a page title. inflate creates the tree
 * from the layout resource and passes it to bind. bind looks up the six children by ID and
 * constructs the binding only when all of them exist. Otherwise it throws, naming the missing ID.
 * Callers then read the views from public final fields and obtain the root from getRoot.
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

import com.evlatro.common.view.PageTitleView;
import com.syvatra.ministar.R;
import com.syvatra.ministar.account.view.RandomNickNameView;

public final class AccountCreateRoleLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView createRoleConfirm;

  @NonNull
  public final ImageView createRoleIcon;

  @NonNull
  public final ImageView createRoleIconBtn;

  @NonNull
  public final RandomNickNameView createRoleNick;

  @NonNull
  public final TextView createRoleTip;

  @NonNull
  public final PageTitleView createRoleTitle;

  /**
   * Private so instances come only from bind, which guarantees every argument is non-null before
   * calling.
   */
  private AccountCreateRoleLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView createRoleConfirm, @NonNull ImageView createRoleIcon,
      @NonNull ImageView createRoleIconBtn, @NonNull RandomNickNameView createRoleNick,
      @NonNull TextView createRoleTip, @NonNull PageTitleView createRoleTitle) {
    this.rootView = rootView;
    this.createRoleConfirm = createRoleConfirm;
    this.createRoleIcon = createRoleIcon;
    this.createRoleIconBtn = createRoleIconBtn;
    this.createRoleNick = createRoleNick;
    this.createRoleTip = createRoleTip;
    this.createRoleTitle = createRoleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountCreateRoleLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither given parent layout params nor attached; the caller
    // adds getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountCreateRoleLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflated root, not the parent, is returned to bind; when
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.account_create_role_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountCreateRoleLayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is overwritten before each search so that, after a break from this block, it identifies
    // the lookup that returned null.
    missingId: {
      id = R.id.create_role_confirm;
      TextView createRoleConfirm = ViewBindings.findChildViewById(rootView, id);
      if (createRoleConfirm == null) {
        break missingId;
      }

      id = R.id.create_role_icon;
      ImageView createRoleIcon = ViewBindings.findChildViewById(rootView, id);
      if (createRoleIcon == null) {
        break missingId;
      }

      id = R.id.create_role_icon_btn;
      ImageView createRoleIconBtn = ViewBindings.findChildViewById(rootView, id);
      if (createRoleIconBtn == null) {
        break missingId;
      }

      id = R.id.create_role_nick;
      // The found view must be a RandomNickNameView or a subclass; any other type under this ID
      // throws ClassCastException here.
      RandomNickNameView createRoleNick = ViewBindings.findChildViewById(rootView, id);
      if (createRoleNick == null) {
        break missingId;
      }

      id = R.id.create_role_tip;
      TextView createRoleTip = ViewBindings.findChildViewById(rootView, id);
      if (createRoleTip == null) {
        break missingId;
      }

      id = R.id.create_role_title;
      PageTitleView createRoleTitle = ViewBindings.findChildViewById(rootView, id);
      if (createRoleTitle == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; another root type fails at this cast.
      return new AccountCreateRoleLayBinding((ConstraintLayout) rootView, createRoleConfirm,
          createRoleIcon, createRoleIconBtn, createRoleNick, createRoleTip, createRoleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
