/*
 * Holds typed references to the five views of the account_login_account_lay layout, two of them
 * custom edit classes, alongside its ConstraintLayout root. The inflate overloads create the tree
 * and defer to bind. bind resolves the IDs in declaration order and returns a binding only when
 * every one is present; the first missing ID is reported through a NullPointerException.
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
import com.syvatra.ministar.account.view.AccountSelectEditText;
import com.syvatra.ministar.account.view.PasswordReviewEditText;

public final class AccountLoginAccountLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountItemForgetPassword;

  @NonNull
  public final TextView accountItemLogin;

  /**
   * The generic lookup in bind casts to AccountSelectEditText at assignment, so a view of another
   * class under account_item_name throws ClassCastException instead of taking the missing-ID path.
   */
  @NonNull
  public final AccountSelectEditText accountItemName;

  @NonNull
  public final PasswordReviewEditText accountItemPassword;

  @NonNull
  public final TextView accountItemRegister;

  private AccountLoginAccountLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountItemForgetPassword, @NonNull TextView accountItemLogin,
      @NonNull AccountSelectEditText accountItemName,
      @NonNull PasswordReviewEditText accountItemPassword, @NonNull TextView accountItemRegister) {
    this.rootView = rootView;
    this.accountItemForgetPassword = accountItemForgetPassword;
    this.accountItemLogin = accountItemLogin;
    this.accountItemName = accountItemName;
    this.accountItemPassword = accountItemPassword;
    this.accountItemRegister = accountItemRegister;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountLoginAccountLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null for parent means no layout params come from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountLoginAccountLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_login_account_lay, parent, false);
    // Attaching happens here rather than inside the inflater call, after the view tree is fully
    // built; a null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountLoginAccountLayBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block stands in for a chain of nested ifs: each failed lookup jumps past the
    // constructor to the exception code, with id still set to the failing ID.
    missingId: {
      id = R.id.account_item_forget_password;
      TextView accountItemForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (accountItemForgetPassword == null) {
        break missingId;
      }

      id = R.id.account_item_login;
      TextView accountItemLogin = ViewBindings.findChildViewById(rootView, id);
      if (accountItemLogin == null) {
        break missingId;
      }

      id = R.id.account_item_name;
      AccountSelectEditText accountItemName = ViewBindings.findChildViewById(rootView, id);
      if (accountItemName == null) {
        break missingId;
      }

      id = R.id.account_item_password;
      PasswordReviewEditText accountItemPassword = ViewBindings.findChildViewById(rootView, id);
      if (accountItemPassword == null) {
        break missingId;
      }

      id = R.id.account_item_register;
      TextView accountItemRegister = ViewBindings.findChildViewById(rootView, id);
      if (accountItemRegister == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null, which is what the NonNull
      // annotations on the fields rely on.
      return new AccountLoginAccountLayBinding((ConstraintLayout) rootView,
          accountItemForgetPassword, accountItemLogin, accountItemName, accountItemPassword,
          accountItemRegister);
    }
    // For example, if account_item_password is absent, the first three lookups succeed, id holds
    // that ID, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
