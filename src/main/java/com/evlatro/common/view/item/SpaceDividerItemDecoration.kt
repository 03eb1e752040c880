/*
 * Draws a drawable as a divider after each RecyclerView item, below it in vertical mode or to its
 * right in horizontal mode. getItemOffsets reserves room equal to the divider's intrinsic height
 * or width, and onDraw then paints the divider inside that room, at the trailing edge of each
 * attached child's decorated bounds. mShowEndDivider decides whether the last item gets a divider
 * and, when it is off, whether every spanCount-th child in horizontal mode is skipped. The span
 * count used for that skip is read only on the first getItemOffsets call, so drawing depends on
 * offsets having been computed first.
 */
package com.evlatro.common.view.item

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evlatro.common.R

import kotlin.math.roundToInt

/**
 *  分割线
 */
class SpaceDividerItemDecoration(
    context: Context,
    orientation: Int = VERTICAL,
    private val mShowEndDivider: Boolean = false,
    private val mOffsetLeft: Int = 0,
    private val mOffsetRight: Int = 0
) : RecyclerView.ItemDecoration() {

    /**
     * Both getItemOffsets and onDraw read this value, so after setOrientation the reserved offsets
     * follow only when getItemOffsets runs again.
     */
    private var mOrientation = orientation
    private var mDivider: Drawable? = null
    private val mBounds = Rect()
    /**
     * -1 means not yet known; it is filled on the first getItemOffsets call and never refreshed,
     * so a later change of layout manager or span count is not seen.
     */
    private var mSpanCount = -1

    init {
        // The default divider comes from a resource; setDrawable can replace it later.
        mDivider = context.resources.getDrawable(R.drawable.bg_list_item_divider_h)
        setOrientation(mOrientation)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (mShowEndDivider) {
            // With the end divider shown, every item, the last included, reserves room for its
            // divider below or to the right of the child.
            if (mOrientation == VERTICAL) {
                outRect.set(0, 0, 0, if (mDivider == null) 0 else mDivider!!.intrinsicHeight)
            } else {
                outRect.set(0, 0, if (mDivider == null) 0 else mDivider!!.intrinsicWidth, 0)
            }
        } else {
            val viewHolder = parent.getChildViewHolder(view)
            // With no adapter the count is null, so no item is treated as last and every item
            // reserves divider room.
            val itemCount = parent.adapter?.itemCount
            val position = viewHolder.adapterPosition
            // 最后一项不绘制
            if (itemCount != null && position == itemCount - 1) {
                outRect.set(0, 0, 0, 0)
            } else if (mOrientation == VERTICAL) {
                outRect.set(0, 0, 0, if (mDivider == null) 0 else mDivider!!.intrinsicHeight)
            } else {
                outRect.set(0, 0, if (mDivider == null) 0 else mDivider!!.intrinsicWidth, 0)
            }
        }
        // A GridLayoutManager supplies its span count; any other layout manager counts as one
        // span, which turns off the per-column skip in drawHorizontal.
        if (mSpanCount == -1) {
            val layoutManager = parent.layoutManager
            if (layoutManager is GridLayoutManager) {
                mSpanCount = layoutManager.spanCount
            } else {
                mSpanCount = 1;
            }
        }
    }

    fun setOrientation(orientation: Int) {
        this.mOrientation = orientation
    }

    fun setDrawable(drawable: Drawable) {
        this.mDivider = drawable
    }

    fun getDrawable(): Drawable? {
        return mDivider
    }


    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Nothing is drawn without a layout manager or a divider; drawHorizontal relies on this
        // check when it dereferences the layout manager with !!.
        if (parent.layoutManager == null || mDivider == null) {
            return
        }
        if (mOrientation == VERTICAL) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val left: Int
        val right: Int
        // With clipToPadding the divider spans the padded width minus mOffsetLeft and
        // mOffsetRight, and the canvas is clipped to the padded area; otherwise it runs the full
        // width and the two offsets are not applied.
        if (parent.clipToPadding) {
            left = parent.paddingLeft + mOffsetLeft
            right = parent.width - parent.paddingRight - mOffsetRight
            canvas.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }
        // Without the end divider, the child at the highest index is skipped, whichever adapter
        // item it holds.
        val childCount =
            if (mShowEndDivider) parent.childCount else parent.childCount - 1

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, mBounds)
            // The divider's bottom is the child's decorated bottom shifted by its translationY, so
            // it moves with animating items; a bottom of 200 and an intrinsic height of 2 give
            // bounds 198 to 200, inside the room that getItemOffsets reserved.
            val bottom = mBounds.bottom + child.translationY.roundToInt()
            val top = bottom - mDivider!!.intrinsicHeight
            mDivider!!.setBounds(left, top, right, bottom)
            mDivider!!.draw(canvas)
        }
        canvas.restore()
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val top: Int
        val bottom: Int
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            canvas.clipRect(
                parent.paddingLeft, top,
                parent.width - parent.paddingRight, bottom
            )
        } else {
            top = 0
            bottom = parent.height
        }

        // The same end rule applies here as in drawVertical.
        var childCount =
            if (mShowEndDivider) parent.childCount else parent.childCount - 1
        for (i in 0 until childCount) {
            val spanCount = mSpanCount

            // In a grid without the end divider, every spanCount-th child index is skipped: with
            // spanCount 3, indices 2, 5 and 8 draw nothing. Before any getItemOffsets call
            // mSpanCount is still -1, so no child is skipped.
            if (!mShowEndDivider && spanCount > 1) {
                if ((i + 1) % spanCount == 0) {
                    continue
                }
            }

            val child = parent.getChildAt(i)
            parent.layoutManager!!.getDecoratedBoundsWithMargins(child, mBounds)
            // This mirrors the vertical case on the right edge, using translationX, with the
            // divider filling the reserved intrinsic width.
            val right = mBounds.right + child.translationX.roundToInt()
            val left = right - mDivider!!.intrinsicWidth
            mDivider!!.setBounds(left, top, right, bottom)
            mDivider!!.draw(canvas)
        }
        canvas.restore()
    }


    companion object {
        /**
         * These alias RecyclerView's constants, so orientation checks match values passed as
         * RecyclerView.VERTICAL or RecyclerView.HORIZONTAL.
         */
        const val HORIZONTAL = RecyclerView.HORIZONTAL
        const val VERTICAL = RecyclerView.VERTICAL
    }
}
