/*
 * Wraps the language_switch_lay screen, a ConstraintLayout with a PageTitleView title, three
 * TextViews and a RecyclerView, in one object of typed fields. Either inflate creates the tree and
 * passes it to bind, or bind is called on an existing tree. bind checks the five ids one after
 * another and either builds the binding with all of them or throws. A caller therefore never gets
 * a partly filled binding.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlatro.common.view.PageTitleView;
import com.syvatra.ministar.R;

/**
 * Instances are immutable: every field is final and is set only by the private constructor that
 * bind calls.
 */
public final class LanguageSwitchLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView languageSwitchCurrent;

  @NonNull
  public final TextView languageSwitchCurrentValue;

  @NonNull
  public final PageTitleView languageSwitchTitle;

  @NonNull
  public final TextView languageSwitchTo;

  @NonNull
  public final RecyclerView languageSwitchToRecycler;

  private LanguageSwitchLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView languageSwitchCurrent, @NonNull TextView languageSwitchCurrentValue,
      @NonNull PageTitleView languageSwitchTitle, @NonNull TextView languageSwitchTo,
      @NonNull RecyclerView languageSwitchToRecycler) {
    this.rootView = rootView;
    this.languageSwitchCurrent = languageSwitchCurrent;
    this.languageSwitchCurrentValue = languageSwitchCurrentValue;
    this.languageSwitchTitle = languageSwitchTitle;
    this.languageSwitchTo = languageSwitchTo;
    this.languageSwitchToRecycler = languageSwitchToRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageSwitchLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageSwitchLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. With attachToParent true the root
    // is added afterwards and parent must not be null; the one-argument inflate passes null and
    // false.
    View root = inflater.inflate(R.layout.language_switch_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageSwitchLayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id variable is overwritten before each lookup, and a break leaves it holding the failing
    // id. The code after the block turns that id into a resource name for the error. For example,
    // if only language_switch_to is absent, the first three lookups succeed and the message names
    // language_switch_to.
    missingId: {
      id = R.id.language_switch_current;
      TextView languageSwitchCurrent = ViewBindings.findChildViewById(rootView, id);
      if (languageSwitchCurrent == null) {
        break missingId;
      }

      id = R.id.language_switch_current_value;
      TextView languageSwitchCurrentValue = ViewBindings.findChildViewById(rootView, id);
      if (languageSwitchCurrentValue == null) {
        break missingId;
      }

      id = R.id.language_switch_title;
      PageTitleView languageSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (languageSwitchTitle == null) {
        break missingId;
      }

      id = R.id.language_switch_to;
      TextView languageSwitchTo = ViewBindings.findChildViewById(rootView, id);
      if (languageSwitchTo == null) {
        break missingId;
      }

      id = R.id.language_switch_to_recycler;
      RecyclerView languageSwitchToRecycler = ViewBindings.findChildViewById(rootView, id);
      if (languageSwitchToRecycler == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LanguageSwitchLayBinding((ConstraintLayout) rootView, languageSwitchCurrent,
          languageSwitchCurrentValue, languageSwitchTitle, languageSwitchTo,
          languageSwitchToRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
