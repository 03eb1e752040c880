/*
 * Outlines text by drawing it twice on each frame. The first pass uses the stroke color in STROKE
 * style at the stroke width. The second pass draws the original text color in FILL style on top.
 * Before each pass, the color is written into TextView's private current-color field by
 * reflection, along with the paint color.
 */
package com.evlatro.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView

import com.evlatro.common.R
import com.evlatro.common.util.ScreenHelper

class StrokeTextView(context: Context, attrs: AttributeSet) : TextView(context, attrs) {
    private var mBorderColor = Color.parseColor("#000000")
    private var mInnerColor = Color.parseColor("#FFFFFF")
    private var mStrokeWidth = ScreenHelper.dp2pxFloat(3)

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView)
        mBorderColor = array.getColor(R.styleable.StrokeTextView_strokeColor, Color.parseColor("#000000"))
        // Without the attribute the width becomes 1px, not the 3dp set in the field's default.
        mStrokeWidth = array.getDimension(R.styleable.StrokeTextView_strokeWidth, 1f)
        array.recycle()
        // The fill color is captured once at construction, so onDraw overrides later setTextColor
        // calls.
        mInnerColor = currentTextColor
    }

    override fun onDraw(canvas: Canvas) {
        setTextColorUseReflection(mBorderColor)
        paint.let {
            it.strokeWidth = mStrokeWidth
            it.style = Paint.Style.STROKE
            super.onDraw(canvas)
            setTextColorUseReflection(mInnerColor)
            it.strokeWidth = 0f
            it.style = Paint.Style.FILL
            super.onDraw(canvas)
        }
    }

    private fun setTextColorUseReflection(color: Int) {
        try {
            val textColorField = TextView::class.java.getDeclaredField("mCurTextColor")
            textColorField.isAccessible = true
            textColorField.set(this, color)
            textColorField.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        paint.color = color
    }
}
