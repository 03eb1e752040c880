package com.evlatro.common.video.view

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView

/**
 * 视频画面：播放器把画面输出到这个 Surface 上（video_lay 的 video_view）
 */
class MediaPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SurfaceView(context, attrs)
