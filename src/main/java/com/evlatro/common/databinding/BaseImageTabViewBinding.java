package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.evlatro.common.R;

import java.util.Objects;

/**
 * Binds base_image_tab_view, a merge layout: the tab image and the indicator below it are
 * added straight into the ImageTabView passed as parent, which acts as the root.
 */
public final class BaseImageTabViewBinding implements ViewBinding {
  /**
   * The ImageTabView passed to inflate. The merge layout has no root of its own, so getRoot
   * returns that parent rather than a new view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LottieAnimationView baseCommonTabAnim;

  @NonNull
  public final ImageView baseCommonTabImage;

  private BaseImageTabViewBinding(@NonNull View rootView,
      @NonNull LottieAnimationView baseCommonTabAnim, @NonNull ImageView baseCommonTabImage) {
    this.rootView = rootView;
    this.baseCommonTabAnim = baseCommonTabAnim;
    this.baseCommonTabImage = baseCommonTabImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout is a merge tag, so parent is required and the views are always attached to it.
   */
  @NonNull
  public static BaseImageTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked despite the annotation, because a merge layout cannot be inflated without a parent
    // to receive its children.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.base_image_tab_view, parent);
    // The parent is bound as the root, so the two children are looked up among the views just
    // added to it.
    return bind(parent);
  }

  @NonNull
  public static BaseImageTabViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    // Children are looked up in declaration order, so the exception names the first id that is
    // missing.
    missingId: {
      id = R.id.base_common_tab_anim;
      LottieAnimationView baseCommonTabAnim = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabAnim == null) {
        break missingId;
      }

      id = R.id.base_common_tab_image;
      ImageView baseCommonTabImage = ViewBindings.findChildViewById(rootView, id);
      if (baseCommonTabImage == null) {
        break missingId;
      }

      return new BaseImageTabViewBinding(rootView, baseCommonTabAnim, baseCommonTabImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks either child fails here, when bound, and not later on first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
