/*
 * Binds one game module section: a ConstraintLayout root with a button ImageView, a name TextView
 * and a RecyclerView of entries. Instances come from inflating game_module_view or from binding an
 * existing root. bind resolves the button, name and recycler in that order and throws a
 * NullPointerException naming the first one absent. The resulting references are final.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

public final class GameModuleViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView gameModuleBtn;

  @NonNull
  public final TextView gameModuleName;

  /**
   * No adapter or layout manager is set here; the list stays empty until both are given.
   */
  @NonNull
  public final RecyclerView gameModuleRecycler;

  private GameModuleViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView gameModuleBtn, @NonNull TextView gameModuleName,
      @NonNull RecyclerView gameModuleRecycler) {
    this.rootView = rootView;
    this.gameModuleBtn = gameModuleBtn;
    this.gameModuleName = gameModuleName;
    this.gameModuleRecycler = gameModuleRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameModuleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameModuleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; addView performs the attachment so the root handed
    // to bind is the module view.
    View root = inflater.inflate(R.layout.game_module_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameModuleViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so the first missing view can be reported by name.
    int id;
    // Each failed lookup breaks with id set to the view just sought. For example, a layout lacking
    // game_module_name reports that name, and the recycler lookup is skipped.
    missingId: {
      id = R.id.game_module_btn;
      ImageView gameModuleBtn = ViewBindings.findChildViewById(rootView, id);
      if (gameModuleBtn == null) {
        break missingId;
      }

      id = R.id.game_module_name;
      TextView gameModuleName = ViewBindings.findChildViewById(rootView, id);
      if (gameModuleName == null) {
        break missingId;
      }

      id = R.id.game_module_recycler;
      RecyclerView gameModuleRecycler = ViewBindings.findChildViewById(rootView, id);
      if (gameModuleRecycler == null) {
        break missingId;
      }

      // Name and button differ in type, but the call still relies on positional order matching the
      // constructor.
      return new GameModuleViewBinding((ConstraintLayout) rootView, gameModuleBtn, gameModuleName,
          gameModuleRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
