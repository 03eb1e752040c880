/*
 * Wraps an image URL and a mutable offset so the rich-text library can treat them as a block image
 * span.
 */
package com.syvatra.ministar.game.community.publish.bean

import com.evlatro.common.rich.model.IBlockImageSpanObtainObject
import java.io.Serializable

/**
 * offsetValue takes part in equals and hashCode, so changing it changes how the instance compares.
 */
data class RichImageVm(
    val url: String,
    var offsetValue: Int
) : IBlockImageSpanObtainObject, Serializable {
    override fun getOffset(): Int {
        return offsetValue
    }

    /**
     * Every instance reports the fixed type static_image.
     */
    override fun getType(): String {
        return "static_image"
    }

    override fun toString(): String {
        return "RichImageVm(url=$url, offsetValue=$offsetValue)"
    }


}
