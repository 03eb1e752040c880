/*
 * View binding for base_fragment_lay. inflate reads the layout and passes its root to bind. bind
 * finds the content container and the page title by id, casts the root to LinearLayout, and
 * returns the binding. The container is then filled with the page's single fragment, while the
 * title is set through its own field.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.R;
import com.evlatro.common.view.PageTitleView;

/**
 * Binds base_fragment_lay: a page title above the container that BaseFragmentActivity fills
 * with its one fragment.
 */
public final class BaseFragmentLayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout baseFragmentContent;

  @NonNull
  public final PageTitleView baseFragmentTitle;

  private BaseFragmentLayBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout baseFragmentContent, @NonNull PageTitleView baseFragmentTitle) {
    this.rootView = rootView;
    this.baseFragmentContent = baseFragmentContent;
    this.baseFragmentTitle = baseFragmentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseFragmentLayBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and no attaching, so the root's layout_
    // attributes take effect only once it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseFragmentLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when a parent is given; the parent only lends
    // LayoutParams. With attachToParent true it is added afterwards, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.base_fragment_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseFragmentLayBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    // Each step stores the id it looks for before searching, so breaking out leaves that id for
    // the error message.
    missingId: {
      // The content is looked up before the title, so when both are missing the message names
      // base_fragment_content.
      id = R.id.base_fragment_content;
      FrameLayout baseFragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (baseFragmentContent == null) {
        break missingId;
      }

      id = R.id.base_fragment_title;
      // The view found must really be a PageTitleView; the generic return type casts it.
      PageTitleView baseFragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (baseFragmentTitle == null) {
        break missingId;
      }

      // The cast holds while the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new BaseFragmentLayBinding((LinearLayout) rootView, baseFragmentContent,
          baseFragmentTitle);
    }
    // Builds the message from the full resource name, e.g. "<package>:id/base_fragment_title" when
    // the title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
