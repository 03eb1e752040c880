/*
 * Holds the RelativeLayout root of one inflated layout and its two TextView children, found by the
 * ids content_code and content_name. The inflate overloads inflate the layout and pass its root to
 * bind. bind looks up both children in that order and either returns a holder with both fields
 * non-null or throws naming the first missing id.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

public final class AccountRegionItemContentViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contentCode;

  @NonNull
  public final TextView contentName;

  private AccountRegionItemContentViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView contentCode, @NonNull TextView contentName) {
    this.rootView = rootView;
    this.contentCode = contentCode;
    this.contentName = contentName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountRegionItemContentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountRegionItemContentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false so the returned view is the layout root, then
    // attached by hand; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.account_region_item_content_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountRegionItemContentViewBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content_code;
      TextView contentCode = ViewBindings.findChildViewById(rootView, id);
      if (contentCode == null) {
        break missingId;
      }

      id = R.id.content_name;
      TextView contentName = ViewBindings.findChildViewById(rootView, id);
      if (contentName == null) {
        break missingId;
      }

      return new AccountRegionItemContentViewBinding((RelativeLayout) rootView, contentCode,
          contentName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
