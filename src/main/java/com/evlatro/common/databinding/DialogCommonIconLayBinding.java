/*
 * Binds the dialog_common_icon_lay layout: a FrameLayout root containing a ConstraintLayout
 * container with an icon, a title, a description, confirm, cancel and close controls, plus plain
 * background and bottom views and a constraint Barrier. The inflate overloads create the root and
 * hand it to bind. bind looks up each of the ten children in a fixed order and constructs the
 * binding only when all are present. The first absent id aborts with a NullPointerException that
 * names it.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.R;

public final class DialogCommonIconLayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a plain View, so the binding offers only generic View operations on it, such as
   * visibility or layout params.
   */
  @NonNull
  public final View bottom;

  /**
   * A Barrier is itself a View in the hierarchy, so it is found by id like any widget; changing
   * its referenced ids changes how the buttons position other views.
   */
  @NonNull
  public final Barrier btnBarrier;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView confirmBtn;

  /**
   * The nested ConstraintLayout is exposed as a field, yet bind searches the whole tree under the
   * root, so its children are found directly, not through this view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View contentBg;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private DialogCommonIconLayBinding(@NonNull FrameLayout rootView, @NonNull View bottom,
      @NonNull Barrier btnBarrier, @NonNull TextView cancelBtn, @NonNull ImageView closeBtn,
      @NonNull TextView confirmBtn, @NonNull ConstraintLayout container, @NonNull View contentBg,
      @NonNull TextView description, @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.btnBarrier = btnBarrier;
    this.cancelBtn = cancelBtn;
    this.closeBtn = closeBtn;
    this.confirmBtn = confirmBtn;
    this.container = container;
    this.contentBg = contentBg;
    this.description = description;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonIconLayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the FrameLayout root's layout_ attributes are not applied until it is added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonIconLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, and attachment happens below if requested. A
    // null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_common_icon_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonIconLayBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    // Lookups run from bottom to title. For example, a layout lacking both closeBtn and icon fails
    // on closeBtn, because it is checked earlier.
    missingId: {
      id = R.id.bottom;
      View bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.btnBarrier;
      Barrier btnBarrier = ViewBindings.findChildViewById(rootView, id);
      if (btnBarrier == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contentBg;
      View contentBg = ViewBindings.findChildViewById(rootView, id);
      if (contentBg == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type throws ClassCastException here, after all
      // ten lookups have succeeded.
      return new DialogCommonIconLayBinding((FrameLayout) rootView, bottom, btnBarrier, cancelBtn,
          closeBtn, confirmBtn, container, contentBg, description, icon, title);
    }
    // Converts the failing id to its resource name, so the message identifies the view by its
    // layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
