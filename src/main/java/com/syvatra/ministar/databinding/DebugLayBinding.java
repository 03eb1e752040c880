/*
 * Binds the debug_lay layout, whose root is a LinearLayout, to nineteen typed views: text views,
 * edit texts, a FlowRadioGroup and a PageTitleView. inflate creates the view tree without
 * attaching, adds the root to parent only on request, and passes it to bind. bind fetches each id
 * in a fixed order and leaves its labeled block at the first null, then throws with that view's
 * resource name. When every view is found, it builds the binding through the private constructor
 * instead. The binding reads nothing from the views and keeps no other state, so callers read edit
 * text contents through the views themselves.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.view.FlowRadioGroup;
import com.evlatro.common.view.PageTitleView;
import com.syvatra.ministar.R;

public final class DebugLayBinding implements ViewBinding {
  /**
   * Root passed to bind, cast to LinearLayout; a root of any other type makes bind throw a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView debugH5Mimi;

  @NonNull
  public final TextView debugH5Origin;

  @NonNull
  public final TextView debugH5Title;

  /**
   * EditText fields hold only the view; their current text is read through the view and is never
   * cached here.
   */
  @NonNull
  public final EditText debugH5Url;

  @NonNull
  public final TextView debugInfo;

  @NonNull
  public final TextView debugLogBtn;

  /**
   * The binding keeps this group exactly as found and sets no listener or checked state on it.
   */
  @NonNull
  public final FlowRadioGroup debugLogContainer;

  @NonNull
  public final TextView debugLogDes;

  @NonNull
  public final EditText debugLogLevel;

  @NonNull
  public final TextView debugLogTitle;

  @NonNull
  public final TextView debugMapClound;

  @NonNull
  public final TextView debugMapOffline;

  @NonNull
  public final TextView debugMapOnline;

  @NonNull
  public final TextView debugMapTitle;

  @NonNull
  public final TextView debugThreeBtn;

  @NonNull
  public final EditText debugThreeOne;

  @NonNull
  public final TextView debugThreeTitle;

  @NonNull
  public final EditText debugThreeTwo;

  @NonNull
  public final PageTitleView debugTitle;

  /**
   * Private: bind is its only caller, and it passes nineteen non-null views in the same order as
   * the fields are declared.
   */
  private DebugLayBinding(@NonNull LinearLayout rootView, @NonNull TextView debugH5Mimi,
      @NonNull TextView debugH5Origin, @NonNull TextView debugH5Title,
      @NonNull EditText debugH5Url, @NonNull TextView debugInfo, @NonNull TextView debugLogBtn,
      @NonNull FlowRadioGroup debugLogContainer, @NonNull TextView debugLogDes,
      @NonNull EditText debugLogLevel, @NonNull TextView debugLogTitle,
      @NonNull TextView debugMapClound, @NonNull TextView debugMapOffline,
      @NonNull TextView debugMapOnline, @NonNull TextView debugMapTitle,
      @NonNull TextView debugThreeBtn, @NonNull EditText debugThreeOne,
      @NonNull TextView debugThreeTitle, @NonNull EditText debugThreeTwo,
      @NonNull PageTitleView debugTitle) {
    this.rootView = rootView;
    this.debugH5Mimi = debugH5Mimi;
    this.debugH5Origin = debugH5Origin;
    this.debugH5Title = debugH5Title;
    this.debugH5Url = debugH5Url;
    this.debugInfo = debugInfo;
    this.debugLogBtn = debugLogBtn;
    this.debugLogContainer = debugLogContainer;
    this.debugLogDes = debugLogDes;
    this.debugLogLevel = debugLogLevel;
    this.debugLogTitle = debugLogTitle;
    this.debugMapClound = debugMapClound;
    this.debugMapOffline = debugMapOffline;
    this.debugMapOnline = debugMapOnline;
    this.debugMapTitle = debugMapTitle;
    this.debugThreeBtn = debugThreeBtn;
    this.debugThreeOne = debugThreeOne;
    this.debugThreeTitle = debugThreeTitle;
    this.debugThreeTwo = debugThreeTwo;
    this.debugTitle = debugTitle;
  }

  /**
   * Returns the stored root typed as LinearLayout, so callers can use it as one without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root gets no layout params from a container, and the caller must attach
   * getRoot() itself.
   */
  @NonNull
  public static DebugLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the LinearLayout root that bind expects;
    // passing true would return parent instead.
    View root = inflater.inflate(R.layout.debug_lay, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugLayBinding bind(@NonNull View rootView) {
    // Assigned just before every lookup, so on a break it holds exactly the id that came back
    // null.
    int id;
    missingId: {
      id = R.id.debug_h5_mimi;
      // Lookups run in declaration order, so only the first missing id is reported even if several
      // are absent.
      TextView debugH5Mimi = ViewBindings.findChildViewById(rootView, id);
      if (debugH5Mimi == null) {
        break missingId;
      }

      id = R.id.debug_h5_origin;
      TextView debugH5Origin = ViewBindings.findChildViewById(rootView, id);
      if (debugH5Origin == null) {
        break missingId;
      }

      id = R.id.debug_h5_title;
      TextView debugH5Title = ViewBindings.findChildViewById(rootView, id);
      if (debugH5Title == null) {
        break missingId;
      }

      id = R.id.debug_h5_url;
      EditText debugH5Url = ViewBindings.findChildViewById(rootView, id);
      if (debugH5Url == null) {
        break missingId;
      }

      id = R.id.debug_info;
      TextView debugInfo = ViewBindings.findChildViewById(rootView, id);
      if (debugInfo == null) {
        break missingId;
      }

      id = R.id.debug_log_btn;
      TextView debugLogBtn = ViewBindings.findChildViewById(rootView, id);
      if (debugLogBtn == null) {
        break missingId;
      }

      id = R.id.debug_log_container;
      FlowRadioGroup debugLogContainer = ViewBindings.findChildViewById(rootView, id);
      if (debugLogContainer == null) {
        break missingId;
      }

      id = R.id.debug_log_des;
      TextView debugLogDes = ViewBindings.findChildViewById(rootView, id);
      if (debugLogDes == null) {
        break missingId;
      }

      id = R.id.debug_log_level;
      EditText debugLogLevel = ViewBindings.findChildViewById(rootView, id);
      if (debugLogLevel == null) {
        break missingId;
      }

      id = R.id.debug_log_title;
      TextView debugLogTitle = ViewBindings.findChildViewById(rootView, id);
      if (debugLogTitle == null) {
        break missingId;
      }

      id = R.id.debug_map_clound;
      TextView debugMapClound = ViewBindings.findChildViewById(rootView, id);
      if (debugMapClound == null) {
        break missingId;
      }

      id = R.id.debug_map_offline;
      TextView debugMapOffline = ViewBindings.findChildViewById(rootView, id);
      if (debugMapOffline == null) {
        break missingId;
      }

      id = R.id.debug_map_online;
      TextView debugMapOnline = ViewBindings.findChildViewById(rootView, id);
      if (debugMapOnline == null) {
        break missingId;
      }

      id = R.id.debug_map_title;
      TextView debugMapTitle = ViewBindings.findChildViewById(rootView, id);
      if (debugMapTitle == null) {
        break missingId;
      }

      id = R.id.debug_three_btn;
      TextView debugThreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (debugThreeBtn == null) {
        break missingId;
      }

      id = R.id.debug_three_one;
      EditText debugThreeOne = ViewBindings.findChildViewById(rootView, id);
      if (debugThreeOne == null) {
        break missingId;
      }

      id = R.id.debug_three_title;
      TextView debugThreeTitle = ViewBindings.findChildViewById(rootView, id);
      if (debugThreeTitle == null) {
        break missingId;
      }

      id = R.id.debug_three_two;
      EditText debugThreeTwo = ViewBindings.findChildViewById(rootView, id);
      if (debugThreeTwo == null) {
        break missingId;
      }

      id = R.id.debug_title;
      PageTitleView debugTitle = ViewBindings.findChildViewById(rootView, id);
      if (debugTitle == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded, so every field of the new binding is
      // non-null.
      return new DebugLayBinding((LinearLayout) rootView, debugH5Mimi, debugH5Origin, debugH5Title,
          debugH5Url, debugInfo, debugLogBtn, debugLogContainer, debugLogDes, debugLogLevel,
          debugLogTitle, debugMapClound, debugMapOffline, debugMapOnline, debugMapTitle,
          debugThreeBtn, debugThreeOne, debugThreeTitle, debugThreeTwo, debugTitle);
    }
    // Example: with debug_map_online missing, twelve lookups succeed, the thirteenth breaks out,
    // and the remaining six are skipped; getResourceName turns the saved id into the name shown in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
