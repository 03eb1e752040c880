/*
 * Binds the views of the view_rich_editor_image layout: a RelativeLayout holding a rounded image,
 * a video icon and a text mark. inflate passes the inflated root to bind, which looks up the three
 * children by ID. If one is absent, bind throws an exception naming the first one missing.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evlatro.common.R;

public final class ViewRichEditorImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView image;

  @NonNull
  public final ImageView ivVideoIcon;

  @NonNull
  public final TextView tvGifOrLongImageMark;

  private ViewRichEditorImageBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView image, @NonNull ImageView ivVideoIcon,
      @NonNull TextView tvGifOrLongImageMark) {
    this.rootView = rootView;
    this.image = image;
    this.ivVideoIcon = ivVideoIcon;
    this.tvGifOrLongImageMark = tvGifOrLongImageMark;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRichEditorImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRichEditorImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only supplies layout params. Passing attachToParent true with a null
    // parent fails in addView.
    View root = inflater.inflate(R.layout.view_rich_editor_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRichEditorImageBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves the block with id still naming that view, so checking stops at the
    // first miss.
    missingId: {
      id = R.id.image;
      RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ivVideoIcon;
      ImageView ivVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoIcon == null) {
        break missingId;
      }

      id = R.id.tvGifOrLongImageMark;
      TextView tvGifOrLongImageMark = ViewBindings.findChildViewById(rootView, id);
      if (tvGifOrLongImageMark == null) {
        break missingId;
      }

      // The cast requires the root of view_rich_editor_image to be a RelativeLayout.
      return new ViewRichEditorImageBinding((RelativeLayout) rootView, image, ivVideoIcon,
          tvGifOrLongImageMark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
