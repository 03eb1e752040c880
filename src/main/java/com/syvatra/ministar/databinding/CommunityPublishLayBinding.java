/*
 * Ties the community_publish_lay layout to typed view references so callers need no repeated id
 * lookups. A caller either inflates the layout through one of the two inflate methods, which both
 * end in bind, or passes an already inflated root straight to bind. bind looks up fourteen views
 * by id in a fixed order. Only when all are present does it hand them, with the root, to the
 * private constructor, which stores them in final fields. If any view is absent, bind stops at the
 * first miss and throws with that view's resource name, so a returned binding always has every
 * field set.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.rich.RichEditText;
import com.evlatro.common.view.PageTitleView;
import com.syvatra.ministar.R;
import com.syvatra.ministar.trend.regex.view.LimitEditText;
import com.syvatra.ministar.view.KeyboardPopupView;

public final class CommunityPublishLayBinding implements ViewBinding {
  /**
   * Top view of the layout; bind casts the root it is given to ConstraintLayout, so a root of any
   * other type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView communityPublishAt;

  @NonNull
  public final RichEditText communityPublishBody;

  @NonNull
  public final TextView communityPublishBodyCount;

  /**
   * A ConstraintLayout Group draws nothing itself and changes the visibility of the views it
   * references all together.
   */
  @NonNull
  public final Group communityPublishBodyCountGroup;

  @NonNull
  public final TextView communityPublishBodyLimit;

  @NonNull
  public final NestedScrollView communityPublishContent;

  @NonNull
  public final ImageView communityPublishHide;

  @NonNull
  public final ImageView communityPublishImg;

  @NonNull
  public final RelativeLayout communityPublishKeyboard;

  @NonNull
  public final PageTitleView communityPublishPageTitle;

  @NonNull
  public final KeyboardPopupView communityPublishPopup;

  @NonNull
  public final ImageView communityPublishTag;

  @NonNull
  public final TextView communityPublishTip;

  @NonNull
  public final LimitEditText communityPublishTitle;

  /**
   * Private, so instances come only from bind, which calls it after every lookup has returned a
   * non-null view; the fields are therefore never null.
   */
  private CommunityPublishLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView communityPublishAt, @NonNull RichEditText communityPublishBody,
      @NonNull TextView communityPublishBodyCount,
      @NonNull Group communityPublishBodyCountGroup,
      @NonNull TextView communityPublishBodyLimit,
      @NonNull NestedScrollView communityPublishContent, @NonNull ImageView communityPublishHide,
      @NonNull ImageView communityPublishImg, @NonNull RelativeLayout communityPublishKeyboard,
      @NonNull PageTitleView communityPublishPageTitle,
      @NonNull KeyboardPopupView communityPublishPopup, @NonNull ImageView communityPublishTag,
      @NonNull TextView communityPublishTip, @NonNull LimitEditText communityPublishTitle) {
    this.rootView = rootView;
    this.communityPublishAt = communityPublishAt;
    this.communityPublishBody = communityPublishBody;
    this.communityPublishBodyCount = communityPublishBodyCount;
    this.communityPublishBodyCountGroup = communityPublishBodyCountGroup;
    this.communityPublishBodyLimit = communityPublishBodyLimit;
    this.communityPublishContent = communityPublishContent;
    this.communityPublishHide = communityPublishHide;
    this.communityPublishImg = communityPublishImg;
    this.communityPublishKeyboard = communityPublishKeyboard;
    this.communityPublishPageTitle = communityPublishPageTitle;
    this.communityPublishPopup = communityPublishPopup;
    this.communityPublishTag = communityPublishTag;
    this.communityPublishTip = communityPublishTip;
    this.communityPublishTitle = communityPublishTitle;
  }

  /**
   * Returns the root given to bind, typed as ConstraintLayout rather than plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere; the caller must add getRoot() to a view tree itself.
   */
  @NonNull
  public static CommunityPublishLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only to build matching layout params; attaching happens
   * separately below, and attachToParent true with a null parent makes parent.addView throw a
   * NullPointerException.
   */
  @NonNull
  public static CommunityPublishLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, so bind always receives the layout's own root
    // rather than parent, which inflate returns when it attaches.
    View root = inflater.inflate(R.layout.community_publish_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere from community_publish_lay; the root must be a
   * ConstraintLayout with all fourteen ids somewhere below it.
   */
  @NonNull
  public static CommunityPublishLayBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; it is set before each lookup, so after a break it
    // names the view that was missing.
    int id;
    // Each lookup breaks out of this labeled block on null, so control reaches the return only
    // when all fourteen views were found.
    missingId: {
      id = R.id.community_publish_at;
      // findChildViewById searches the views under rootView, not rootView itself, and returns null
      // when no view there has this id.
      ImageView communityPublishAt = ViewBindings.findChildViewById(rootView, id);
      if (communityPublishAt == null) {
        break missingId;
      }

      id = R.id.community_publish_body;
      RichEditText communityPublishBody = ViewBindings.findChildViewById(rootView, id);
      if (communityPublishBody == null) {
        break missingId;
      }

      id = R.id.community_publish_body_count;
      TextView communityPublishBodyCount = ViewBindings.findChildViewById(rootView, id);
      if (communityPublishBodyCount == null) {
        break missingId;
      }

      id = R.id.community_publish_body_count_group;
      Group communityPublishBodyCountGroup = ViewBindings.findChildViewById(rootView, id);
      if (communityPublishBodyCountGroup == null) {
        break missingId;
      }

      id = R.id.community_publish_body_limit;
      TextView communityPublishBodyLimit = ViewBindings.findChildViewById(rootView, id);
      if (communityPublishBodyLimit == null) {
        break missingId;
      }

      id = R.id.community_publish_content;
      NestedScrollView communityPublishContent = ViewBindings.findChildViewById(rootView, id);
      if (communityPublishContent == null) {
        break missingId;
      }

      id = R.id.community_publish_hide;
      ImageView communityPublishHide = ViewBindings.findChildViewById(rootView, id);
      if (communityPublishHide == null) {
        break missingId;
      }

      id = R.id.community_publish_img;
      ImageView communityPublishImg = ViewBindings.findChildViewById(rootView, id);
      if (communityPublishImg == null) {
        break missingId;
      }

      id = R.id.community_publish_keyboard;
      RelativeLayout communityPublishKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (communityPublishKeyboard == null) {
        break missingId;
      }

      id = R.id.community_publish_page_title;
      PageTitleView communityPublishPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (communityPublishPageTitle == null) {
        break missingId;
      }

      id = R.id.community_publish_popup;
      KeyboardPopupView communityPublishPopup = ViewBindings.findChildViewById(rootView, id);
      if (communityPublishPopup == null) {
        break missingId;
      }

      id = R.id.community_publish_tag;
      ImageView communityPublishTag = ViewBindings.findChildViewById(rootView, id);
      if (communityPublishTag == null) {
        break missingId;
      }

      id = R.id.community_publish_tip;
      TextView communityPublishTip = ViewBindings.findChildViewById(rootView, id);
      if (communityPublishTip == null) {
        break missingId;
      }

      id = R.id.community_publish_title;
      LimitEditText communityPublishTitle = ViewBindings.findChildViewById(rootView, id);
      if (communityPublishTitle == null) {
        break missingId;
      }

      return new CommunityPublishLayBinding((ConstraintLayout) rootView, communityPublishAt,
          communityPublishBody, communityPublishBodyCount, communityPublishBodyCountGroup,
          communityPublishBodyLimit, communityPublishContent, communityPublishHide,
          communityPublishImg, communityPublishKeyboard, communityPublishPageTitle,
          communityPublishPopup, communityPublishTag, communityPublishTip, communityPublishTitle);
    }
    // Reached only by a break. Example: if community_publish_body_limit is absent, the first four
    // lookups succeed, id still holds R.id.community_publish_body_limit, the remaining nine are
    // never tried, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's NonNull result true for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
