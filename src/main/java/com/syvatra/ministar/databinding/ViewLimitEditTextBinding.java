/*
 * Binds the four required children of view_limit_edit_text, which are inflated straight into a
 * parent container that then acts as the root. The edit field is typed as RegexSpanEditText and
 * editCountLimit as a ConstraintLayout Group. A child found with the right id but a different
 * class therefore fails at its assignment with a ClassCastException. A missing id makes bind throw
 * with that id's resource name.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;
import com.syvatra.ministar.trend.regex.view.RegexSpanEditText;

public final class ViewLimitEditTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final RegexSpanEditText edit;

  /**
   * A ConstraintLayout Group, which groups other views by reference; bind requires it like any
   * other child.
   */
  @NonNull
  public final Group editCountLimit;

  @NonNull
  public final TextView limit;

  private ViewLimitEditTextBinding(@NonNull View rootView, @NonNull TextView count,
      @NonNull RegexSpanEditText edit, @NonNull Group editCountLimit, @NonNull TextView limit) {
    this.rootView = rootView;
    this.count = count;
    this.edit = edit;
    this.editCountLimit = editCountLimit;
    this.limit = limit;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLimitEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent, so parent becomes both the view that bind searches
    // and the root it returns.
    inflater.inflate(R.layout.view_limit_edit_text, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewLimitEditTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.edit;
      RegexSpanEditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      // Ids are looked up in field order, so if both edit_count_limit and limit were missing, only
      // edit_count_limit would be named.
      id = R.id.edit_count_limit;
      Group editCountLimit = ViewBindings.findChildViewById(rootView, id);
      if (editCountLimit == null) {
        break missingId;
      }

      id = R.id.limit;
      TextView limit = ViewBindings.findChildViewById(rootView, id);
      if (limit == null) {
        break missingId;
      }

      return new ViewLimitEditTextBinding(rootView, count, edit, editCountLimit, limit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
