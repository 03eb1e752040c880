/*
 * Binds an SMS code input row made of a code button, a tip text, the edit field, an icon and a
 * divider line, all found as children of a caller-supplied parent. inflate attaches the layout's
 * children to that parent and passes the parent to bind. bind looks the five views up in a fixed
 * order and throws on the first one that is absent.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

public final class ViewSmsCodeEditTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView codeBtn;

  @NonNull
  public final TextView codeTip;

  @NonNull
  public final EditText edit;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View line;

  private ViewSmsCodeEditTextBinding(@NonNull View rootView, @NonNull TextView codeBtn,
      @NonNull TextView codeTip, @NonNull EditText edit, @NonNull ImageView icon,
      @NonNull View line) {
    this.rootView = rootView;
    this.codeBtn = codeBtn;
    this.codeTip = codeTip;
    this.edit = edit;
    this.icon = icon;
    this.line = line;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Throws at once on a null parent, since the layout has no root of its own to return and the
   * parent becomes the binding's root.
   */
  @NonNull
  public static ViewSmsCodeEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_sms_code_edit_text, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSmsCodeEditTextBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in the order code_btn, code_tip, edit, icon, line. If both code_btn and icon
    // were missing, the exception would name only code_btn, because the block is left at the first
    // null.
    missingId: {
      id = R.id.code_btn;
      TextView codeBtn = ViewBindings.findChildViewById(rootView, id);
      if (codeBtn == null) {
        break missingId;
      }

      id = R.id.code_tip;
      TextView codeTip = ViewBindings.findChildViewById(rootView, id);
      if (codeTip == null) {
        break missingId;
      }

      id = R.id.edit;
      EditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      return new ViewSmsCodeEditTextBinding(rootView, codeBtn, codeTip, edit, icon, line);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows the layout
    // id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
