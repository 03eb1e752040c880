/*
 * Binds the message_chat_lay layout: a ConstraintLayout holding a PageTitleView, a RecyclerView,
 * an EditText with a plain View behind it, and two ImageViews. The static inflate overloads create
 * the tree and funnel into bind. bind resolves the six children in declaration order and either
 * returns a binding holding all of them or throws, naming the first absent id.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.view.PageTitleView;
import com.syvatra.ministar.R;

public final class MessageChatLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView messageChatBtn;

  @NonNull
  public final EditText messageChatEdit;

  /**
   * Typed only as View, so the layout may use any view class for this id. The lookup still
   * requires the id to be present.
   */
  @NonNull
  public final View messageChatEditBg;

  @NonNull
  public final RecyclerView messageChatRecycler;

  @NonNull
  public final PageTitleView messageChatTitle;

  @NonNull
  public final ImageView messageChatUpBottom;

  private MessageChatLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView messageChatBtn, @NonNull EditText messageChatEdit,
      @NonNull View messageChatEditBg, @NonNull RecyclerView messageChatRecycler,
      @NonNull PageTitleView messageChatTitle, @NonNull ImageView messageChatUpBottom) {
    this.rootView = rootView;
    this.messageChatBtn = messageChatBtn;
    this.messageChatEdit = messageChatEdit;
    this.messageChatEditBg = messageChatEditBg;
    this.messageChatRecycler = messageChatRecycler;
    this.messageChatTitle = messageChatTitle;
    this.messageChatUpBottom = messageChatUpBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageChatLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageChatLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so the inflater returns the new root rather than the parent. addView
    // below attaches it on request, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.message_chat_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageChatLayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Six lookups run in a fixed order and share one id variable. For example, if
    // message_chat_recycler and message_chat_title are both absent, the break happens at the
    // recycler and the exception names message_chat_recycler, since the title is never searched.
    missingId: {
      id = R.id.message_chat_btn;
      ImageView messageChatBtn = ViewBindings.findChildViewById(rootView, id);
      if (messageChatBtn == null) {
        break missingId;
      }

      id = R.id.message_chat_edit;
      EditText messageChatEdit = ViewBindings.findChildViewById(rootView, id);
      if (messageChatEdit == null) {
        break missingId;
      }

      id = R.id.message_chat_edit_bg;
      View messageChatEditBg = ViewBindings.findChildViewById(rootView, id);
      if (messageChatEditBg == null) {
        break missingId;
      }

      id = R.id.message_chat_recycler;
      RecyclerView messageChatRecycler = ViewBindings.findChildViewById(rootView, id);
      if (messageChatRecycler == null) {
        break missingId;
      }

      id = R.id.message_chat_title;
      PageTitleView messageChatTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageChatTitle == null) {
        break missingId;
      }

      id = R.id.message_chat_up_bottom;
      ImageView messageChatUpBottom = ViewBindings.findChildViewById(rootView, id);
      if (messageChatUpBottom == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException.
      return new MessageChatLayBinding((ConstraintLayout) rootView, messageChatBtn, messageChatEdit,
          messageChatEditBg, messageChatRecycler, messageChatTitle, messageChatUpBottom);
    }
    // getResources resolves the int id to its full resource name, so the error message shows a
    // readable identifier rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
