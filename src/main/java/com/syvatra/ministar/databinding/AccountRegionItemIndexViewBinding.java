/*
 * Holds the LinearLayout root of one inflated layout and its single TextView child with id
 * index_name. Inflating passes the new root to bind, which returns a holder only if that child is
 * found and otherwise throws with the id's resource name.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

public final class AccountRegionItemIndexViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView indexName;

  private AccountRegionItemIndexViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView indexName) {
    this.rootView = rootView;
    this.indexName = indexName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountRegionItemIndexViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountRegionItemIndexViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root layout params from parent yet still returns
    // the root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.account_region_item_index_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountRegionItemIndexViewBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    // With a single lookup, index_name is the only id that can ever be reported as missing.
    missingId: {
      id = R.id.index_name;
      TextView indexName = ViewBindings.findChildViewById(rootView, id);
      if (indexName == null) {
        break missingId;
      }

      return new AccountRegionItemIndexViewBinding((LinearLayout) rootView, indexName);
    }
    // A missing child ends in a NullPointerException whose message ends with the name from
    // getResourceName, of the form package:id/index_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
