/*
 * Binds the dialog_common_bottom_lay layout: a ConstraintLayout root with a close image, a
 * RecyclerView, and title and subtitle texts. The inflate overloads create the root and pass it to
 * bind. bind resolves all four children in order before constructing the binding, so each public
 * field is non-null. The first missing child stops the lookups with a NullPointerException that
 * names its id.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.R;

public final class DialogCommonBottomLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final RecyclerView dialogRecycler;

  @NonNull
  public final TextView dialogSubTitle;

  @NonNull
  public final TextView dialogTitle;

  private DialogCommonBottomLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dialogClose, @NonNull RecyclerView dialogRecycler,
      @NonNull TextView dialogSubTitle, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogClose = dialogClose;
    this.dialogRecycler = dialogRecycler;
    this.dialogSubTitle = dialogSubTitle;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonBottomLayBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form leaves the root's layout_ attributes unused until the view is attached
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonBottomLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached separately below, only when requested. If attachToParent is true with a
    // null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_common_bottom_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonBottomLayBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    // The order is dialog_close, dialog_recycler, dialog_sub_title, then dialog_title. For
    // example, if the recycler and the title are both gone, only dialog_recycler is named.
    missingId: {
      id = R.id.dialog_close;
      ImageView dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialog_recycler;
      RecyclerView dialogRecycler = ViewBindings.findChildViewById(rootView, id);
      if (dialogRecycler == null) {
        break missingId;
      }

      id = R.id.dialog_sub_title;
      TextView dialogSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogSubTitle == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException once
      // the children have been found.
      return new DialogCommonBottomLayBinding((ConstraintLayout) rootView, dialogClose,
          dialogRecycler, dialogSubTitle, dialogTitle);
    }
    // getResourceName gives the "package:id/entry" form of the first missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
