/*
 * Gives typed access to the views of the about_lay layout, an image, three text views and a page
 * title, under a ConstraintLayout root. Both inflate overloads create the view tree and pass it to
 * bind. bind looks up every child by ID and calls the private constructor only when all of them
 * were found. As a result, a returned binding never holds a missing view.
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

import com.evlatro.common.view.PageTitleView;
import com.syvatra.ministar.R;

public final class AboutLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aboutIcon;

  @NonNull
  public final TextView aboutMystery;

  @NonNull
  public final TextView aboutName;

  @NonNull
  public final TextView aboutVersion;

  @NonNull
  public final PageTitleView title;

  /**
   * Private, so bind is the only path to an instance; it stores views that bind has already
   * checked for null.
   */
  private AboutLayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView aboutIcon,
      @NonNull TextView aboutMystery, @NonNull TextView aboutName, @NonNull TextView aboutVersion,
      @NonNull PageTitleView title) {
    this.rootView = rootView;
    this.aboutIcon = aboutIcon;
    this.aboutMystery = aboutMystery;
    this.aboutName = aboutName;
    this.aboutVersion = aboutVersion;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can apply the parent's layout
    // params yet still return the inflated root, which bind needs; with attach true it would
    // return the parent instead. A true attachToParent requires a non-null parent, since addView
    // is then called on it.
    View root = inflater.inflate(R.layout.about_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutLayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.about_icon;
      ImageView aboutIcon = ViewBindings.findChildViewById(rootView, id);
      if (aboutIcon == null) {
        break missingId;
      }

      id = R.id.about_mystery;
      TextView aboutMystery = ViewBindings.findChildViewById(rootView, id);
      if (aboutMystery == null) {
        break missingId;
      }

      id = R.id.about_name;
      TextView aboutName = ViewBindings.findChildViewById(rootView, id);
      if (aboutName == null) {
        break missingId;
      }

      id = R.id.about_version;
      TextView aboutVersion = ViewBindings.findChildViewById(rootView, id);
      if (aboutVersion == null) {
        break missingId;
      }

      id = R.id.title;
      PageTitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AboutLayBinding((ConstraintLayout) rootView, aboutIcon, aboutMystery, aboutName,
          aboutVersion, title);
    }
    // id still holds the ID of the lookup that failed, so the message names the first missing
    // view; with icon and mystery found but no about_name, it reports the about_name resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
