/*
 * Holds typed references to the player, seek bar, time, speed, title, loading and retry views of
 * the video_lay layout. The inflate overloads inflate the layout and hand its root to bind, which
 * looks up each child by ID and either builds the binding or throws. Once construction succeeds,
 * callers read the public final fields, and none of them is null.
 */
package com.evlatro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.evlatro.common.R;
import com.evlatro.common.video.view.MediaPlayerView;

public final class VideoLayBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept private and exposed through getRoot(), and bind casts
   * it to ConstraintLayout before it lands here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group, like videoLoadings and videoTitles, lets a caller show or hide all
   * of its referenced views with one visibility change.
   */
  @NonNull
  public final Group videoControls;

  @NonNull
  public final TextView videoCurTime;

  @NonNull
  public final LottieAnimationView videoLoadingLottie;

  @NonNull
  public final TextView videoLoadingTv;

  @NonNull
  public final Group videoLoadings;

  @NonNull
  public final ImageView videoPlayBtn;

  @NonNull
  public final View videoPlayControlBg;

  @NonNull
  public final TextView videoRetry;

  @NonNull
  public final SeekBar videoSeek;

  @NonNull
  public final TextView videoSpeed;

  @NonNull
  public final LinearLayout videoSpeedRates;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final View videoTitleBg;

  @NonNull
  public final Group videoTitles;

  @NonNull
  public final TextView videoTotalTime;

  /**
   * Player view from this module's video package. Like every field here, it is set once in the
   * constructor.
   */
  @NonNull
  public final MediaPlayerView videoView;

  @NonNull
  public final View videoViewMask;

  /**
   * Private, so that instances come only from bind, which has already checked that every argument
   * was found.
   */
  private VideoLayBinding(@NonNull ConstraintLayout rootView, @NonNull Group videoControls,
      @NonNull TextView videoCurTime, @NonNull LottieAnimationView videoLoadingLottie,
      @NonNull TextView videoLoadingTv, @NonNull Group videoLoadings,
      @NonNull ImageView videoPlayBtn, @NonNull View videoPlayControlBg,
      @NonNull TextView videoRetry, @NonNull SeekBar videoSeek, @NonNull TextView videoSpeed,
      @NonNull LinearLayout videoSpeedRates, @NonNull TextView videoTitle, @NonNull View videoTitleBg,
      @NonNull Group videoTitles, @NonNull TextView videoTotalTime,
      @NonNull MediaPlayerView videoView, @NonNull View videoViewMask) {
    this.rootView = rootView;
    this.videoControls = videoControls;
    this.videoCurTime = videoCurTime;
    this.videoLoadingLottie = videoLoadingLottie;
    this.videoLoadingTv = videoLoadingTv;
    this.videoLoadings = videoLoadings;
    this.videoPlayBtn = videoPlayBtn;
    this.videoPlayControlBg = videoPlayControlBg;
    this.videoRetry = videoRetry;
    this.videoSeek = videoSeek;
    this.videoSpeed = videoSpeed;
    this.videoSpeedRates = videoSpeedRates;
    this.videoTitle = videoTitle;
    this.videoTitleBg = videoTitleBg;
    this.videoTitles = videoTitles;
    this.videoTotalTime = videoTotalTime;
    this.videoView = videoView;
    this.videoViewMask = videoViewMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached to one.
   */
  @NonNull
  public static VideoLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the parent only supplies layout params. Attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.video_lay, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoLayBinding bind(@NonNull View rootView) {
    // Set before each lookup. When a lookup fails and the block is left, id still holds the ID of
    // the view that was missing.
    int id;
    // Labeled block: any failed lookup breaks out to the error path after it and skips the
    // constructor call. Lookups run in a fixed order, so only the first missing ID is reported.
    missingId: {
      id = R.id.video_controls;
      // findChildViewById searches the root's descendants, returns null when no view has that ID,
      // and casts a match to the declared type.
      Group videoControls = ViewBindings.findChildViewById(rootView, id);
      if (videoControls == null) {
        break missingId;
      }

      id = R.id.video_cur_time;
      TextView videoCurTime = ViewBindings.findChildViewById(rootView, id);
      if (videoCurTime == null) {
        break missingId;
      }

      id = R.id.video_loading_lottie;
      LottieAnimationView videoLoadingLottie = ViewBindings.findChildViewById(rootView, id);
      if (videoLoadingLottie == null) {
        break missingId;
      }

      id = R.id.video_loading_tv;
      TextView videoLoadingTv = ViewBindings.findChildViewById(rootView, id);
      if (videoLoadingTv == null) {
        break missingId;
      }

      id = R.id.video_loadings;
      Group videoLoadings = ViewBindings.findChildViewById(rootView, id);
      if (videoLoadings == null) {
        break missingId;
      }

      id = R.id.video_play_btn;
      ImageView videoPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayBtn == null) {
        break missingId;
      }

      id = R.id.video_play_control_bg;
      View videoPlayControlBg = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayControlBg == null) {
        break missingId;
      }

      id = R.id.video_retry;
      TextView videoRetry = ViewBindings.findChildViewById(rootView, id);
      if (videoRetry == null) {
        break missingId;
      }

      id = R.id.video_seek;
      SeekBar videoSeek = ViewBindings.findChildViewById(rootView, id);
      if (videoSeek == null) {
        break missingId;
      }

      id = R.id.video_speed;
      TextView videoSpeed = ViewBindings.findChildViewById(rootView, id);
      if (videoSpeed == null) {
        break missingId;
      }

      id = R.id.video_speed_rates;
      LinearLayout videoSpeedRates = ViewBindings.findChildViewById(rootView, id);
      if (videoSpeedRates == null) {
        break missingId;
      }

      id = R.id.video_title;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      id = R.id.video_title_bg;
      View videoTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (videoTitleBg == null) {
        break missingId;
      }

      id = R.id.video_titles;
      Group videoTitles = ViewBindings.findChildViewById(rootView, id);
      if (videoTitles == null) {
        break missingId;
      }

      id = R.id.video_total_time;
      TextView videoTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (videoTotalTime == null) {
        break missingId;
      }

      id = R.id.video_view;
      MediaPlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.video_view_mask;
      View videoViewMask = ViewBindings.findChildViewById(rootView, id);
      if (videoViewMask == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded. The cast requires the layout's root to
      // be a ConstraintLayout.
      return new VideoLayBinding((ConstraintLayout) rootView, videoControls, videoCurTime,
          videoLoadingLottie, videoLoadingTv, videoLoadings, videoPlayBtn, videoPlayControlBg,
          videoRetry, videoSeek, videoSpeed, videoSpeedRates, videoTitle, videoTitleBg,
          videoTitles, videoTotalTime, videoView, videoViewMask);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message. For
    // example, a missing seek bar yields a name ending in id/video_seek.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
