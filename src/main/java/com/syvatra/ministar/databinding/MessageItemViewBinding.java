/*
 * Holds typed references for the message_item_view layout: a ConstraintLayout row with avatar,
 * name, description, time and point views, plus a game icon and label alongside a ConstraintLayout
 * Group. inflate creates the row and passes it to bind, or a caller binds a row that is already
 * inflated. bind searches eight ids in order and returns a binding only when all are found;
 * otherwise it throws, naming the first absent id. The fields are final, so a binding keeps
 * referring to the same views for its whole lifetime.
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

public final class MessageItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView messageItemAvatar;

  @NonNull
  public final TextView messageItemDes;

  /**
   * A Group is a ConstraintLayout helper rather than a visible widget. It still carries an id in
   * the tree, so bind requires it like the other children.
   */
  @NonNull
  public final Group messageItemGameGroup;

  @NonNull
  public final ImageView messageItemGameIv;

  @NonNull
  public final TextView messageItemGameTv;

  @NonNull
  public final TextView messageItemName;

  @NonNull
  public final TextView messageItemPoint;

  @NonNull
  public final TextView messageItemTime;

  private MessageItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView messageItemAvatar, @NonNull TextView messageItemDes,
      @NonNull Group messageItemGameGroup, @NonNull ImageView messageItemGameIv,
      @NonNull TextView messageItemGameTv, @NonNull TextView messageItemName,
      @NonNull TextView messageItemPoint, @NonNull TextView messageItemTime) {
    this.rootView = rootView;
    this.messageItemAvatar = messageItemAvatar;
    this.messageItemDes = messageItemDes;
    this.messageItemGameGroup = messageItemGameGroup;
    this.messageItemGameIv = messageItemGameIv;
    this.messageItemGameTv = messageItemGameTv;
    this.messageItemName = messageItemName;
    this.messageItemPoint = messageItemPoint;
    this.messageItemTime = messageItemTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes the inflater return the row itself. When attachToParent is true the row
    // is added afterwards, and parent must be non-null.
    View root = inflater.inflate(R.layout.message_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Eight lookups share the id variable in the order avatar, des, game group, game iv, game tv,
    // name, point, time. For example, a layout lacking both message_item_game_tv and
    // message_item_time fails at the game tv check. The time view is then never searched, and the
    // error names message_item_game_tv.
    missingId: {
      id = R.id.message_item_avatar;
      ImageView messageItemAvatar = ViewBindings.findChildViewById(rootView, id);
      if (messageItemAvatar == null) {
        break missingId;
      }

      id = R.id.message_item_des;
      TextView messageItemDes = ViewBindings.findChildViewById(rootView, id);
      if (messageItemDes == null) {
        break missingId;
      }

      id = R.id.message_item_game_group;
      Group messageItemGameGroup = ViewBindings.findChildViewById(rootView, id);
      if (messageItemGameGroup == null) {
        break missingId;
      }

      id = R.id.message_item_game_iv;
      ImageView messageItemGameIv = ViewBindings.findChildViewById(rootView, id);
      if (messageItemGameIv == null) {
        break missingId;
      }

      id = R.id.message_item_game_tv;
      TextView messageItemGameTv = ViewBindings.findChildViewById(rootView, id);
      if (messageItemGameTv == null) {
        break missingId;
      }

      id = R.id.message_item_name;
      TextView messageItemName = ViewBindings.findChildViewById(rootView, id);
      if (messageItemName == null) {
        break missingId;
      }

      id = R.id.message_item_point;
      TextView messageItemPoint = ViewBindings.findChildViewById(rootView, id);
      if (messageItemPoint == null) {
        break missingId;
      }

      id = R.id.message_item_time;
      TextView messageItemTime = ViewBindings.findChildViewById(rootView, id);
      if (messageItemTime == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all eight children were found.
      return new MessageItemViewBinding((ConstraintLayout) rootView, messageItemAvatar,
          messageItemDes, messageItemGameGroup, messageItemGameIv, messageItemGameTv, messageItemName,
          messageItemPoint, messageItemTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
