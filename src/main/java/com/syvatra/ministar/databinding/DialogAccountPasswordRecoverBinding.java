/*
 * Binds the dialog_account_password_recover layout to typed fields: a FrameLayout root holding an
 * ImageView with id close, two icon and name pairs, and a title text view. inflate builds the view
 * tree unattached, adds it to parent only on request, and calls bind. bind looks up each id in
 * order and throws a message naming the first one it cannot find.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

public final class DialogAccountPasswordRecoverBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView mailIcon;

  @NonNull
  public final TextView mailName;

  @NonNull
  public final ImageView phoneIcon;

  @NonNull
  public final TextView phoneName;

  @NonNull
  public final TextView title;

  private DialogAccountPasswordRecoverBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView close, @NonNull ImageView mailIcon, @NonNull TextView mailName,
      @NonNull ImageView phoneIcon, @NonNull TextView phoneName, @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.mailIcon = mailIcon;
    this.mailName = mailName;
    this.phoneIcon = phoneIcon;
    this.phoneName = phoneName;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAccountPasswordRecoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only shapes layout params during inflation; the root is added to it only when
   * attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static DialogAccountPasswordRecoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_account_password_recover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAccountPasswordRecoverBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the missing view. For example, if
    // phone_icon is absent, close, mail_icon and mail_name are found, phone_name and title are
    // never looked up, and the message carries phone_icon's resource name.
    missingId: {
      id = R.id.close;
      // findChildViewById searches only below rootView, so a generic id such as title or close
      // resolves inside this dialog's own tree.
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.mail_icon;
      ImageView mailIcon = ViewBindings.findChildViewById(rootView, id);
      if (mailIcon == null) {
        break missingId;
      }

      id = R.id.mail_name;
      TextView mailName = ViewBindings.findChildViewById(rootView, id);
      if (mailName == null) {
        break missingId;
      }

      id = R.id.phone_icon;
      ImageView phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.phone_name;
      TextView phoneName = ViewBindings.findChildViewById(rootView, id);
      if (phoneName == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The FrameLayout cast throws a ClassCastException if bind is given a root of another type.
      return new DialogAccountPasswordRecoverBinding((FrameLayout) rootView, close, mailIcon,
          mailName, phoneIcon, phoneName, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
