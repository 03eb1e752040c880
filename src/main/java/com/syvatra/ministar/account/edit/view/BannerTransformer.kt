/*
 * Places ViewPager2 pages by their position relative to the current page, which is 0. Pages within
 * [-1,1] scale from minScale at the edges up to 1 at the centre, shift inward by -position*offset
 * so neighbours sit beside the current card, and rise in Z. Pages further out keep minScale and
 * get a shift based on their fractional position.
 */
package com.syvatra.ministar.account.edit.view

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class BannerTransformer(
    private val cardWidth: Int = 300, //每个页卡的宽度
    private val minScale: Float = 1.0f, //左边和右边卡片页缩放级别/
) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val pageWidth = page.width
        val scaledPageWidth = cardWidth * minScale

        // For example, a 1080px page with the default cardWidth 300 and minScale 1.0 gives
        // (1080+300)/2 = 690.
        val offset = (pageWidth + scaledPageWidth) / 2
        when {
            position < -1 -> { // [-Infinity,-1)
                page.scaleX = minScale
                page.scaleY = minScale
                // position - position.toInt() is the signed fraction, because toInt truncates
                // toward zero. At -2.25 the fraction is -0.25, adding 0.3*pageWidth on top of
                // offset.
                page.translationX = offset + -(position - position.toInt()) * 1.2f * pageWidth
            }

            position <= 1 -> { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                val scaleFactor = 1 - abs(position)
                // With minScale 0.8 at position 0.5, scaleFactor is 0.5 and vScale is 0.9; with
                // the default 1.0 the scale stays 1.
                val vScale = minScale + (1 - minScale) * scaleFactor
                page.scaleX = vScale
                page.scaleY = vScale
                // At position 1 the right neighbour moves left by the full offset, for example
                // -690px.
                page.translationX = -position * offset
                // Raise the page the closer it is to the center.
                page.translationZ = 10 * scaleFactor
            }

            else -> { // (1,+Infinity]
                page.scaleX = minScale
                page.scaleY = minScale
                page.translationX = -offset + -(position - position.toInt()) * 1.2f * pageWidth
            }
        }
    }
}
