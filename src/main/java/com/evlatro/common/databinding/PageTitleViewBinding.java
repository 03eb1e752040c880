/*
 * Binds the page_title_view layout, a ConstraintLayout root holding six children: two plain Views,
 * two ImageViews and two TextViews. inflate builds the tree and passes the root to bind. bind
 * looks up each child by id in a fixed order and constructs the binding only once all six are
 * found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.R;

public final class PageTitleViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is typed as a plain View, as is statusBar, so callers get only View methods on it
   * without casting.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView goBack;

  @NonNull
  public final TextView rightBtn;

  @NonNull
  public final ImageView rightImgBtn;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView title;

  private PageTitleViewBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomLine,
      @NonNull ImageView goBack, @NonNull TextView rightBtn, @NonNull ImageView rightImgBtn,
      @NonNull View statusBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.goBack = goBack;
    this.rightBtn = rightBtn;
    this.rightImgBtn = rightImgBtn;
    this.statusBar = statusBar;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root is attached by the addView below, so a null
    // parent with attachToParent set to true throws there.
    View root = inflater.inflate(R.layout.page_title_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageTitleViewBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // Lookups run in the order bottomLine, goBack, rightBtn, rightImgBtn, statusBar, title, and id
    // tracks the current one. If, for instance, rightBtn and title are both absent, the exception
    // names rightBtn and the last three lookups never run.
    missingId: {
      id = R.id.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.goBack;
      ImageView goBack = ViewBindings.findChildViewById(rootView, id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.rightBtn;
      TextView rightBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.rightImgBtn;
      ImageView rightImgBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightImgBtn == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; all six children are non-null at this point.
      return new PageTitleViewBinding((ConstraintLayout) rootView, bottomLine, goBack, rightBtn,
          rightImgBtn, statusBar, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
