/*
 * Binds the dialog_anim_progress_lay layout: a FrameLayout root with a Lottie icon, a progress
 * bar, progress and status texts, and cancel and retry texts. The inflate overloads create the
 * root and pass it to bind. bind resolves all six children in a fixed order, and only then builds
 * the binding. The first missing id aborts with a NullPointerException that names it, so callers
 * never see a partly filled binding.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.evlatro.common.R;

/**
 * Every public field is final and non-null, so a dialog can reach all six views directly from the
 * binding.
 */
public final class DialogAnimProgressLayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView animIcon;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView progress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView retry;

  @NonNull
  public final TextView status;

  private DialogAnimProgressLayBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView animIcon, @NonNull TextView cancel, @NonNull TextView progress,
      @NonNull ProgressBar progressBar, @NonNull TextView retry, @NonNull TextView status) {
    this.rootView = rootView;
    this.animIcon = animIcon;
    this.cancel = cancel;
    this.progress = progress;
    this.progressBar = progressBar;
    this.retry = retry;
    this.status = status;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAnimProgressLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the FrameLayout root's layout_ attributes are not applied until the
    // view is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAnimProgressLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays off here so that the root is returned as-is. When attachToParent is true,
    // parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_anim_progress_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAnimProgressLayBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    // Checks run from anim_icon to status, so the first absent id in that sequence is the one
    // reported.
    missingId: {
      id = R.id.anim_icon;
      LottieAnimationView animIcon = ViewBindings.findChildViewById(rootView, id);
      if (animIcon == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.retry;
      TextView retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException here, after all child lookups have passed.
      return new DialogAnimProgressLayBinding((FrameLayout) rootView, animIcon, cancel, progress,
          progressBar, retry, status);
    }
    // Resolves the failing id to its resource name, so the message shows a readable id instead of
    // a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
