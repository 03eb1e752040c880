/*
 * Integer result codes for ad requests and ad playback, shared by ad callers.
 */
package com.syvatra.ministar.business.ad.core

object AdConstant {
    const val REQAD_SDK_FAILED = 2

    /**
     * 请求广告成功
     */
    const val REQAD_SHOW_SUCCESS = 1

    /**
     * Playback codes start at 1001, so they never overlap the request codes 1 and 2.
     */
    const val PLAYAD_SUCCESS = 1001
    const val PLAYAD_FAILED = 1002
    const val PLAYAD_UNPREPARED = 1003
}
