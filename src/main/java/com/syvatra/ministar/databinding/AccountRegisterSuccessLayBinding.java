/*
 * Gives typed access to the registration-success layout, whose root is a ConstraintLayout, through
 * ten required child views. Two of these are plain Views and the rest are TextViews. inflate
 * creates the tree from R.layout.account_register_success_lay and hands the root to bind. bind
 * locates each child in a fixed order and throws on the first absent one. Otherwise it builds the
 * object through the private constructor, whose final fields then never change.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

/**
 * Every public field is non-null because bind refuses to construct an instance unless all ten
 * children are found.
 */
public final class AccountRegisterSuccessLayBinding implements ViewBinding {
  /**
   * The root as given to bind, cast to ConstraintLayout. A layout with another root type fails
   * with ClassCastException after the lookups.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView registerSuccessAccount;

  @NonNull
  public final View registerSuccessAccountLine;

  @NonNull
  public final TextView registerSuccessBindMail;

  @NonNull
  public final TextView registerSuccessBindPhone;

  @NonNull
  public final TextView registerSuccessCancelBtn;

  @NonNull
  public final TextView registerSuccessDes;

  @NonNull
  public final TextView registerSuccessName;

  @NonNull
  public final TextView registerSuccessPassword;

  @NonNull
  public final View registerSuccessPasswordLine;

  @NonNull
  public final TextView registerSuccessTip;

  /**
   * Only bind calls this. It copies references without validation, relying on bind's null checks.
   */
  private AccountRegisterSuccessLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView registerSuccessAccount, @NonNull View registerSuccessAccountLine,
      @NonNull TextView registerSuccessBindMail, @NonNull TextView registerSuccessBindPhone,
      @NonNull TextView registerSuccessCancelBtn, @NonNull TextView registerSuccessDes,
      @NonNull TextView registerSuccessName, @NonNull TextView registerSuccessPassword,
      @NonNull View registerSuccessPasswordLine, @NonNull TextView registerSuccessTip) {
    this.rootView = rootView;
    this.registerSuccessAccount = registerSuccessAccount;
    this.registerSuccessAccountLine = registerSuccessAccountLine;
    this.registerSuccessBindMail = registerSuccessBindMail;
    this.registerSuccessBindPhone = registerSuccessBindPhone;
    this.registerSuccessCancelBtn = registerSuccessCancelBtn;
    this.registerSuccessDes = registerSuccessDes;
    this.registerSuccessName = registerSuccessName;
    this.registerSuccessPassword = registerSuccessPassword;
    this.registerSuccessPasswordLine = registerSuccessPasswordLine;
    this.registerSuccessTip = registerSuccessTip;
  }

  /**
   * Returns the stored ConstraintLayout unchanged each time, typed so no cast is needed at call
   * sites.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the inflated root detached and without parent LayoutParams. The caller must attach
   * getRoot() itself.
   */
  @NonNull
  public static AccountRegisterSuccessLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflate only for LayoutParams; attaching happens separately through
   * addView when attachToParent is true. Doing it this way means bind always gets the layout's
   * root, never the parent. A null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static AccountRegisterSuccessLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_register_success_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is this layout's ConstraintLayout, whether or not inflate
   * produced it. Missing ids are reported one at a time, earliest in lookup order first.
   */
  @NonNull
  public static AccountRegisterSuccessLayBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on the first missing one, id names it.
    int id;
    // Breaking out of this block bypasses the return and lands at the throw, where id identifies
    // the failed lookup. For example, if register_success_des and register_success_tip are both
    // missing, the sixth lookup breaks first and only register_success_des is reported.
    missingId: {
      id = R.id.register_success_account;
      TextView registerSuccessAccount = ViewBindings.findChildViewById(rootView, id);
      if (registerSuccessAccount == null) {
        break missingId;
      }

      id = R.id.register_success_account_line;
      View registerSuccessAccountLine = ViewBindings.findChildViewById(rootView, id);
      if (registerSuccessAccountLine == null) {
        break missingId;
      }

      id = R.id.register_success_bind_mail;
      TextView registerSuccessBindMail = ViewBindings.findChildViewById(rootView, id);
      if (registerSuccessBindMail == null) {
        break missingId;
      }

      id = R.id.register_success_bind_phone;
      TextView registerSuccessBindPhone = ViewBindings.findChildViewById(rootView, id);
      if (registerSuccessBindPhone == null) {
        break missingId;
      }

      id = R.id.register_success_cancel_btn;
      TextView registerSuccessCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (registerSuccessCancelBtn == null) {
        break missingId;
      }

      id = R.id.register_success_des;
      TextView registerSuccessDes = ViewBindings.findChildViewById(rootView, id);
      if (registerSuccessDes == null) {
        break missingId;
      }

      id = R.id.register_success_name;
      TextView registerSuccessName = ViewBindings.findChildViewById(rootView, id);
      if (registerSuccessName == null) {
        break missingId;
      }

      id = R.id.register_success_password;
      TextView registerSuccessPassword = ViewBindings.findChildViewById(rootView, id);
      if (registerSuccessPassword == null) {
        break missingId;
      }

      id = R.id.register_success_password_line;
      View registerSuccessPasswordLine = ViewBindings.findChildViewById(rootView, id);
      if (registerSuccessPasswordLine == null) {
        break missingId;
      }

      id = R.id.register_success_tip;
      TextView registerSuccessTip = ViewBindings.findChildViewById(rootView, id);
      if (registerSuccessTip == null) {
        break missingId;
      }

      // Reached only after all ten checks pass. The ConstraintLayout cast is the last thing that
      // can fail.
      return new AccountRegisterSuccessLayBinding((ConstraintLayout) rootView,
          registerSuccessAccount, registerSuccessAccountLine, registerSuccessBindMail,
          registerSuccessBindPhone, registerSuccessCancelBtn, registerSuccessDes,
          registerSuccessName, registerSuccessPassword, registerSuccessPasswordLine,
          registerSuccessTip);
    }
    // Converts the int id to its package:type/entry name for the message. getResourceName throws
    // Resources.NotFoundException if the id has no entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
