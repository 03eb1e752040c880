/*
 * Gives typed access to the phone registration layout, whose root is a LinearLayout, through
 * fourteen required child views. inflate builds the tree from R.layout.account_register_phone_lay
 * and then passes its root to bind. bind can also be called on a tree built elsewhere. bind finds
 * every child once, fails on the first missing one, and passes them all to the private
 * constructor. After that the public fields are fixed for the life of the object, so callers never
 * repeat a lookup.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.view.PageTitleView;
import com.syvatra.ministar.R;
import com.syvatra.ministar.account.view.PasswordReviewEditText;
import com.syvatra.ministar.account.view.SmsCodeEditText;

/**
 * An instance exists only after all fourteen lookups in bind succeed. That is what lets every
 * public field be non-null. Each field must appear in the layout under its exact id and with a
 * compatible view type.
 */
public final class AccountRegisterPhoneLayBinding implements ViewBinding {
  /**
   * Kept so getRoot can hand back the layout's root. bind casts whatever view it receives to
   * LinearLayout, so a layout with a different top element fails with ClassCastException once
   * every lookup has passed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView registerPhoneAreaBtn;

  @NonNull
  public final TextView registerPhoneAreaContent;

  @NonNull
  public final ImageView registerPhoneAreaIcon;

  @NonNull
  public final View registerPhoneAreaLine;

  @NonNull
  public final TextView registerPhoneLogin;

  @NonNull
  public final TextView registerPhoneNumberArea;

  @NonNull
  public final ImageView registerPhoneNumberIcon;

  @NonNull
  public final View registerPhoneNumberLine1;

  @NonNull
  public final View registerPhoneNumberLine2;

  @NonNull
  public final EditText registerPhoneNumberValue;

  @NonNull
  public final PasswordReviewEditText registerPhonePassword;

  @NonNull
  public final PasswordReviewEditText registerPhonePasswordConfirm;

  @NonNull
  public final SmsCodeEditText registerPhoneSms;

  @NonNull
  public final PageTitleView registerPhoneTitle;

  /**
   * Private, so bind is the only way to create an instance. It stores arguments without checking
   * them because bind has already rejected every null.
   */
  private AccountRegisterPhoneLayBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView registerPhoneAreaBtn, @NonNull TextView registerPhoneAreaContent,
      @NonNull ImageView registerPhoneAreaIcon, @NonNull View registerPhoneAreaLine,
      @NonNull TextView registerPhoneLogin, @NonNull TextView registerPhoneNumberArea,
      @NonNull ImageView registerPhoneNumberIcon, @NonNull View registerPhoneNumberLine1,
      @NonNull View registerPhoneNumberLine2, @NonNull EditText registerPhoneNumberValue,
      @NonNull PasswordReviewEditText registerPhonePassword,
      @NonNull PasswordReviewEditText registerPhonePasswordConfirm,
      @NonNull SmsCodeEditText registerPhoneSms, @NonNull PageTitleView registerPhoneTitle) {
    this.rootView = rootView;
    this.registerPhoneAreaBtn = registerPhoneAreaBtn;
    this.registerPhoneAreaContent = registerPhoneAreaContent;
    this.registerPhoneAreaIcon = registerPhoneAreaIcon;
    this.registerPhoneAreaLine = registerPhoneAreaLine;
    this.registerPhoneLogin = registerPhoneLogin;
    this.registerPhoneNumberArea = registerPhoneNumberArea;
    this.registerPhoneNumberIcon = registerPhoneNumberIcon;
    this.registerPhoneNumberLine1 = registerPhoneNumberLine1;
    this.registerPhoneNumberLine2 = registerPhoneNumberLine2;
    this.registerPhoneNumberValue = registerPhoneNumberValue;
    this.registerPhonePassword = registerPhonePassword;
    this.registerPhonePasswordConfirm = registerPhonePasswordConfirm;
    this.registerPhoneSms = registerPhoneSms;
    this.registerPhoneTitle = registerPhoneTitle;
  }

  /**
   * Returns the same LinearLayout on every call, narrowing ViewBinding's View return type so
   * callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the tree gets no LayoutParams from a container and stays detached. The caller
   * must add getRoot() to a parent before it can be shown.
   */
  @NonNull
  public static AccountRegisterPhoneLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so the parent only supplies LayoutParams during
   * inflation. Attaching is done afterwards with addView, so bind receives the layout's own root
   * rather than the parent. parent must be non-null whenever attachToParent is true, since addView
   * is called on it.
   */
  @NonNull
  public static AccountRegisterPhoneLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_register_phone_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in a fixed order, so when several ids are absent the exception names only the
   * earliest of them. Usable on a tree inflated by other means, as long as its root is this
   * layout's LinearLayout.
   */
  @NonNull
  public static AccountRegisterPhoneLayBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on the first missing one, id names it.
    int id;
    // A failed lookup breaks out of this labelled block, skips the return and falls through to the
    // throw, with id still holding the id that just failed. For example, if only
    // register_phone_number_value is absent, nine lookups succeed and the tenth breaks out, so the
    // message names that id.
    missingId: {
      id = R.id.register_phone_area_btn;
      ImageView registerPhoneAreaBtn = ViewBindings.findChildViewById(rootView, id);
      if (registerPhoneAreaBtn == null) {
        break missingId;
      }

      id = R.id.register_phone_area_content;
      TextView registerPhoneAreaContent = ViewBindings.findChildViewById(rootView, id);
      if (registerPhoneAreaContent == null) {
        break missingId;
      }

      id = R.id.register_phone_area_icon;
      ImageView registerPhoneAreaIcon = ViewBindings.findChildViewById(rootView, id);
      if (registerPhoneAreaIcon == null) {
        break missingId;
      }

      id = R.id.register_phone_area_line;
      View registerPhoneAreaLine = ViewBindings.findChildViewById(rootView, id);
      if (registerPhoneAreaLine == null) {
        break missingId;
      }

      id = R.id.register_phone_login;
      TextView registerPhoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (registerPhoneLogin == null) {
        break missingId;
      }

      id = R.id.register_phone_number_area;
      TextView registerPhoneNumberArea = ViewBindings.findChildViewById(rootView, id);
      if (registerPhoneNumberArea == null) {
        break missingId;
      }

      id = R.id.register_phone_number_icon;
      ImageView registerPhoneNumberIcon = ViewBindings.findChildViewById(rootView, id);
      if (registerPhoneNumberIcon == null) {
        break missingId;
      }

      id = R.id.register_phone_number_line_1;
      View registerPhoneNumberLine1 = ViewBindings.findChildViewById(rootView, id);
      if (registerPhoneNumberLine1 == null) {
        break missingId;
      }

      id = R.id.register_phone_number_line_2;
      View registerPhoneNumberLine2 = ViewBindings.findChildViewById(rootView, id);
      if (registerPhoneNumberLine2 == null) {
        break missingId;
      }

      id = R.id.register_phone_number_value;
      EditText registerPhoneNumberValue = ViewBindings.findChildViewById(rootView, id);
      if (registerPhoneNumberValue == null) {
        break missingId;
      }

      id = R.id.register_phone_password;
      PasswordReviewEditText registerPhonePassword = ViewBindings.findChildViewById(rootView, id);
      if (registerPhonePassword == null) {
        break missingId;
      }

      id = R.id.register_phone_password_confirm;
      PasswordReviewEditText registerPhonePasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (registerPhonePasswordConfirm == null) {
        break missingId;
      }

      id = R.id.register_phone_sms;
      SmsCodeEditText registerPhoneSms = ViewBindings.findChildViewById(rootView, id);
      if (registerPhoneSms == null) {
        break missingId;
      }

      id = R.id.register_phone_title;
      PageTitleView registerPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (registerPhoneTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null. The cast is the last requirement
      // on rootView.
      return new AccountRegisterPhoneLayBinding((LinearLayout) rootView, registerPhoneAreaBtn,
          registerPhoneAreaContent, registerPhoneAreaIcon, registerPhoneAreaLine,
          registerPhoneLogin, registerPhoneNumberArea, registerPhoneNumberIcon,
          registerPhoneNumberLine1, registerPhoneNumberLine2, registerPhoneNumberValue,
          registerPhonePassword, registerPhonePasswordConfirm, registerPhoneSms, registerPhoneTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable. For an id unknown to these resources it throws Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
