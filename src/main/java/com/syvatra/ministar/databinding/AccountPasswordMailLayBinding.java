/*
 * Binds the account_password_mail_lay layout, which has eight views: a TextView, an
 * SmsCodeEditText, a PageTitleView, two PasswordReviewEditText fields, an EditText, an ImageView
 * and a plain View, plus the ConstraintLayout root. bind finds all eight by ID in declaration
 * order and builds the binding only once each one is present; otherwise it throws naming the first
 * missing ID. The inflate overloads create the tree and delegate to bind, so both routes end in
 * the same checks.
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

import com.evlatro.common.view.PageTitleView;
import com.syvatra.ministar.R;
import com.syvatra.ministar.account.view.PasswordReviewEditText;
import com.syvatra.ministar.account.view.SmsCodeEditText;

public final class AccountPasswordMailLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView passwordMailBtn;

  @NonNull
  public final SmsCodeEditText passwordMailSms;

  @NonNull
  public final PageTitleView passwordMailTitle;

  /**
   * passwordMailValue and passwordMailValueConfirm share the class PasswordReviewEditText but are
   * found under distinct IDs, and both are required.
   */
  @NonNull
  public final PasswordReviewEditText passwordMailValue;

  @NonNull
  public final PasswordReviewEditText passwordMailValueConfirm;

  @NonNull
  public final EditText passwordMailValueContent;

  @NonNull
  public final ImageView passwordMailValueIcon;

  /**
   * Plain View type, so any view class under password_mail_value_line satisfies the lookup.
   */
  @NonNull
  public final View passwordMailValueLine;

  private AccountPasswordMailLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView passwordMailBtn, @NonNull SmsCodeEditText passwordMailSms,
      @NonNull PageTitleView passwordMailTitle, @NonNull PasswordReviewEditText passwordMailValue,
      @NonNull PasswordReviewEditText passwordMailValueConfirm,
      @NonNull EditText passwordMailValueContent, @NonNull ImageView passwordMailValueIcon,
      @NonNull View passwordMailValueLine) {
    this.rootView = rootView;
    this.passwordMailBtn = passwordMailBtn;
    this.passwordMailSms = passwordMailSms;
    this.passwordMailTitle = passwordMailTitle;
    this.passwordMailValue = passwordMailValue;
    this.passwordMailValueConfirm = passwordMailValueConfirm;
    this.passwordMailValueContent = passwordMailValueContent;
    this.passwordMailValueIcon = passwordMailValueIcon;
    this.passwordMailValueLine = passwordMailValueLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountPasswordMailLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no container layout params; the caller attaches getRoot if
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountPasswordMailLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_password_mail_lay, parent, false);
    // Attaching is separate from inflating; attachToParent true requires a non-null parent because
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountPasswordMailLayBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out leaves the failing ID for the message below.
    missingId: {
      id = R.id.password_mail_btn;
      TextView passwordMailBtn = ViewBindings.findChildViewById(rootView, id);
      if (passwordMailBtn == null) {
        break missingId;
      }

      id = R.id.password_mail_sms;
      // The generic lookup casts to SmsCodeEditText at assignment; a view of another class under
      // password_mail_sms throws ClassCastException rather than the missing-view exception.
      SmsCodeEditText passwordMailSms = ViewBindings.findChildViewById(rootView, id);
      if (passwordMailSms == null) {
        break missingId;
      }

      id = R.id.password_mail_title;
      PageTitleView passwordMailTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordMailTitle == null) {
        break missingId;
      }

      id = R.id.password_mail_value;
      PasswordReviewEditText passwordMailValue = ViewBindings.findChildViewById(rootView, id);
      if (passwordMailValue == null) {
        break missingId;
      }

      id = R.id.password_mail_value_confirm;
      PasswordReviewEditText passwordMailValueConfirm = ViewBindings.findChildViewById(rootView, id);
      if (passwordMailValueConfirm == null) {
        break missingId;
      }

      id = R.id.password_mail_value_content;
      EditText passwordMailValueContent = ViewBindings.findChildViewById(rootView, id);
      if (passwordMailValueContent == null) {
        break missingId;
      }

      id = R.id.password_mail_value_icon;
      ImageView passwordMailValueIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordMailValueIcon == null) {
        break missingId;
      }

      id = R.id.password_mail_value_line;
      View passwordMailValueLine = ViewBindings.findChildViewById(rootView, id);
      if (passwordMailValueLine == null) {
        break missingId;
      }

      // Reached only with all eight views non-null; the root is cast to ConstraintLayout here,
      // after the lookups.
      return new AccountPasswordMailLayBinding((ConstraintLayout) rootView, passwordMailBtn,
          passwordMailSms, passwordMailTitle, passwordMailValue, passwordMailValueConfirm,
          passwordMailValueContent, passwordMailValueIcon, passwordMailValueLine);
    }
    // For example, a layout lacking password_mail_title passes the first two checks, breaks at the
    // third, and the message ends in id/password_mail_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
