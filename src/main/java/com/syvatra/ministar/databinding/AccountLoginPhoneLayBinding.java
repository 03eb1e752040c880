/*
 * Binds the account_login_phone_lay layout, which has thirteen child views: text and image views,
 * plain Views, an EditText and a PasswordReviewEditText, plus the ConstraintLayout root. The two
 * inflate overloads create the tree and hand its root to bind. bind resolves every ID in
 * declaration order and returns a binding only if all thirteen exist; otherwise it throws naming
 * the first missing ID. Nothing is looked up again after construction, since each field is final.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;
import com.syvatra.ministar.account.view.PasswordReviewEditText;

public final class AccountLoginPhoneLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView phoneItemAreaBtn;

  @NonNull
  public final TextView phoneItemAreaContent;

  @NonNull
  public final ImageView phoneItemAreaIcon;

  /**
   * Declared as plain View, so the lookup for phone_item_area_line accepts whatever view class the
   * layout uses for it.
   */
  @NonNull
  public final View phoneItemAreaLine;

  @NonNull
  public final TextView phoneItemForgetPassword;

  @NonNull
  public final TextView phoneItemLogin;

  @NonNull
  public final TextView phoneItemNumberArea;

  @NonNull
  public final ImageView phoneItemNumberIcon;

  @NonNull
  public final View phoneItemNumberLine1;

  @NonNull
  public final View phoneItemNumberLine2;

  /**
   * This is a plain EditText, while phoneItemPassword must be a PasswordReviewEditText; the
   * assignment in bind casts to each declared class and throws ClassCastException on a mismatch.
   */
  @NonNull
  public final EditText phoneItemNumberValue;

  @NonNull
  public final PasswordReviewEditText phoneItemPassword;

  @NonNull
  public final TextView phoneItemRegister;

  /**
   * Private, so instances only come from bind, after every lookup has passed its null check.
   */
  private AccountLoginPhoneLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView phoneItemAreaBtn, @NonNull TextView phoneItemAreaContent,
      @NonNull ImageView phoneItemAreaIcon, @NonNull View phoneItemAreaLine,
      @NonNull TextView phoneItemForgetPassword, @NonNull TextView phoneItemLogin,
      @NonNull TextView phoneItemNumberArea, @NonNull ImageView phoneItemNumberIcon,
      @NonNull View phoneItemNumberLine1, @NonNull View phoneItemNumberLine2,
      @NonNull EditText phoneItemNumberValue, @NonNull PasswordReviewEditText phoneItemPassword,
      @NonNull TextView phoneItemRegister) {
    this.rootView = rootView;
    this.phoneItemAreaBtn = phoneItemAreaBtn;
    this.phoneItemAreaContent = phoneItemAreaContent;
    this.phoneItemAreaIcon = phoneItemAreaIcon;
    this.phoneItemAreaLine = phoneItemAreaLine;
    this.phoneItemForgetPassword = phoneItemForgetPassword;
    this.phoneItemLogin = phoneItemLogin;
    this.phoneItemNumberArea = phoneItemNumberArea;
    this.phoneItemNumberIcon = phoneItemNumberIcon;
    this.phoneItemNumberLine1 = phoneItemNumberLine1;
    this.phoneItemNumberLine2 = phoneItemNumberLine2;
    this.phoneItemNumberValue = phoneItemNumberValue;
    this.phoneItemPassword = phoneItemPassword;
    this.phoneItemRegister = phoneItemRegister;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountLoginPhoneLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountLoginPhoneLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the root afterwards means bind always receives
    // the inflated root, never the parent; attachToParent true requires parent to be non-null.
    View root = inflater.inflate(R.layout.account_login_phone_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountLoginPhoneLayBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first. A null result breaks out of the block with id still naming
    // that view, so the thirteen checks stop at the first failure.
    missingId: {
      id = R.id.phone_item_area_btn;
      ImageView phoneItemAreaBtn = ViewBindings.findChildViewById(rootView, id);
      if (phoneItemAreaBtn == null) {
        break missingId;
      }

      id = R.id.phone_item_area_content;
      TextView phoneItemAreaContent = ViewBindings.findChildViewById(rootView, id);
      if (phoneItemAreaContent == null) {
        break missingId;
      }

      id = R.id.phone_item_area_icon;
      ImageView phoneItemAreaIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneItemAreaIcon == null) {
        break missingId;
      }

      id = R.id.phone_item_area_line;
      View phoneItemAreaLine = ViewBindings.findChildViewById(rootView, id);
      if (phoneItemAreaLine == null) {
        break missingId;
      }

      id = R.id.phone_item_forget_password;
      TextView phoneItemForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (phoneItemForgetPassword == null) {
        break missingId;
      }

      id = R.id.phone_item_login;
      TextView phoneItemLogin = ViewBindings.findChildViewById(rootView, id);
      if (phoneItemLogin == null) {
        break missingId;
      }

      id = R.id.phone_item_number_area;
      TextView phoneItemNumberArea = ViewBindings.findChildViewById(rootView, id);
      if (phoneItemNumberArea == null) {
        break missingId;
      }

      id = R.id.phone_item_number_icon;
      ImageView phoneItemNumberIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneItemNumberIcon == null) {
        break missingId;
      }

      id = R.id.phone_item_number_line_1;
      View phoneItemNumberLine1 = ViewBindings.findChildViewById(rootView, id);
      if (phoneItemNumberLine1 == null) {
        break missingId;
      }

      // If phone_item_number_line_2 is missing, the nine lookups before it succeed, this tenth one
      // breaks with id set to it, and the last three never run.
      id = R.id.phone_item_number_line_2;
      View phoneItemNumberLine2 = ViewBindings.findChildViewById(rootView, id);
      if (phoneItemNumberLine2 == null) {
        break missingId;
      }

      id = R.id.phone_item_number_value;
      EditText phoneItemNumberValue = ViewBindings.findChildViewById(rootView, id);
      if (phoneItemNumberValue == null) {
        break missingId;
      }

      id = R.id.phone_item_password;
      PasswordReviewEditText phoneItemPassword = ViewBindings.findChildViewById(rootView, id);
      if (phoneItemPassword == null) {
        break missingId;
      }

      id = R.id.phone_item_register;
      TextView phoneItemRegister = ViewBindings.findChildViewById(rootView, id);
      if (phoneItemRegister == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup has succeeded.
      return new AccountLoginPhoneLayBinding((ConstraintLayout) rootView, phoneItemAreaBtn,
          phoneItemAreaContent, phoneItemAreaIcon, phoneItemAreaLine, phoneItemForgetPassword,
          phoneItemLogin, phoneItemNumberArea, phoneItemNumberIcon, phoneItemNumberLine1,
          phoneItemNumberLine2, phoneItemNumberValue, phoneItemPassword, phoneItemRegister);
    }
    // getResourceName turns the integer ID, such as the line_2 case above, into a
    // package:type/name string that ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
