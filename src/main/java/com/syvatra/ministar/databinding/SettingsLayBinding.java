/*
 * Binds the eight required views of the settings_lay layout to typed fields. These are six
 * SettingsItemView rows, one TextView and one PageTitleView. inflate creates the tree from the
 * layout and passes its root to bind. bind checks the ids in a fixed order and either builds the
 * binding or throws naming the first missing id. After construction the fields never change, so
 * the views a caller gets always belong to the inflated or supplied root.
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
import com.syvatra.ministar.settings.view.SettingsItemView;

public final class SettingsLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The six SettingsItemView fields are matched by class as well as id. A view of another class
   * under one of these ids causes a ClassCastException in bind.
   */
  @NonNull
  public final SettingsItemView settingsAbout;

  @NonNull
  public final SettingsItemView settingsAccount;

  @NonNull
  public final SettingsItemView settingsDevMode;

  /**
   * Unlike the rows around it, this entry is a plain TextView, so it is bound without the
   * SettingsItemView type.
   */
  @NonNull
  public final TextView settingsExit;

  @NonNull
  public final SettingsItemView settingsLanguage;

  @NonNull
  public final SettingsItemView settingsPrivacyPolicy;

  @NonNull
  public final SettingsItemView settingsUserAgreement;

  /**
   * The id is the short name title, which appears last in the lookup order.
   */
  @NonNull
  public final PageTitleView title;

  private SettingsLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingsItemView settingsAbout, @NonNull SettingsItemView settingsAccount,
      @NonNull SettingsItemView settingsDevMode, @NonNull TextView settingsExit,
      @NonNull SettingsItemView settingsLanguage, @NonNull SettingsItemView settingsPrivacyPolicy,
      @NonNull SettingsItemView settingsUserAgreement, @NonNull PageTitleView title) {
    this.rootView = rootView;
    this.settingsAbout = settingsAbout;
    this.settingsAccount = settingsAccount;
    this.settingsDevMode = settingsDevMode;
    this.settingsExit = settingsExit;
    this.settingsLanguage = settingsLanguage;
    this.settingsPrivacyPolicy = settingsPrivacyPolicy;
    this.settingsUserAgreement = settingsUserAgreement;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false for the inflater so the layout root is returned to bind. When the
    // caller asks to attach, addView does it afterwards and requires parent to be non-null.
    View root = inflater.inflate(R.layout.settings_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsLayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.settings_about;
      // The lookup order follows the field list: about, account, dev_mode, exit, language,
      // privacy_policy, user_agreement, then title.
      SettingsItemView settingsAbout = ViewBindings.findChildViewById(rootView, id);
      if (settingsAbout == null) {
        break missingId;
      }

      id = R.id.settings_account;
      SettingsItemView settingsAccount = ViewBindings.findChildViewById(rootView, id);
      if (settingsAccount == null) {
        break missingId;
      }

      id = R.id.settings_dev_mode;
      SettingsItemView settingsDevMode = ViewBindings.findChildViewById(rootView, id);
      if (settingsDevMode == null) {
        break missingId;
      }

      id = R.id.settings_exit;
      // A view found under settings_exit must be a TextView. Another type fails the implicit cast
      // at this assignment.
      TextView settingsExit = ViewBindings.findChildViewById(rootView, id);
      if (settingsExit == null) {
        break missingId;
      }

      id = R.id.settings_language;
      SettingsItemView settingsLanguage = ViewBindings.findChildViewById(rootView, id);
      if (settingsLanguage == null) {
        break missingId;
      }

      id = R.id.settings_privacy_policy;
      SettingsItemView settingsPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (settingsPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.settings_user_agreement;
      SettingsItemView settingsUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (settingsUserAgreement == null) {
        break missingId;
      }

      id = R.id.title;
      // This is the last check, so if the eighth view is the only one missing, id ends at
      // R.id.title.
      PageTitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only with all eight views found. The root itself must be a ConstraintLayout, or
      // this cast throws a ClassCastException.
      return new SettingsLayBinding((ConstraintLayout) rootView, settingsAbout, settingsAccount,
          settingsDevMode, settingsExit, settingsLanguage, settingsPrivacyPolicy,
          settingsUserAgreement, title);
    }
    // Example: with both settings_exit and title absent, the lookup stops at the fourth id. The
    // message names settings_exit and never reports title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
