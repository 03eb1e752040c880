/*
 * Binds the dialog_community_draft layout, a FrameLayout root with three text views and a
 * RecyclerView, to typed final fields. Both inflate methods end in bind. bind resolves the four
 * ids in order and then either builds the binding or throws with the first missing view's resource
 * name.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

public final class DialogCommunityDraftBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView draftCancel;

  @NonNull
  public final TextView draftConfirm;

  /**
   * Only looked up here; nothing in this binding sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView draftRecycler;

  @NonNull
  public final TextView draftTitle;

  private DialogCommunityDraftBinding(@NonNull FrameLayout rootView,
      @NonNull TextView draftCancel, @NonNull TextView draftConfirm,
      @NonNull RecyclerView draftRecycler, @NonNull TextView draftTitle) {
    this.rootView = rootView;
    this.draftCancel = draftCancel;
    this.draftConfirm = draftConfirm;
    this.draftRecycler = draftRecycler;
    this.draftTitle = draftTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommunityDraftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommunityDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the FrameLayout root; attachToParent true with a
    // null parent throws in addView.
    View root = inflater.inflate(R.layout.dialog_community_draft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommunityDraftBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out on the first null leaves id holding that view's id. For example, a missing
    // draft_recycler stops the search before draft_title, and the message names draft_recycler.
    missingId: {
      id = R.id.draft_cancel;
      TextView draftCancel = ViewBindings.findChildViewById(rootView, id);
      if (draftCancel == null) {
        break missingId;
      }

      id = R.id.draft_confirm;
      TextView draftConfirm = ViewBindings.findChildViewById(rootView, id);
      if (draftConfirm == null) {
        break missingId;
      }

      id = R.id.draft_recycler;
      RecyclerView draftRecycler = ViewBindings.findChildViewById(rootView, id);
      if (draftRecycler == null) {
        break missingId;
      }

      id = R.id.draft_title;
      TextView draftTitle = ViewBindings.findChildViewById(rootView, id);
      if (draftTitle == null) {
        break missingId;
      }

      return new DialogCommunityDraftBinding((FrameLayout) rootView, draftCancel, draftConfirm,
          draftRecycler, draftTitle);
    }
    // getResourceName turns the saved numeric id into its full resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
