/*
 * Binds the load_pull_refresh_view layout, whose ConstraintLayout root holds a TextView and a
 * LottieAnimationView. inflate builds the tree and hands the root to bind, which finds both
 * children by id, in that order, before constructing the binding.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.evlatro.common.R;

public final class LoadPullRefreshViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView baseRefreshPullDes;

  @NonNull
  public final LottieAnimationView baseRefreshPullLottie;

  private LoadPullRefreshViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView baseRefreshPullDes, @NonNull LottieAnimationView baseRefreshPullLottie) {
    this.rootView = rootView;
    this.baseRefreshPullDes = baseRefreshPullDes;
    this.baseRefreshPullLottie = baseRefreshPullLottie;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadPullRefreshViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadPullRefreshViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent used only for layout params. The addView below
    // attaches it, so a null parent combined with attachToParent set to true throws there.
    View root = inflater.inflate(R.layout.load_pull_refresh_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadPullRefreshViewBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // If base_refresh_pull_des is missing, the block exits before base_refresh_pull_lottie is
    // looked up, so only the first absent id reaches the message below.
    missingId: {
      id = R.id.base_refresh_pull_des;
      TextView baseRefreshPullDes = ViewBindings.findChildViewById(rootView, id);
      if (baseRefreshPullDes == null) {
        break missingId;
      }

      id = R.id.base_refresh_pull_lottie;
      LottieAnimationView baseRefreshPullLottie = ViewBindings.findChildViewById(rootView, id);
      if (baseRefreshPullLottie == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; a root of another type throws
      // ClassCastException even when both children were found.
      return new LoadPullRefreshViewBinding((ConstraintLayout) rootView, baseRefreshPullDes,
          baseRefreshPullLottie);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
