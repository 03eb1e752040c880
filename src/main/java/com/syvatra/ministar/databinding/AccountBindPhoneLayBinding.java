/*
 * Binds the account_bind_phone_lay layout: an area-code row with a button, text, icon and divider,
 * a number row with area label, icon, two dividers and an EditText, plus an SmsCodeEditText, a
 * page title and confirm and cancel buttons. The inflate overloads build the view tree from the
 * layout resource and pass it to bind. bind resolves all thirteen children by ID in a fixed order
 * and constructs the binding only when none is missing. The private constructor then stores them
 * in public final fields that callers read directly. The binding holds no other state.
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

public final class AccountBindPhoneLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bindPhoneAreaBtn;

  @NonNull
  public final TextView bindPhoneAreaContent;

  @NonNull
  public final ImageView bindPhoneAreaIcon;

  @NonNull
  public final View bindPhoneAreaLine;

  @NonNull
  public final TextView bindPhoneBtn;

  @NonNull
  public final TextView bindPhoneCancelBtn;

  @NonNull
  public final TextView bindPhoneNumberArea;

  @NonNull
  public final ImageView bindPhoneNumberIcon;

  @NonNull
  public final View bindPhoneNumberLine1;

  @NonNull
  public final View bindPhoneNumberLine2;

  @NonNull
  public final EditText bindPhoneNumberValue;

  @NonNull
  public final SmsCodeEditText bindPhoneSms;

  @NonNull
  public final PageTitleView bindPhoneTitle;

  /**
   * Private so that bind, after its null checks, is the only caller; the argument order must match
   * the call in bind exactly, since several parameters share a type and a swap would still
   * compile.
   */
  private AccountBindPhoneLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bindPhoneAreaBtn, @NonNull TextView bindPhoneAreaContent,
      @NonNull ImageView bindPhoneAreaIcon, @NonNull View bindPhoneAreaLine,
      @NonNull TextView bindPhoneBtn, @NonNull TextView bindPhoneCancelBtn,
      @NonNull TextView bindPhoneNumberArea, @NonNull ImageView bindPhoneNumberIcon,
      @NonNull View bindPhoneNumberLine1, @NonNull View bindPhoneNumberLine2,
      @NonNull EditText bindPhoneNumberValue, @NonNull SmsCodeEditText bindPhoneSms,
      @NonNull PageTitleView bindPhoneTitle) {
    this.rootView = rootView;
    this.bindPhoneAreaBtn = bindPhoneAreaBtn;
    this.bindPhoneAreaContent = bindPhoneAreaContent;
    this.bindPhoneAreaIcon = bindPhoneAreaIcon;
    this.bindPhoneAreaLine = bindPhoneAreaLine;
    this.bindPhoneBtn = bindPhoneBtn;
    this.bindPhoneCancelBtn = bindPhoneCancelBtn;
    this.bindPhoneNumberArea = bindPhoneNumberArea;
    this.bindPhoneNumberIcon = bindPhoneNumberIcon;
    this.bindPhoneNumberLine1 = bindPhoneNumberLine1;
    this.bindPhoneNumberLine2 = bindPhoneNumberLine2;
    this.bindPhoneNumberValue = bindPhoneNumberValue;
    this.bindPhoneSms = bindPhoneSms;
    this.bindPhoneTitle = bindPhoneTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBindPhoneLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached until
    // the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountBindPhoneLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the inflated root, not the parent, which bind
    // requires; when attachToParent is true the root is added afterwards, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.account_bind_phone_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountBindPhoneLayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order listed and each writes its ID to id first. The first null breaks
    // out of this block, skips the remaining searches and leads to the exception below.
    missingId: {
      id = R.id.bind_phone_area_btn;
      ImageView bindPhoneAreaBtn = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneAreaBtn == null) {
        break missingId;
      }

      id = R.id.bind_phone_area_content;
      TextView bindPhoneAreaContent = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneAreaContent == null) {
        break missingId;
      }

      id = R.id.bind_phone_area_icon;
      ImageView bindPhoneAreaIcon = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneAreaIcon == null) {
        break missingId;
      }

      id = R.id.bind_phone_area_line;
      View bindPhoneAreaLine = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneAreaLine == null) {
        break missingId;
      }

      id = R.id.bind_phone_btn;
      TextView bindPhoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneBtn == null) {
        break missingId;
      }

      id = R.id.bind_phone_cancel_btn;
      TextView bindPhoneCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneCancelBtn == null) {
        break missingId;
      }

      id = R.id.bind_phone_number_area;
      TextView bindPhoneNumberArea = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneNumberArea == null) {
        break missingId;
      }

      id = R.id.bind_phone_number_icon;
      ImageView bindPhoneNumberIcon = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneNumberIcon == null) {
        break missingId;
      }

      id = R.id.bind_phone_number_line_1;
      View bindPhoneNumberLine1 = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneNumberLine1 == null) {
        break missingId;
      }

      id = R.id.bind_phone_number_line_2;
      View bindPhoneNumberLine2 = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneNumberLine2 == null) {
        break missingId;
      }

      id = R.id.bind_phone_number_value;
      // The result type is inferred from the variable, so a view with this ID that is not an
      // EditText fails with ClassCastException here, not with the missing-view message.
      EditText bindPhoneNumberValue = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneNumberValue == null) {
        break missingId;
      }

      id = R.id.bind_phone_sms;
      // Same typed lookup: the view found under bind_phone_sms must be an SmsCodeEditText or a
      // subclass of it.
      SmsCodeEditText bindPhoneSms = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneSms == null) {
        break missingId;
      }

      id = R.id.bind_phone_title;
      PageTitleView bindPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; a layout whose root type changes makes bind
      // fail here after all thirteen lookups succeed.
      return new AccountBindPhoneLayBinding((ConstraintLayout) rootView, bindPhoneAreaBtn,
          bindPhoneAreaContent, bindPhoneAreaIcon, bindPhoneAreaLine, bindPhoneBtn,
          bindPhoneCancelBtn, bindPhoneNumberArea, bindPhoneNumberIcon, bindPhoneNumberLine1,
          bindPhoneNumberLine2, bindPhoneNumberValue, bindPhoneSms, bindPhoneTitle);
    }
    // For example, if bind_phone_number_line_2 is absent, id still holds that ID, and the message
    // names it rather than any earlier view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
