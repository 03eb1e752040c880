/*
 * An image entry tagged by one of the type constants below; path and URL are both optional and
 * default to null.
 */
package com.syvatra.ministar.trend.bean

data class TrendImageBean(
    val type: Int,
    val imagePath: String? = null,
    val imageUrl: String? = null
) {
    companion object {
        //默认图片
        const val TYPE_DEFAULT = 0

        //图片
        const val TYPE_IMAGE = 1

        //分享图
        const val TYPE_IMAGE_SHARE = 2

    }
}
