/*
 * Lays out radio children in rows that wrap when the next child would overflow the available
 * width. onMeasure first measures every child, then adds up their sizes including margins, row by
 * row, to size the group. onLayout repeats the same wrap test against the width it is given to
 * place the children left to right. Both passes cast each child's layout params to
 * MarginLayoutParams, so every child needs params of that kind.
 */
package com.evlatro.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioGroup

/**
 * 自定义FlowRadioGroup，自动换行
 */
class FlowRadioGroup : RadioGroup {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)

        // 记录容器宽高
        var width = 0
        var height = 0

        // 记录每一行的宽高
        var lineWidth = 0
        var lineHeight = 0

        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val count = childCount

        //遍历每个子view
        (0 until count).forEach { i ->
            val child = getChildAt(i)
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin

            //如果按一行放将超过最大宽度则放在下一行
            if (lineWidth + childWidth + paddingLeft + paddingRight > sizeWidth) {
                width = width.coerceAtLeast(lineWidth)
                height += lineHeight

                //重置当前行宽度、高度
                lineHeight = childHeight
                lineWidth = childWidth
            } else {
                //记录当前行宽高
                lineWidth += childWidth
                lineHeight = lineHeight.coerceAtLeast(childHeight)
            }

            // The wrap branch never closes the last row, so it is added here. With no children the
            // loop never runs, and the size is padding only.
            if (i == count -1) {
                height += lineHeight
                width = width.coerceAtLeast((lineWidth))
            }
        }

        width += paddingLeft + paddingRight
        height += paddingTop + paddingBottom

        // An EXACTLY spec keeps the parent's size. AT_MOST and UNSPECIFIED take the computed
        // content size, which is not clamped to the AT_MOST limit.
        setMeasuredDimension(
            if (modeWidth == MeasureSpec.EXACTLY) sizeWidth else width,
            if (modeHeight == MeasureSpec.EXACTLY) sizeHeight else height
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        // 当前全局childView顶部空间
        var top = paddingTop
        // 当前行在全局的 top 取决于当前行childView 最大高度
        var lineHeight = 0
        var cL = paddingLeft
        (0 until count).forEach { i ->
            val child: View = getChildAt(i)
            val lp = child.layoutParams as MarginLayoutParams

            //换行
            if (cL + child.measuredWidth + lp.leftMargin + lp.rightMargin + paddingRight > r - l) {
                cL = paddingLeft
                top += lineHeight
                lineHeight = getChildAt(i).measuredHeight + lp.topMargin + lp.bottomMargin
            } else {
                lineHeight = lineHeight.coerceAtLeast(child.measuredHeight + lp.topMargin + lp.bottomMargin)
            }

            val cl = cL + lp.leftMargin
            val ct = top + lp.topMargin
            val cr = cl + child.measuredWidth
            val cb = ct + child.measuredHeight
            child.layout(cl, ct, cr, cb)
            // Moves the row cursor past this child and both of its margins.
            cL += lp.leftMargin + child.measuredWidth + lp.rightMargin
        }
    }
}
