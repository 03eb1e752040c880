/*
 * Wraps the keyboard_popup_view layout, whose root is a ShadowLayout from the common view library,
 * and exposes its RecyclerView and top-line ImageView. The constructor is private, so instances
 * come only from inflate or bind. bind resolves both children and returns a binding only when each
 * one is present.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.view.shadow.ShadowLayout;
import com.syvatra.ministar.R;

public final class KeyboardPopupViewBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final RecyclerView keyboardPopupRecycler;

  @NonNull
  public final ImageView keyboardPopupTopLine;

  private KeyboardPopupViewBinding(@NonNull ShadowLayout rootView,
      @NonNull RecyclerView keyboardPopupRecycler, @NonNull ImageView keyboardPopupTopLine) {
    this.rootView = rootView;
    this.keyboardPopupRecycler = keyboardPopupRecycler;
    this.keyboardPopupTopLine = keyboardPopupTopLine;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardPopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so that the inflater returns the inflated view itself rather than the
    // parent. The optional addView below then attaches it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.keyboard_popup_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardPopupViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // findChildViewById searches beneath the root, so the recycler and the top line must be
    // descendants. The root's own id is not checked.
    missingId: {
      id = R.id.keyboard_popup_recycler;
      RecyclerView keyboardPopupRecycler = ViewBindings.findChildViewById(rootView, id);
      if (keyboardPopupRecycler == null) {
        break missingId;
      }

      id = R.id.keyboard_popup_top_line;
      ImageView keyboardPopupTopLine = ViewBindings.findChildViewById(rootView, id);
      if (keyboardPopupTopLine == null) {
        break missingId;
      }

      // A root that is not a ShadowLayout throws ClassCastException at this cast.
      return new KeyboardPopupViewBinding((ShadowLayout) rootView, keyboardPopupRecycler,
          keyboardPopupTopLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
