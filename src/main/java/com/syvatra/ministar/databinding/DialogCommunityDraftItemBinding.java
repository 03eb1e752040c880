/*
 * Holds typed references to the views of one community draft row, built by inflating the
 * dialog_community_draft_item layout or by binding a view that already exists. Both inflate
 * overloads create the view tree unattached, add it to the parent only on request, then pass it to
 * bind. bind looks up eight required children by id and throws on the first one it cannot find.
 * Every reference is a final field set once in the constructor, and getRoot returns the same
 * ConstraintLayout each time.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

public final class DialogCommunityDraftItemBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; bind casts the supplied view to ConstraintLayout, so a root of
   * any other type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView draftDeleteBtn;

  @NonNull
  public final ImageView draftEditBtn;

  @NonNull
  public final ImageView draftItemBtn;

  /**
   * A ConstraintLayout Group is a helper rather than a drawn view: changing its visibility changes
   * the visibility of every view it references.
   */
  @NonNull
  public final Group draftItemGroup;

  @NonNull
  public final TextView draftItemName;

  @NonNull
  public final TextView draftItemNew;

  @NonNull
  public final TextView draftItemTime;

  @NonNull
  public final TextView draftItemTitle;

  private DialogCommunityDraftItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView draftDeleteBtn, @NonNull ImageView draftEditBtn,
      @NonNull ImageView draftItemBtn, @NonNull Group draftItemGroup,
      @NonNull TextView draftItemName, @NonNull TextView draftItemNew,
      @NonNull TextView draftItemTime, @NonNull TextView draftItemTitle) {
    this.rootView = rootView;
    this.draftDeleteBtn = draftDeleteBtn;
    this.draftEditBtn = draftEditBtn;
    this.draftItemBtn = draftItemBtn;
    this.draftItemGroup = draftItemGroup;
    this.draftItemName = draftItemName;
    this.draftItemNew = draftItemNew;
    this.draftItemTime = draftItemTime;
    this.draftItemTitle = draftItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the returned root has no parent and gets no layout params
   * derived from one.
   */
  @NonNull
  public static DialogCommunityDraftItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommunityDraftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given. This way inflate returns the
    // layout's own root rather than the parent, and bind receives the view it expects; any
    // attachment is done by addView below.
    View root = inflater.inflate(R.layout.dialog_community_draft_item, parent, false);
    // A true flag with a null parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommunityDraftItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so the first missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the failing id, which
    // skips the constructor. Only a full set of eight views reaches the return. For example, if
    // draft_edit_btn is absent, the break happens right after id is set to R.id.draft_edit_btn,
    // and the message names that resource. If several views are absent, the order of lookups
    // decides which one is reported.
    missingId: {
      id = R.id.draft_delete_btn;
      ImageView draftDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (draftDeleteBtn == null) {
        break missingId;
      }

      id = R.id.draft_edit_btn;
      ImageView draftEditBtn = ViewBindings.findChildViewById(rootView, id);
      if (draftEditBtn == null) {
        break missingId;
      }

      id = R.id.draft_item_btn;
      ImageView draftItemBtn = ViewBindings.findChildViewById(rootView, id);
      if (draftItemBtn == null) {
        break missingId;
      }

      id = R.id.draft_item_group;
      Group draftItemGroup = ViewBindings.findChildViewById(rootView, id);
      if (draftItemGroup == null) {
        break missingId;
      }

      id = R.id.draft_item_name;
      TextView draftItemName = ViewBindings.findChildViewById(rootView, id);
      if (draftItemName == null) {
        break missingId;
      }

      id = R.id.draft_item_new;
      TextView draftItemNew = ViewBindings.findChildViewById(rootView, id);
      if (draftItemNew == null) {
        break missingId;
      }

      id = R.id.draft_item_time;
      TextView draftItemTime = ViewBindings.findChildViewById(rootView, id);
      if (draftItemTime == null) {
        break missingId;
      }

      id = R.id.draft_item_title;
      TextView draftItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (draftItemTitle == null) {
        break missingId;
      }

      return new DialogCommunityDraftItemBinding((ConstraintLayout) rootView, draftDeleteBtn,
          draftEditBtn, draftItemBtn, draftItemGroup, draftItemName, draftItemNew, draftItemTime,
          draftItemTitle);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
