/*
 * Binds the account_login_lay layout, ten views in all: a check box, text views, image views and a
 * ConstraintLayout Group, plus the ConstraintLayout root. Instances come only from bind, either
 * directly or through the inflate overloads. bind looks up each ID in declaration order and builds
 * the binding once all ten are found, or throws with the name of the first absent one. All fields
 * are final, so a binding keeps the views it was built with.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

public final class AccountLoginLayBinding implements ViewBinding {
  /**
   * Cast from the root passed to bind; the cast runs only after all ten lookups succeed, so a root
   * of another class throws ClassCastException at that point.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox loginAgreementCheck;

  @NonNull
  public final TextView loginAgreementDes;

  @NonNull
  public final ImageView loginBtnAccount;

  @NonNull
  public final TextView loginBtnFacebook;

  @NonNull
  public final TextView loginBtnGoogle;

  @NonNull
  public final ImageView loginBtnPhone;

  @NonNull
  public final TextView loginBtnSign;

  @NonNull
  public final ImageView loginLogo;

  @NonNull
  public final ImageView logonBg;

  /**
   * A ConstraintLayout Group is itself a View child, found by ID like the others; setting its
   * visibility applies to the views it references in the layout.
   */
  @NonNull
  public final Group logonGroupAccountPhone;

  private AccountLoginLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox loginAgreementCheck, @NonNull TextView loginAgreementDes,
      @NonNull ImageView loginBtnAccount, @NonNull TextView loginBtnFacebook,
      @NonNull TextView loginBtnGoogle, @NonNull ImageView loginBtnPhone,
      @NonNull TextView loginBtnSign, @NonNull ImageView loginLogo, @NonNull ImageView logonBg,
      @NonNull Group logonGroupAccountPhone) {
    this.rootView = rootView;
    this.loginAgreementCheck = loginAgreementCheck;
    this.loginAgreementDes = loginAgreementDes;
    this.loginBtnAccount = loginBtnAccount;
    this.loginBtnFacebook = loginBtnFacebook;
    this.loginBtnGoogle = loginBtnGoogle;
    this.loginBtnPhone = loginBtnPhone;
    this.loginBtnSign = loginBtnSign;
    this.loginLogo = loginLogo;
    this.logonBg = logonBg;
    this.logonGroupAccountPhone = logonGroupAccountPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountLoginLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root; the caller must add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountLoginLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.account_login_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountLoginLayBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a break jumps out of the block it names the
    // lookup that failed.
    missingId: {
      id = R.id.login_agreement_check;
      CheckBox loginAgreementCheck = ViewBindings.findChildViewById(rootView, id);
      if (loginAgreementCheck == null) {
        break missingId;
      }

      id = R.id.login_agreement_des;
      TextView loginAgreementDes = ViewBindings.findChildViewById(rootView, id);
      if (loginAgreementDes == null) {
        break missingId;
      }

      id = R.id.login_btn_account;
      ImageView loginBtnAccount = ViewBindings.findChildViewById(rootView, id);
      if (loginBtnAccount == null) {
        break missingId;
      }

      id = R.id.login_btn_facebook;
      TextView loginBtnFacebook = ViewBindings.findChildViewById(rootView, id);
      if (loginBtnFacebook == null) {
        break missingId;
      }

      id = R.id.login_btn_google;
      TextView loginBtnGoogle = ViewBindings.findChildViewById(rootView, id);
      if (loginBtnGoogle == null) {
        break missingId;
      }

      id = R.id.login_btn_phone;
      ImageView loginBtnPhone = ViewBindings.findChildViewById(rootView, id);
      if (loginBtnPhone == null) {
        break missingId;
      }

      id = R.id.login_btn_sign;
      TextView loginBtnSign = ViewBindings.findChildViewById(rootView, id);
      if (loginBtnSign == null) {
        break missingId;
      }

      id = R.id.login_logo;
      ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginLogo == null) {
        break missingId;
      }

      id = R.id.logon_bg;
      ImageView logonBg = ViewBindings.findChildViewById(rootView, id);
      if (logonBg == null) {
        break missingId;
      }

      // This is the last of the ten checks; if only logon_group_account_phone is missing, all nine
      // earlier lookups succeed and the message names this ID.
      id = R.id.logon_group_account_phone;
      Group logonGroupAccountPhone = ViewBindings.findChildViewById(rootView, id);
      if (logonGroupAccountPhone == null) {
        break missingId;
      }

      return new AccountLoginLayBinding((ConstraintLayout) rootView, loginAgreementCheck,
          loginAgreementDes, loginBtnAccount, loginBtnFacebook, loginBtnGoogle, loginBtnPhone,
          loginBtnSign, loginLogo, logonBg, logonGroupAccountPhone);
    }
    // getResourceName expands the integer ID into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
