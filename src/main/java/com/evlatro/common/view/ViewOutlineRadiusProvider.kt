/*
 * Gives a view a rounded-rectangle outline that covers its current width and height with a fixed
 * radius. Both arguments must be non-null.
 */
package com.evlatro.common.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * 通过 Outline 给View 设置圆角的轮廓提供者。
 */
class ViewOutlineRadiusProvider(val radius: Float) : ViewOutlineProvider() {

    override fun getOutline(view: View?, outline: Outline?) {
        outline!!.setRoundRect(0, 0, view!!.width, view.height, radius)
    }

}
