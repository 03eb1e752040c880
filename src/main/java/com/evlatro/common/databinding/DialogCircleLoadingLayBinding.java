/*
 * Binds the dialog_circle_loading_lay layout, whose FrameLayout root holds a single
 * CircleLoadingView. Both inflate overloads create the root and hand it to bind. bind returns a
 * binding only when that one child is found, and otherwise throws, naming the missing id.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.R;
import com.evlatro.common.view.loading.CircleLoadingView;

public final class DialogCircleLoadingLayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleLoadingView circleLoadingView;

  private DialogCircleLoadingLayBinding(@NonNull FrameLayout rootView,
      @NonNull CircleLoadingView circleLoadingView) {
    this.rootView = rootView;
    this.circleLoadingView = circleLoadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCircleLoadingLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes stay unresolved until the view is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCircleLoadingLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point; it is attached afterwards, and only if
    // asked. A null parent combined with attachToParent true throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.dialog_circle_loading_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCircleLoadingLayBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    // With a single lookup, the only id this block can report is circleLoadingView.
    missingId: {
      id = R.id.circleLoadingView;
      CircleLoadingView circleLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (circleLoadingView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here instead of the
      // missing-view error.
      return new DialogCircleLoadingLayBinding((FrameLayout) rootView, circleLoadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
