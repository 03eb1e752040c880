/*
 * Holds distinct request codes for viewing images, playing videos and install permission, plus
 * shared string keys.
 */
package com.evlatro.common.constant

object ParamConstant {
    /**查看图片*/
    const val REQUEST_CODE_OPEN_IMAGE = 101

    /**播放视频*/
    const val REQUEST_CODE_PLAY_VIDEO = 102

    /**安装权限*/
    const val REQUEST_CODE_INSTALL_PACKAGES = 100
    const val DATA = "data"
    const val URL = "url"
    const val ID = "id"
    const val VALUE = "value"
}
