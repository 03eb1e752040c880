/*
 * Binds the base_tab_view layout, a Lottie animation and a title text, which inflate places
 * straight into a caller-supplied parent. The parent itself then becomes the binding root. bind
 * finds both children under that root, in order, and throws, naming the first missing id.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.evlatro.common.R;

import java.util.Objects;

public final class BaseTabViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LottieAnimationView baseCommonTabAnim;

  @NonNull
  public final TextView baseCommonTabTitle;

  private BaseTabViewBinding(@NonNull View rootView,
      @NonNull LottieAnimationView baseCommonTabAnim, @NonNull TextView baseCommonTabTitle) {
    this.rootView = rootView;
    this.baseCommonTabAnim = baseCommonTabAnim;
    this.baseCommonTabTitle = baseCommonTabTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" before inflating, because the layout has nowhere to go
    // without a container.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent, so no separate root view is
    // kept.
    inflater.inflate(R.layout.base_tab_view, parent);
    // Binds against parent, so getRoot returns the caller's container, and the lookups search
    // everything under it.
    return bind(parent);
  }

  @NonNull
  public static BaseTabViewBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    // The animation view is checked first, so a layout missing both children reports
    // base_common_tab_anim.
    missingId: {
      id = R.id.base_common_tab_anim;
      LottieAnimationView baseCommonTabAnim = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabAnim == null) {
        break missingId;
      }

      id = R.id.base_common_tab_title;
      TextView baseCommonTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabTitle == null) {
        break missingId;
      }

      return new BaseTabViewBinding(rootView, baseCommonTabAnim, baseCommonTabTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
