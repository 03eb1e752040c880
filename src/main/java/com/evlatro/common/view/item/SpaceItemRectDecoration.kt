/*
 * Sets item spacing for a RecyclerView in one of two ways. With a positive spaceHEdge and a
 * GridLayoutManager, it spreads the horizontal gaps so that every column keeps the same content
 * width and the outer columns get spaceHEdge, then puts spaceVEdge above the first row and below
 * the last row. Otherwise it applies either one uniform space on every side or the fixed left,
 * top, right and bottom values, with spaceVEdge at the first and last items.
 */
package com.evlatro.common.view.item

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpaceItemRectDecoration(
    private val left: Int = 0,
    private val top: Int = 0,
    private val right: Int = 0,
    private val bottom: Int = 0,
    private val space: Int = 0,
    private val spaceHEdge: Int = 0,// 左右的边间距
    private val spaceVEdge: Int = 0,// 上下的边间距
    private val ignoreFirstLine: Boolean = false// 是否忽视第一行的上间距
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val layoutManager = parent.layoutManager
        // GridLayoutManager则做特殊处理
        if (spaceHEdge > 0 && layoutManager is GridLayoutManager) {
            val position = parent.getChildViewHolder(view).adapterPosition
            val spanCount = layoutManager.spanCount
            // The column comes from the adapter position, which matches the grid column only while
            // every item spans one cell.
            val column = position % spanCount
            // itemSize is each column's equal share of the row's total horizontal decoration, so
            // all columns lose the same width. With spanCount 3, left and right 10 and spaceHEdge
            // 16, it is (20+32+20)/3 = 24, and columns 0, 1 and 2 get left/right values of 16/8,
            // 12/12 and 8/16, which gives gaps of 20 between neighbours and 16 at both outer
            // edges.
            val itemSize = (((spanCount - 1) * left) + spaceHEdge * 2 + right * (spanCount - 1)) * 1.0f / spanCount
            var decLeftSize = spaceHEdge + column * (left + right - itemSize)
            var decRightSize = itemSize - decLeftSize
            // toInt truncates, so fractional shares are dropped and a row can come out a pixel
            // short.
            outRect.left = decLeftSize.toInt()
            outRect.right = decRightSize.toInt()
            outRect.top = top
            outRect.bottom = bottom

            val itemCount: Int = parent.adapter?.itemCount?:0
            // A zero spaceVEdge still takes effect here, clearing the first row's top and the last
            // row's bottom.
            if (spaceVEdge >= 0 && itemCount > 0) {
                // The first-row test runs first, so when all items fit in one row (for example 2
                // items in 3 spans) they get the top edge but no bottom edge.
                if (position < spanCount) {
                    if (ignoreFirstLine) {
                        outRect.top = 0
                    } else {
                        outRect.top = spaceVEdge
                    }
                } else if (isLastLine(position, itemCount, spanCount)) {
                    outRect.bottom = spaceVEdge
                }
            }
        } else {
            // 线性布局Item不需要考虑自动边间距
            if (space > 0) {
                outRect.left = space
                outRect.top = space
                outRect.right = space
                outRect.bottom = space
            } else {
                // 外间隙
                outRect.left = left
                outRect.top = top
                outRect.right = right
                outRect.bottom = bottom
                // 首尾项使用上下边间距
                if (spaceVEdge > 0) {
                    // Position 0 takes the top edge first, so a single-item list gets no bottom
                    // edge.
                    val position = parent.getChildViewHolder(view).adapterPosition
                    if (position == 0) {
                        if (ignoreFirstLine) {
                            outRect.top = 0
                        } else {
                            outRect.top = spaceVEdge
                        }
                    } else if (position == (parent.adapter?.itemCount ?: 0) - 1) {
                        outRect.bottom = spaceVEdge
                    }
                }
            }
        }
    }

    /**
     * 是否是最后一行
     */
    private fun isLastLine(position: Int, count: Int, spanCount: Int): Boolean {
        // 1.如果个数能被列数整除
        val mod = count % spanCount
        // With 7 items in 3 spans, mod is 1 and only position 6 is in the last row; with 6 items,
        // positions 3 to 5 are.
        return if (mod == 0) {
            position >= count - spanCount
        } else {
            position >= count - mod // 获取除去余数的总格子数
        }
    }
}
