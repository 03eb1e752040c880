/*
 * Binds the account_bind_mail_lay layout, which holds cancel and confirm buttons, an
 * SmsCodeEditText, a page title and an address row made of an EditText, an icon and a divider
 * view. Callers get a binding from inflate or from bind on an existing view. inflate builds the
 * tree from the layout resource and then passes it to bind. bind resolves each child by ID and
 * builds the object through the private constructor only once all seven are present, so every
 * public field is non-null for the binding's life.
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
import com.syvatra.ministar.account.view.SmsCodeEditText;

public final class AccountBindMailLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bindMailCancelBtn;

  @NonNull
  public final TextView bindMailConfirmBtn;

  @NonNull
  public final SmsCodeEditText bindMailSms;

  @NonNull
  public final PageTitleView bindMailTitle;

  @NonNull
  public final EditText bindMailValueContent;

  @NonNull
  public final ImageView bindMailValueIcon;

  @NonNull
  public final View bindMailValueLine;

  private AccountBindMailLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bindMailCancelBtn, @NonNull TextView bindMailConfirmBtn,
      @NonNull SmsCodeEditText bindMailSms, @NonNull PageTitleView bindMailTitle,
      @NonNull EditText bindMailValueContent, @NonNull ImageView bindMailValueIcon,
      @NonNull View bindMailValueLine) {
    this.rootView = rootView;
    this.bindMailCancelBtn = bindMailCancelBtn;
    this.bindMailConfirmBtn = bindMailConfirmBtn;
    this.bindMailSms = bindMailSms;
    this.bindMailTitle = bindMailTitle;
    this.bindMailValueContent = bindMailValueContent;
    this.bindMailValueIcon = bindMailValueIcon;
    this.bindMailValueLine = bindMailValueLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBindMailLayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout params from a container and is not attached
    // anywhere; the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountBindMailLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true, so the inflater returns the layout's
    // own root rather than the parent; the root is then added by hand. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.account_bind_mail_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountBindMailLayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its ID in id before searching; the first null result breaks out of this
    // labeled block to the throw below, so views after the missing one are never searched.
    missingId: {
      id = R.id.bind_mail_cancel_btn;
      TextView bindMailCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (bindMailCancelBtn == null) {
        break missingId;
      }

      id = R.id.bind_mail_confirm_btn;
      TextView bindMailConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (bindMailConfirmBtn == null) {
        break missingId;
      }

      id = R.id.bind_mail_sms;
      SmsCodeEditText bindMailSms = ViewBindings.findChildViewById(rootView, id);
      if (bindMailSms == null) {
        break missingId;
      }

      id = R.id.bind_mail_title;
      PageTitleView bindMailTitle = ViewBindings.findChildViewById(rootView, id);
      if (bindMailTitle == null) {
        break missingId;
      }

      id = R.id.bind_mail_value_content;
      EditText bindMailValueContent = ViewBindings.findChildViewById(rootView, id);
      if (bindMailValueContent == null) {
        break missingId;
      }

      id = R.id.bind_mail_value_icon;
      ImageView bindMailValueIcon = ViewBindings.findChildViewById(rootView, id);
      if (bindMailValueIcon == null) {
        break missingId;
      }

      id = R.id.bind_mail_value_line;
      View bindMailValueLine = ViewBindings.findChildViewById(rootView, id);
      if (bindMailValueLine == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a ConstraintLayout; any other root type
      // fails here with ClassCastException even when every child was found.
      return new AccountBindMailLayBinding((ConstraintLayout) rootView, bindMailCancelBtn,
          bindMailConfirmBtn, bindMailSms, bindMailTitle, bindMailValueContent, bindMailValueIcon,
          bindMailValueLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id holds the ID from the failed step, so the message names exactly the view that was not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
