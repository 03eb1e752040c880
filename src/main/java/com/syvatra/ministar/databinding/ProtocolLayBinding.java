/*
 * Binds the six required views of the protocol_lay layout, including a PageTitleView from a shared
 * module, to typed fields. inflate turns the layout into a view tree and passes its root to bind.
 * bind checks each id in a fixed order and returns a binding only when all six are present;
 * otherwise it throws naming the first absent id. Callers reach the views through the public final
 * fields and the root through getRoot.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.view.PageTitleView;
import com.syvatra.ministar.R;

public final class ProtocolLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field types fix what bind expects. If the view found under an id is of a different class,
   * the assignment in bind throws a ClassCastException instead of returning null.
   */
  @NonNull
  public final PageTitleView pageTitle;

  @NonNull
  public final TextView protocolRevokeBtn;

  @NonNull
  public final CheckBox protocolRevokeCheckbox;

  @NonNull
  public final TextView protocolRevokeTv;

  @NonNull
  public final LinearLayout protocolRevokeView;

  @NonNull
  public final FrameLayout protocolWeb;

  private ProtocolLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull PageTitleView pageTitle, @NonNull TextView protocolRevokeBtn,
      @NonNull CheckBox protocolRevokeCheckbox, @NonNull TextView protocolRevokeTv,
      @NonNull LinearLayout protocolRevokeView, @NonNull FrameLayout protocolWeb) {
    this.rootView = rootView;
    this.pageTitle = pageTitle;
    this.protocolRevokeBtn = protocolRevokeBtn;
    this.protocolRevokeCheckbox = protocolRevokeCheckbox;
    this.protocolRevokeTv = protocolRevokeTv;
    this.protocolRevokeView = protocolRevokeView;
    this.protocolWeb = protocolWeb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProtocolLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root; the caller decides where and how to add it to the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProtocolLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the returned view is the layout root that bind needs,
    // not the parent. The optional parent only supplies layout params; when attachToParent is true
    // it must be non-null for addView.
    View root = inflater.inflate(R.layout.protocol_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProtocolLayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.page_title;
      // The result is cast to PageTitleView at this assignment, so a page_title view of another
      // type fails here with a ClassCastException.
      PageTitleView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.protocol_revoke_btn;
      TextView protocolRevokeBtn = ViewBindings.findChildViewById(rootView, id);
      if (protocolRevokeBtn == null) {
        break missingId;
      }

      id = R.id.protocol_revoke_checkbox;
      CheckBox protocolRevokeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (protocolRevokeCheckbox == null) {
        break missingId;
      }

      id = R.id.protocol_revoke_tv;
      TextView protocolRevokeTv = ViewBindings.findChildViewById(rootView, id);
      if (protocolRevokeTv == null) {
        break missingId;
      }

      id = R.id.protocol_revoke_view;
      LinearLayout protocolRevokeView = ViewBindings.findChildViewById(rootView, id);
      if (protocolRevokeView == null) {
        break missingId;
      }

      id = R.id.protocol_web;
      FrameLayout protocolWeb = ViewBindings.findChildViewById(rootView, id);
      if (protocolWeb == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null. The root must also be a
      // ConstraintLayout for this cast to pass.
      return new ProtocolLayBinding((ConstraintLayout) rootView, pageTitle, protocolRevokeBtn,
          protocolRevokeCheckbox, protocolRevokeTv, protocolRevokeView, protocolWeb);
    }
    // Because lookups stop at the first null, a layout that lacks both protocol_revoke_tv and
    // protocol_web reports only protocol_revoke_tv, the one checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
