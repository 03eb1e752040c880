/*
 * Adds spacing around RecyclerView items, choosing for each item, from its adapter position and
 * the adapter's item count, which of the inner gaps spaceH and spaceV or the edge gaps spaceHEdge
 * and spaceVEdge go on each side. getItemOffsets routes to one helper according to the orientation
 * given at construction. Along the scroll direction each item takes a gap on its leading side, and
 * only the last item also takes one on its trailing side, so the outer gaps appear once at each
 * end of the list.
 */
package com.evlatro.common.view.item

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class LinearSpaceItemDecoration(
    private val spaceH: Int = 0,
    private val spaceV: Int = 0,
    private val spaceHEdge: Int = 0,
    private val spaceVEdge: Int = 0,
    private val ignoreFirstLine: Boolean = true,
    private val orientation: Int = RecyclerView.VERTICAL
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Any orientation value other than these two leaves outRect unchanged.
        when (orientation) {
            RecyclerView.HORIZONTAL -> horizontalOffsets(outRect, view, parent)
            RecyclerView.VERTICAL -> verticalOffsets(outRect, view, parent)
        }

    }

    private fun verticalOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView
    ) {
        val viewHolder = parent.getChildViewHolder(view)
        val itemCount = parent.adapter?.itemCount ?: 0
        val position = viewHolder.adapterPosition

        // When neither edge gap is positive, only the inner gaps are used: with spaceV 8 and three
        // items, the tops are 0 (or 8 when ignoreFirstLine is false), 8 and 8, and the last item
        // also gets bottom 8 and right spaceH to close the list.
        when {
            spaceHEdge <= 0 && spaceVEdge <= 0 -> {
                outRect.left = spaceH
                when (position) {
                    0 -> {
                        if (ignoreFirstLine) {
                            outRect.top = 0
                        } else {
                            outRect.top = spaceV
                        }
                    }
                    else -> {
                        outRect.top = spaceV
                    }
                }
                if (position == itemCount - 1) {
                    outRect.right = spaceH
                    outRect.bottom = spaceV
                }
            }
            // With an edge gap set, the first item takes spaceHEdge on the left and spaceVEdge on
            // top; a single-item list ends here, so that item gets no bottom edge.
            position == 0 -> {
                outRect.left = spaceHEdge
                if (ignoreFirstLine) {
                    outRect.top = 0
                } else {
                    outRect.top = spaceVEdge
                }
            }
            // Last item of a list of two or more: inner gaps before it, edge gaps after it.
            itemCount > 1 && position == itemCount - 1 -> {
                outRect.left = spaceH
                outRect.top = spaceV
                outRect.right = spaceHEdge
                outRect.bottom = spaceVEdge
            }
            else -> {
                outRect.left = spaceH
                outRect.top = spaceV
            }
        }
    }


    private fun horizontalOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView
    ) {
        val viewHolder = parent.getChildViewHolder(view)
        // Unlike the vertical path, the count stays null when there is no adapter, and then no
        // item is treated as the last one.
        val itemCount = parent.adapter?.itemCount
        val position = viewHolder.adapterPosition

        // Every item gets spaceV above and below, whatever its position.
        outRect.top = spaceV
        outRect.bottom = spaceV
        // With an edge gap, position 0 takes spaceHEdge as its left only, so a single item gets no
        // right edge; five items with spaceH 8 and spaceHEdge 16 get lefts 16, 8, 8, 8, 8 and a
        // right of 16 on position 4.
        if (spaceHEdge > 0) {
            if (position == 0) {
                outRect.left = spaceHEdge
            } else if (itemCount != null) {
                if (position == itemCount - 1) {
                    outRect.left = spaceH
                    outRect.right = spaceHEdge
                } else {
                    outRect.left = spaceH
                }
            } else {
                outRect.left = spaceH
            }
        } else {
            // Without an edge gap, the inner gap spaceH also closes the end of the row.
            outRect.left = spaceH
            if (itemCount != null && position == itemCount - 1) {
                outRect.right = spaceH
            }
        }
    }
}
