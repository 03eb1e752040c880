/*
 * Gives typed access to the account safety layout, whose root is a ConstraintLayout, through nine
 * required children. These are a PageTitleView, two TextViews and six AccountItemView rows. Views
 * come from inflate using R.layout.account_safety_lay, or from a tree passed straight to bind.
 * bind looks up each id in order and throws on the first one that is absent. Otherwise it builds
 * an instance whose final fields keep those references for its whole life.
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

import com.evlatro.common.view.PageTitleView;
import com.syvatra.ministar.R;
import com.syvatra.ministar.account.edit.view.AccountItemView;

/**
 * All nine public fields are non-null in any instance, since bind throws before construction if
 * any child is missing.
 */
public final class AccountSafetyLayBinding implements ViewBinding {
  /**
   * Holds the root that bind cast to ConstraintLayout. A root of another type causes
   * ClassCastException after the lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountSafetyBindTitle;

  @NonNull
  public final AccountItemView accountSafetyEmail;

  @NonNull
  public final AccountItemView accountSafetyFacebook;

  @NonNull
  public final AccountItemView accountSafetyGoogle;

  @NonNull
  public final AccountItemView accountSafetyPassword;

  @NonNull
  public final AccountItemView accountSafetyPhone;

  @NonNull
  public final PageTitleView accountSafetyTitle;

  @NonNull
  public final AccountItemView accountSafetyUser;

  @NonNull
  public final TextView accountSafetyUserTitle;

  /**
   * Reachable only from bind, which has already checked every argument for null.
   */
  private AccountSafetyLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountSafetyBindTitle, @NonNull AccountItemView accountSafetyEmail,
      @NonNull AccountItemView accountSafetyFacebook, @NonNull AccountItemView accountSafetyGoogle,
      @NonNull AccountItemView accountSafetyPassword, @NonNull AccountItemView accountSafetyPhone,
      @NonNull PageTitleView accountSafetyTitle, @NonNull AccountItemView accountSafetyUser,
      @NonNull TextView accountSafetyUserTitle) {
    this.rootView = rootView;
    this.accountSafetyBindTitle = accountSafetyBindTitle;
    this.accountSafetyEmail = accountSafetyEmail;
    this.accountSafetyFacebook = accountSafetyFacebook;
    this.accountSafetyGoogle = accountSafetyGoogle;
    this.accountSafetyPassword = accountSafetyPassword;
    this.accountSafetyPhone = accountSafetyPhone;
    this.accountSafetyTitle = accountSafetyTitle;
    this.accountSafetyUser = accountSafetyUser;
    this.accountSafetyUserTitle = accountSafetyUserTitle;
  }

  /**
   * Returns the stored root each call, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root has no container LayoutParams and is not attached until
   * the caller adds getRoot() somewhere.
   */
  @NonNull
  public static AccountSafetyLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; the parent only shapes LayoutParams, and addView attaches afterwards
   * when asked. Either way, bind receives the layout's own root. attachToParent true with a null
   * parent fails at addView.
   */
  @NonNull
  public static AccountSafetyLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_safety_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree rooted at this layout's ConstraintLayout. Only the first missing id in lookup
   * order is reported.
   */
  @NonNull
  public static AccountSafetyLayBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on the first missing one, id names it.
    int id;
    // Each null result breaks out here, skipping construction, and id keeps the failed id for the
    // message. For example, if account_safety_google alone is missing, the first three lookups
    // pass and the fourth breaks out.
    missingId: {
      id = R.id.account_safety_bind_title;
      TextView accountSafetyBindTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountSafetyBindTitle == null) {
        break missingId;
      }

      id = R.id.account_safety_email;
      AccountItemView accountSafetyEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountSafetyEmail == null) {
        break missingId;
      }

      id = R.id.account_safety_facebook;
      AccountItemView accountSafetyFacebook = ViewBindings.findChildViewById(rootView, id);
      if (accountSafetyFacebook == null) {
        break missingId;
      }

      id = R.id.account_safety_google;
      AccountItemView accountSafetyGoogle = ViewBindings.findChildViewById(rootView, id);
      if (accountSafetyGoogle == null) {
        break missingId;
      }

      id = R.id.account_safety_password;
      AccountItemView accountSafetyPassword = ViewBindings.findChildViewById(rootView, id);
      if (accountSafetyPassword == null) {
        break missingId;
      }

      id = R.id.account_safety_phone;
      AccountItemView accountSafetyPhone = ViewBindings.findChildViewById(rootView, id);
      if (accountSafetyPhone == null) {
        break missingId;
      }

      id = R.id.account_safety_title;
      PageTitleView accountSafetyTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountSafetyTitle == null) {
        break missingId;
      }

      id = R.id.account_safety_user;
      AccountItemView accountSafetyUser = ViewBindings.findChildViewById(rootView, id);
      if (accountSafetyUser == null) {
        break missingId;
      }

      id = R.id.account_safety_user_title;
      TextView accountSafetyUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountSafetyUserTitle == null) {
        break missingId;
      }

      return new AccountSafetyLayBinding((ConstraintLayout) rootView, accountSafetyBindTitle,
          accountSafetyEmail, accountSafetyFacebook, accountSafetyGoogle, accountSafetyPassword,
          accountSafetyPhone, accountSafetyTitle, accountSafetyUser, accountSafetyUserTitle);
    }
    // Maps the int id to its package:type/entry name. An id unknown to the resources makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
