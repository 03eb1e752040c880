/*
 * Binds the language_switch_item_view layout, whose root is a lone TextView, so there are no
 * children to look up.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syvatra.ministar.R;

public final class LanguageSwitchItemViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView languageSwitchItemTv;

  private LanguageSwitchItemViewBinding(@NonNull TextView rootView,
      @NonNull TextView languageSwitchItemTv) {
    this.rootView = rootView;
    this.languageSwitchItemTv = languageSwitchItemTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageSwitchItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageSwitchItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the TextView itself, which bind needs; attaching during
    // inflation would return the parent instead.
    View root = inflater.inflate(R.layout.language_switch_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageSwitchItemViewBinding bind(@NonNull View rootView) {
    // A cast of null does not throw, so without this check a null root would pass into both
    // fields. Here it fails at once with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same TextView fills both the root and languageSwitchItemTv, so getRoot and that field
    // return one object. A root that is not a TextView throws ClassCastException.
    return new LanguageSwitchItemViewBinding((TextView) rootView, (TextView) rootView);
  }
}
