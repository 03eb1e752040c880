/*
 * View binding for base_error_view, the error and empty page. inflate reads the layout and passes
 * its root to bind. bind resolves the button and the message text by id and casts the root to
 * LinearLayout. Callers reach both through the final fields.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.R;

/**
 * Binds base_error_view, the error and empty page: a message and a retry button.
 */
public final class BaseErrorViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView baseCommonBtn;

  @NonNull
  public final TextView baseCommonTv;

  private BaseErrorViewBinding(@NonNull LinearLayout rootView, @NonNull TextView baseCommonBtn,
      @NonNull TextView baseCommonTv) {
    this.rootView = rootView;
    this.baseCommonBtn = baseCommonBtn;
    this.baseCommonTv = baseCommonTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the root gets LayoutParams only once it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root's layout_ attributes take effect while it stays detached;
    // addView then attaches it only on request, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.base_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseErrorViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    // id always holds the child being looked for, so after a break it names the missing view.
    missingId: {
      id = R.id.base_common_btn;
      // Both children must be TextViews; findChildViewById looks below the root, never at the root
      // itself.
      TextView baseCommonBtn = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonBtn == null) {
        break missingId;
      }

      id = R.id.base_common_tv;
      TextView baseCommonTv = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTv == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a LinearLayout.
      return new BaseErrorViewBinding((LinearLayout) rootView, baseCommonBtn, baseCommonTv);
    }
    // Turns the int id into a resource name such as "<package>:id/base_common_tv" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
