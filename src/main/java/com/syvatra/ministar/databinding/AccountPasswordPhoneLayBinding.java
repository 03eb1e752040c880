/*
 * Holds direct references to the fourteen child views of one inflated layout plus its
 * ConstraintLayout root, so callers reach each view through a field instead of repeated id
 * lookups. Both inflate overloads inflate the layout resource and hand the resulting root to bind.
 * bind looks up every child by id in a fixed order and either builds the holder or throws naming
 * the first id it could not find. The constructor is private, so bind is the only path that
 * creates an instance, and every field is non-null once one exists. Instances hold no state beyond
 * these final references.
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

public final class AccountPasswordPhoneLayBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; it is the same view that was passed to bind, cast to
   * ConstraintLayout there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView passwordPhoneAreaBtn;

  @NonNull
  public final TextView passwordPhoneAreaContent;

  @NonNull
  public final ImageView passwordPhoneAreaIcon;

  @NonNull
  public final View passwordPhoneAreaLine;

  @NonNull
  public final TextView passwordPhoneBtn;

  @NonNull
  public final TextView passwordPhoneNumberArea;

  @NonNull
  public final ImageView passwordPhoneNumberIcon;

  @NonNull
  public final View passwordPhoneNumberLine1;

  @NonNull
  public final View passwordPhoneNumberLine2;

  @NonNull
  public final EditText passwordPhoneNumberValue;

  /**
   * This field and passwordPhonePasswordConfirm share the PasswordReviewEditText type and are told
   * apart only by the id each one was found under in bind, so swapping those ids would silently
   * swap the fields.
   */
  @NonNull
  public final PasswordReviewEditText passwordPhonePassword;

  @NonNull
  public final PasswordReviewEditText passwordPhonePasswordConfirm;

  @NonNull
  public final SmsCodeEditText passwordPhoneSms;

  @NonNull
  public final PageTitleView passwordPhoneTitle;

  /**
   * Receives views that bind has already found and checked for null; bind is the only caller, so
   * the argument order here must match the order bind passes them.
   */
  private AccountPasswordPhoneLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView passwordPhoneAreaBtn, @NonNull TextView passwordPhoneAreaContent,
      @NonNull ImageView passwordPhoneAreaIcon, @NonNull View passwordPhoneAreaLine,
      @NonNull TextView passwordPhoneBtn, @NonNull TextView passwordPhoneNumberArea,
      @NonNull ImageView passwordPhoneNumberIcon, @NonNull View passwordPhoneNumberLine1,
      @NonNull View passwordPhoneNumberLine2, @NonNull EditText passwordPhoneNumberValue,
      @NonNull PasswordReviewEditText passwordPhonePassword,
      @NonNull PasswordReviewEditText passwordPhonePasswordConfirm,
      @NonNull SmsCodeEditText passwordPhoneSms, @NonNull PageTitleView passwordPhoneTitle) {
    this.rootView = rootView;
    this.passwordPhoneAreaBtn = passwordPhoneAreaBtn;
    this.passwordPhoneAreaContent = passwordPhoneAreaContent;
    this.passwordPhoneAreaIcon = passwordPhoneAreaIcon;
    this.passwordPhoneAreaLine = passwordPhoneAreaLine;
    this.passwordPhoneBtn = passwordPhoneBtn;
    this.passwordPhoneNumberArea = passwordPhoneNumberArea;
    this.passwordPhoneNumberIcon = passwordPhoneNumberIcon;
    this.passwordPhoneNumberLine1 = passwordPhoneNumberLine1;
    this.passwordPhoneNumberLine2 = passwordPhoneNumberLine2;
    this.passwordPhoneNumberValue = passwordPhoneNumberValue;
    this.passwordPhonePassword = passwordPhonePassword;
    this.passwordPhonePasswordConfirm = passwordPhonePasswordConfirm;
    this.passwordPhoneSms = passwordPhoneSms;
    this.passwordPhoneTitle = passwordPhoneTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached; same as inflate(inflater, null, false).
   */
  @NonNull
  public static AccountPasswordPhoneLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountPasswordPhoneLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than the
    // parent; passing parent still lets the root take its layout params from it.
    View root = inflater.inflate(R.layout.account_password_phone_lay, parent, false);
    // Attaching is done by hand after inflation; when attachToParent is true, parent must be
    // non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated view tree built from this layout; rootView must be a
   * ConstraintLayout, or the cast on the success path throws ClassCastException.
   */
  @NonNull
  public static AccountPasswordPhoneLayBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    // Each lookup that finds nothing breaks out of this block with id still holding the failing
    // id; the code after the block runs only after such a break, because the block otherwise
    // returns.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss, so if both
      // password_phone_area_btn and password_phone_title are absent, only password_phone_area_btn
      // is reported.
      id = R.id.password_phone_area_btn;
      ImageView passwordPhoneAreaBtn = ViewBindings.findChildViewById(rootView, id);
      if (passwordPhoneAreaBtn == null) {
        break missingId;
      }

      id = R.id.password_phone_area_content;
      TextView passwordPhoneAreaContent = ViewBindings.findChildViewById(rootView, id);
      if (passwordPhoneAreaContent == null) {
        break missingId;
      }

      id = R.id.password_phone_area_icon;
      ImageView passwordPhoneAreaIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordPhoneAreaIcon == null) {
        break missingId;
      }

      id = R.id.password_phone_area_line;
      View passwordPhoneAreaLine = ViewBindings.findChildViewById(rootView, id);
      if (passwordPhoneAreaLine == null) {
        break missingId;
      }

      id = R.id.password_phone_btn;
      TextView passwordPhoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (passwordPhoneBtn == null) {
        break missingId;
      }

      id = R.id.password_phone_number_area;
      TextView passwordPhoneNumberArea = ViewBindings.findChildViewById(rootView, id);
      if (passwordPhoneNumberArea == null) {
        break missingId;
      }

      id = R.id.password_phone_number_icon;
      ImageView passwordPhoneNumberIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordPhoneNumberIcon == null) {
        break missingId;
      }

      id = R.id.password_phone_number_line_1;
      View passwordPhoneNumberLine1 = ViewBindings.findChildViewById(rootView, id);
      if (passwordPhoneNumberLine1 == null) {
        break missingId;
      }

      id = R.id.password_phone_number_line_2;
      View passwordPhoneNumberLine2 = ViewBindings.findChildViewById(rootView, id);
      if (passwordPhoneNumberLine2 == null) {
        break missingId;
      }

      id = R.id.password_phone_number_value;
      EditText passwordPhoneNumberValue = ViewBindings.findChildViewById(rootView, id);
      if (passwordPhoneNumberValue == null) {
        break missingId;
      }

      id = R.id.password_phone_password;
      PasswordReviewEditText passwordPhonePassword = ViewBindings.findChildViewById(rootView, id);
      if (passwordPhonePassword == null) {
        break missingId;
      }

      id = R.id.password_phone_password_confirm;
      PasswordReviewEditText passwordPhonePasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (passwordPhonePasswordConfirm == null) {
        break missingId;
      }

      id = R.id.password_phone_sms;
      SmsCodeEditText passwordPhoneSms = ViewBindings.findChildViewById(rootView, id);
      if (passwordPhoneSms == null) {
        break missingId;
      }

      id = R.id.password_phone_title;
      PageTitleView passwordPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordPhoneTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded, so the constructor never receives a null
      // view.
      return new AccountPasswordPhoneLayBinding((ConstraintLayout) rootView, passwordPhoneAreaBtn,
          passwordPhoneAreaContent, passwordPhoneAreaIcon, passwordPhoneAreaLine, passwordPhoneBtn,
          passwordPhoneNumberArea, passwordPhoneNumberIcon, passwordPhoneNumberLine1,
          passwordPhoneNumberLine2, passwordPhoneNumberValue, passwordPhonePassword,
          passwordPhonePasswordConfirm, passwordPhoneSms, passwordPhoneTitle);
    }
    // getResourceName turns the int id into its full name of the form package:id/entry, so a
    // missing password_phone_sms yields a message ending in id/password_phone_sms.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view fails here at bind time with a NullPointerException, not
    // later when the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
