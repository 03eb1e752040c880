/*
 * Binds the message_chat_text_send_view layout, a ConstraintLayout with an avatar ImageView and
 * content and time TextViews, matching the receive-side binding field for field. Callers inflate
 * it or bind an existing tree. bind resolves text_send_avatar, text_send_content and
 * text_send_time in that order and throws a NullPointerException naming the first one it cannot
 * find.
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

public final class MessageChatTextSendViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView textSendAvatar;

  @NonNull
  public final TextView textSendContent;

  @NonNull
  public final TextView textSendTime;

  /**
   * The constructor is private, so an instance can only come through bind, which ensures every
   * argument here was found.
   */
  private MessageChatTextSendViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView textSendAvatar, @NonNull TextView textSendContent,
      @NonNull TextView textSendTime) {
    this.rootView = rootView;
    this.textSendAvatar = textSendAvatar;
    this.textSendContent = textSendContent;
    this.textSendTime = textSendTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageChatTextSendViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageChatTextSendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns this layout's root, which is what bind expects.
    // Attaching to the parent is done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.message_chat_text_send_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageChatTextSendViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break here skips the constructor and jumps to the error path, with id still set to the
    // lookup that failed.
    missingId: {
      id = R.id.text_send_avatar;
      ImageView textSendAvatar = ViewBindings.findChildViewById(rootView, id);
      if (textSendAvatar == null) {
        break missingId;
      }

      id = R.id.text_send_content;
      TextView textSendContent = ViewBindings.findChildViewById(rootView, id);
      if (textSendContent == null) {
        break missingId;
      }

      id = R.id.text_send_time;
      TextView textSendTime = ViewBindings.findChildViewById(rootView, id);
      if (textSendTime == null) {
        break missingId;
      }

      return new MessageChatTextSendViewBinding((ConstraintLayout) rootView, textSendAvatar,
          textSendContent, textSendTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
