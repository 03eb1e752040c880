/*
 * Binds the account_create_character_lay layout: a BannerViewPager flanked by left and right image
 * buttons, three image views for man, woman and neuter choices, and a confirm text view, all under
 * a ConstraintLayout. Callers obtain an instance through inflate, which builds the tree and
 * delegates to bind, or through bind directly on an existing root. bind finds the seven children
 * by ID in order and constructs the binding only if all are present. Otherwise it throws, naming
 * the first missing ID. The fields are public, final and fixed at construction, so the binding
 * adds no mutable state of its own.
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
import com.zhpan.bannerview.BannerViewPager;

public final class AccountCreateCharacterLayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView createCharacterBannerLeft;

  @NonNull
  public final ImageView createCharacterBannerRight;

  @NonNull
  public final TextView createCharacterConfirm;

  @NonNull
  public final ImageView createCharacterMan;

  @NonNull
  public final ImageView createCharacterNeuter;

  @NonNull
  public final BannerViewPager createCharacterViewpager;

  @NonNull
  public final ImageView createCharacterWoman;

  /**
   * Private; bind is the only caller and passes views it has already null-checked, in this exact
   * parameter order.
   */
  private AccountCreateCharacterLayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView createCharacterBannerLeft,
      @NonNull ImageView createCharacterBannerRight, @NonNull TextView createCharacterConfirm,
      @NonNull ImageView createCharacterMan, @NonNull ImageView createCharacterNeuter,
      @NonNull BannerViewPager createCharacterViewpager,
      @NonNull ImageView createCharacterWoman) {
    this.rootView = rootView;
    this.createCharacterBannerLeft = createCharacterBannerLeft;
    this.createCharacterBannerRight = createCharacterBannerRight;
    this.createCharacterConfirm = createCharacterConfirm;
    this.createCharacterMan = createCharacterMan;
    this.createCharacterNeuter = createCharacterNeuter;
    this.createCharacterViewpager = createCharacterViewpager;
    this.createCharacterWoman = createCharacterWoman;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountCreateCharacterLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params are taken from a container and the caller
    // must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountCreateCharacterLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout's own root for bind; with attachToParent
    // true the root is added to parent afterwards, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.account_create_character_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountCreateCharacterLayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup saves its ID in id, and the first null exits this block early, so the exception
    // reports the earliest missing view in this order.
    missingId: {
      id = R.id.create_character_banner_left;
      ImageView createCharacterBannerLeft = ViewBindings.findChildViewById(rootView, id);
      if (createCharacterBannerLeft == null) {
        break missingId;
      }

      id = R.id.create_character_banner_right;
      ImageView createCharacterBannerRight = ViewBindings.findChildViewById(rootView, id);
      if (createCharacterBannerRight == null) {
        break missingId;
      }

      id = R.id.create_character_confirm;
      TextView createCharacterConfirm = ViewBindings.findChildViewById(rootView, id);
      if (createCharacterConfirm == null) {
        break missingId;
      }

      id = R.id.create_character_man;
      ImageView createCharacterMan = ViewBindings.findChildViewById(rootView, id);
      if (createCharacterMan == null) {
        break missingId;
      }

      id = R.id.create_character_neuter;
      ImageView createCharacterNeuter = ViewBindings.findChildViewById(rootView, id);
      if (createCharacterNeuter == null) {
        break missingId;
      }

      id = R.id.create_character_viewpager;
      // The lookup's type comes from the variable, so a view with this ID that is not a
      // BannerViewPager throws ClassCastException rather than reaching the missing-view path.
      BannerViewPager createCharacterViewpager = ViewBindings.findChildViewById(rootView, id);
      if (createCharacterViewpager == null) {
        break missingId;
      }

      id = R.id.create_character_woman;
      ImageView createCharacterWoman = ViewBindings.findChildViewById(rootView, id);
      if (createCharacterWoman == null) {
        break missingId;
      }

      // Casting requires a ConstraintLayout root; bind on a view of another type fails here even
      // after all seven lookups succeed.
      return new AccountCreateCharacterLayBinding((ConstraintLayout) rootView,
          createCharacterBannerLeft, createCharacterBannerRight, createCharacterConfirm,
          createCharacterMan, createCharacterNeuter, createCharacterViewpager,
          createCharacterWoman);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If, say, the man and woman image views exist but create_character_neuter does not, id holds
    // the neuter ID and the message names it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
