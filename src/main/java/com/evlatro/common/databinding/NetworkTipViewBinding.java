/*
 * Binds the network_tip_view layout, a FrameLayout root with one TextView under
 * network_tip_view_name. inflate builds the views and bind finds that TextView, so callers reach
 * it through the networkTipViewName field.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.R;

public final class NetworkTipViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView networkTipViewName;

  private NetworkTipViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView networkTipViewName) {
    this.rootView = rootView;
    this.networkTipViewName = networkTipViewName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkTipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkTipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params during inflation. The addView below attaches the root, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.network_tip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkTipViewBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // A missing network_tip_view_name breaks out of the block and skips the constructor, so no
    // binding with a null field can be created.
    missingId: {
      id = R.id.network_tip_view_name;
      TextView networkTipViewName = ViewBindings.findChildViewById(rootView, id);
      if (networkTipViewName == null) {
        break missingId;
      }

      return new NetworkTipViewBinding((FrameLayout) rootView, networkTipViewName);
    }
    // The resource name, not the raw integer id, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
