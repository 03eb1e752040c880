/*
 * Decides during touch dispatch whether the parent may intercept the gesture. On down it blocks
 * parent interception. Once a move passes the touch slop, it releases the parent if the gesture
 * runs against the list's scroll axis or if both horizontal ends of the content are in view.
 * allowIntercept(true) skips all of this, so the parent's own interception rules apply.
 */
package com.evlatro.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

/**
 * 水平RecyclerView，按滑动方向决定是否允许父容器拦截Touch事件，处理手势冲突。
 */
class MyHorRecyclerView(
    context: Context,
    attrRes: AttributeSet
) : RecyclerView(context, attrRes) {
    /**
     * When true, dispatchTouchEvent leaves the parent's interception flag alone.
     */
    private var allow = false
    private var touchSlop = 0
    /**
     * Down position. Move distances are measured from it, not from the previous move.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var scaleDx = 0f
    private var scaleDy = 0f

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    fun allowIntercept(allow: Boolean) {
        this.allow = allow
    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!allow) {
            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = ev.x
                    lastY = ev.y
                    parent.requestDisallowInterceptTouchEvent(true)

                }
                MotionEvent.ACTION_MOVE -> {
                    scaleDx = abs(ev.x - lastX)
                    scaleDy = abs(ev.y - lastY)
                    if (scaleDx > touchSlop || scaleDy > touchSlop) {
                        // A move counts as vertical when dy beats dx by more than 10px. For
                        // example, dx 5 and dy 20 give 20-10=10>5, which is vertical; a horizontal
                        // list then releases the parent. A vertical list releases the parent for
                        // non-vertical moves.
                        if (isHorizontal() == (scaleDy - 10 > scaleDx) || isHorizontalEdge()) {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }

            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun isHorizontal(): Boolean = layoutManager?.canScrollHorizontally() ?: false
    /**
     * True only when the first attached child starts at or after the left padding and the last one
     * ends within the right padding. With no children it is false.
     */
    private fun isHorizontalEdge(): Boolean {
        var canScrollHorizontal: Boolean = layoutManager?.getChildAt(0)
            ?.let { layoutManager?.let { layoutManager -> it.left >= paddingLeft } }
            ?: false

        if (canScrollHorizontal) {
            layoutManager?.getChildAt(layoutManager!!.childCount.minus(1))
                ?.let { canScrollHorizontal = it.right <= width - paddingRight }
        }
        return canScrollHorizontal
    }

}
