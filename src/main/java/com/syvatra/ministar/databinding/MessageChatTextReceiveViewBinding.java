/*
 * Wraps the message_chat_text_receive_view layout and gives typed access to an avatar ImageView
 * and to content and time TextViews under a ConstraintLayout root. inflate builds the tree and
 * calls bind. bind finds the three children and throws when any is missing, so a returned binding
 * always has all three set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

public final class MessageChatTextReceiveViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView textReceiveAvatar;

  @NonNull
  public final TextView textReceiveContent;

  @NonNull
  public final TextView textReceiveTime;

  private MessageChatTextReceiveViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView textReceiveAvatar, @NonNull TextView textReceiveContent,
      @NonNull TextView textReceiveTime) {
    this.rootView = rootView;
    this.textReceiveAvatar = textReceiveAvatar;
    this.textReceiveContent = textReceiveContent;
    this.textReceiveTime = textReceiveTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageChatTextReceiveViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageChatTextReceiveViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only, and attach stays false so the method gets this
    // layout's root back. The explicit add below requires parent when attachToParent is true.
    View root = inflater.inflate(R.layout.message_chat_text_receive_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageChatTextReceiveViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ids are checked in the order avatar, content, time. The first one not found stops the search
    // and is the one reported.
    missingId: {
      id = R.id.text_receive_avatar;
      ImageView textReceiveAvatar = ViewBindings.findChildViewById(rootView, id);
      if (textReceiveAvatar == null) {
        break missingId;
      }

      id = R.id.text_receive_content;
      TextView textReceiveContent = ViewBindings.findChildViewById(rootView, id);
      if (textReceiveContent == null) {
        break missingId;
      }

      id = R.id.text_receive_time;
      TextView textReceiveTime = ViewBindings.findChildViewById(rootView, id);
      if (textReceiveTime == null) {
        break missingId;
      }

      // The ConstraintLayout cast fails with ClassCastException for any other root type.
      return new MessageChatTextReceiveViewBinding((ConstraintLayout) rootView, textReceiveAvatar,
          textReceiveContent, textReceiveTime);
    }
    // getResourceName returns the package:type/entry form; for instance, the name ends in
    // id/text_receive_time when only the time view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
