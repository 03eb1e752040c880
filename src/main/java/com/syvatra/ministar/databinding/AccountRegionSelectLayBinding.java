/*
 * Holds the LinearLayout root of one inflated layout together with an IndexableLayout and a
 * PageTitleView found by the ids region_select_index and region_select_title. Both inflate
 * overloads funnel into bind. bind looks up the two children in that order and builds the holder
 * only when both exist, otherwise throwing with the first missing id's resource name.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.view.PageTitleView;
import com.syvatra.ministar.R;

import me.yokeyword.indexablerv.IndexableLayout;

public final class AccountRegionSelectLayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as IndexableLayout from the imported indexablerv library; bind assigns whatever view has
   * this id, so a view of another type would fail with ClassCastException at that assignment.
   */
  @NonNull
  public final IndexableLayout regionSelectIndex;

  @NonNull
  public final PageTitleView regionSelectTitle;

  private AccountRegionSelectLayBinding(@NonNull LinearLayout rootView,
      @NonNull IndexableLayout regionSelectIndex, @NonNull PageTitleView regionSelectTitle) {
    this.rootView = rootView;
    this.regionSelectIndex = regionSelectIndex;
    this.regionSelectTitle = regionSelectTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountRegionSelectLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountRegionSelectLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; attaching happens below and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.account_region_select_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountRegionSelectLayBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // region_select_index is checked first, so it is the id reported when both children are
      // missing.
      id = R.id.region_select_index;
      IndexableLayout regionSelectIndex = ViewBindings.findChildViewById(rootView, id);
      if (regionSelectIndex == null) {
        break missingId;
      }

      id = R.id.region_select_title;
      PageTitleView regionSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (regionSelectTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException even though both children were found.
      return new AccountRegionSelectLayBinding((LinearLayout) rootView, regionSelectIndex,
          regionSelectTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
