/*
 * Holds the ConstraintLayout root of one inflated layout and ten child views: five TextViews, one
 * plain View, one EditText, two PasswordReviewEditTexts and one PageTitleView. Callers get an
 * instance only through inflate or bind, since the constructor is private. bind looks up each
 * child by id in a fixed order and either returns a holder whose fields are all non-null or throws
 * naming the first missing id. No field changes after construction.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.view.PageTitleView;
import com.syvatra.ministar.R;
import com.syvatra.ministar.account.view.PasswordReviewEditText;

public final class AccountRegisterAccountLayBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; it is the view given to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView registerAccountLogin;

  @NonNull
  public final TextView registerAccountName;

  @NonNull
  public final View registerAccountNameLine;

  @NonNull
  public final EditText registerAccountNameValue;

  @NonNull
  public final TextView registerAccountPassword;

  @NonNull
  public final TextView registerAccountPasswordConfirm;

  /**
   * Declared, and looked up in bind, before registerAccountPasswordValue; the lookup order only
   * decides which id is reported when several are missing.
   */
  @NonNull
  public final PasswordReviewEditText registerAccountPasswordConfirmValue;

  @NonNull
  public final PasswordReviewEditText registerAccountPasswordValue;

  @NonNull
  public final TextView registerAccountRegister;

  @NonNull
  public final PageTitleView registerAccountTitle;

  /**
   * Only bind calls this, passing views already checked for null, so the argument order must match
   * the order bind uses.
   */
  private AccountRegisterAccountLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView registerAccountLogin, @NonNull TextView registerAccountName,
      @NonNull View registerAccountNameLine, @NonNull EditText registerAccountNameValue,
      @NonNull TextView registerAccountPassword, @NonNull TextView registerAccountPasswordConfirm,
      @NonNull PasswordReviewEditText registerAccountPasswordConfirmValue,
      @NonNull PasswordReviewEditText registerAccountPasswordValue,
      @NonNull TextView registerAccountRegister, @NonNull PageTitleView registerAccountTitle) {
    this.rootView = rootView;
    this.registerAccountLogin = registerAccountLogin;
    this.registerAccountName = registerAccountName;
    this.registerAccountNameLine = registerAccountNameLine;
    this.registerAccountNameValue = registerAccountNameValue;
    this.registerAccountPassword = registerAccountPassword;
    this.registerAccountPasswordConfirm = registerAccountPasswordConfirm;
    this.registerAccountPasswordConfirmValue = registerAccountPasswordConfirmValue;
    this.registerAccountPasswordValue = registerAccountPasswordValue;
    this.registerAccountRegister = registerAccountRegister;
    this.registerAccountTitle = registerAccountTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountRegisterAccountLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountRegisterAccountLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root instead of parent; parent, if
    // given, still supplies layout params.
    View root = inflater.inflate(R.layout.account_register_account_lay, parent, false);
    // Manual attach after inflation; parent must be non-null when attachToParent is true, since
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountRegisterAccountLayBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id set to the failing id; the block
    // otherwise always returns, so the code after it runs only on a miss.
    missingId: {
      // Lookups stop at the first miss: if register_account_login and register_account_title are
      // both absent, only register_account_login is reported.
      id = R.id.register_account_login;
      TextView registerAccountLogin = ViewBindings.findChildViewById(rootView, id);
      if (registerAccountLogin == null) {
        break missingId;
      }

      id = R.id.register_account_name;
      TextView registerAccountName = ViewBindings.findChildViewById(rootView, id);
      if (registerAccountName == null) {
        break missingId;
      }

      id = R.id.register_account_name_line;
      View registerAccountNameLine = ViewBindings.findChildViewById(rootView, id);
      if (registerAccountNameLine == null) {
        break missingId;
      }

      id = R.id.register_account_name_value;
      EditText registerAccountNameValue = ViewBindings.findChildViewById(rootView, id);
      if (registerAccountNameValue == null) {
        break missingId;
      }

      id = R.id.register_account_password;
      TextView registerAccountPassword = ViewBindings.findChildViewById(rootView, id);
      if (registerAccountPassword == null) {
        break missingId;
      }

      id = R.id.register_account_password_confirm;
      TextView registerAccountPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (registerAccountPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.register_account_password_confirm_value;
      // PasswordReviewEditText is found under its own id; a view of another type under this id
      // would fail with ClassCastException at this assignment.
      PasswordReviewEditText registerAccountPasswordConfirmValue = ViewBindings.findChildViewById(rootView, id);
      if (registerAccountPasswordConfirmValue == null) {
        break missingId;
      }

      id = R.id.register_account_password_value;
      PasswordReviewEditText registerAccountPasswordValue = ViewBindings.findChildViewById(rootView, id);
      if (registerAccountPasswordValue == null) {
        break missingId;
      }

      id = R.id.register_account_register;
      TextView registerAccountRegister = ViewBindings.findChildViewById(rootView, id);
      if (registerAccountRegister == null) {
        break missingId;
      }

      id = R.id.register_account_title;
      PageTitleView registerAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (registerAccountTitle == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed, so no null view reaches the constructor.
      return new AccountRegisterAccountLayBinding((ConstraintLayout) rootView,
          registerAccountLogin, registerAccountName, registerAccountNameLine,
          registerAccountNameValue, registerAccountPassword, registerAccountPasswordConfirm,
          registerAccountPasswordConfirmValue, registerAccountPasswordValue,
          registerAccountRegister, registerAccountTitle);
    }
    // getResourceName maps the int id to its full name of the form package:id/entry, e.g. ending
    // in id/register_account_title when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException at bind time rather than on first use
    // of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
