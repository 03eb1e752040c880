/*
 * Binds the game_header_lay layout: a LinearLayout root with a single RecyclerView child. The
 * layout is inflated unattached and then optionally added to a parent, or an existing root is
 * bound directly. bind throws when the recycler id is absent and otherwise returns an object
 * holding the two final references.
 */
package com.syvatra.ministar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvatra.ministar.R;

public final class GameHeaderLayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nothing here sets an adapter or a layout manager, and a RecyclerView shows no items until both
   * are supplied.
   */
  @NonNull
  public final RecyclerView gameHeaderRecycler;

  private GameHeaderLayBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView gameHeaderRecycler) {
    this.rootView = rootView;
    this.gameHeaderRecycler = gameHeaderRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameHeaderLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameHeaderLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when non-null, only provides layout params; attaching is left to addView so that
    // bind receives the LinearLayout itself.
    View root = inflater.inflate(R.layout.game_header_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameHeaderLayBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so the first missing view can be reported by name.
    int id;
    // With a single lookup the block has one exit to the error path, taken only when
    // game_header_recycler is absent.
    missingId: {
      id = R.id.game_header_recycler;
      RecyclerView gameHeaderRecycler = ViewBindings.findChildViewById(rootView, id);
      if (gameHeaderRecycler == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other type raises a
      // ClassCastException here.
      return new GameHeaderLayBinding((LinearLayout) rootView, gameHeaderRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
