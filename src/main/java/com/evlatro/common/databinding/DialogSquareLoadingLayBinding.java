/*
 * Binds the dialog_square_loading_lay layout. inflate builds the view tree from that layout and
 * hands its root to bind. bind looks up the one SquareLoadingView child and wraps it together with
 * the FrameLayout root. Callers either inflate fresh views or pass an already inflated root
 * straight to bind.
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
import com.evlatro.common.view.loading.SquareLoadingView;

public final class DialogSquareLoadingLayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SquareLoadingView squareLoadingView;

  private DialogSquareLoadingLayBinding(@NonNull FrameLayout rootView,
      @NonNull SquareLoadingView squareLoadingView) {
    this.rootView = rootView;
    this.squareLoadingView = squareLoadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSquareLoadingLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSquareLoadingLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the root layout params from parent without
    // attaching it. Attaching happens on the next line instead, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_square_loading_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSquareLoadingLayBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.squareLoadingView;
      SquareLoadingView squareLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (squareLoadingView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type fails here
      // with a ClassCastException.
      return new DialogSquareLoadingLayBinding((FrameLayout) rootView, squareLoadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
