/*
 * Draws a crop overlay: a dimmed mask, a clear horizontal window centred vertically, a thin white
 * border and thick corner marks. setClipSize() sets the window height from the given width and
 * ratio. Until it is called, clipHeight is 0 and no window appears. clipRect returns the same
 * window in integer pixels, so callers can crop to exactly what the user sees.
 */
package com.syvatra.ministar.image.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.evlatro.common.util.ScreenHelper

/**
 * 图片裁剪框绘制
 */
class ImageClipFrameView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint()
    private val borderPaint: Paint = Paint()
    private val maskColor = Color.parseColor("#99000000")
    private val borderWidth = ScreenHelper.dp2pxFloat(1)
    private val cornerStroke = ScreenHelper.dp2pxFloat(4)
    private val cornerLen = ScreenHelper.dp2pxFloat(20)

    private var clipHeight = 0F
    private var horPadding = 0F

    init {
        paint.isAntiAlias = true
        // DST_OUT makes anything drawn with this paint erase the destination, which punches the
        // clear window through the mask.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        borderPaint.style = Paint.Style.STROKE
        borderPaint.color = Color.WHITE
        borderPaint.strokeWidth = borderWidth
        borderPaint.isAntiAlias = true
    }

    // 传入裁剪的宽度和高宽比
    fun setClipSize(width: Int, ratio: Float, horPadding: Float = 0F) {
        this.horPadding = horPadding
        // Example: width 1080, horPadding 40 and ratio 0.5 give clipHeight (1080 - 80) * 0.5 =
        // 500. Nothing here invalidates the view, so the new size only shows on the next draw.
        clipHeight = (width - horPadding * 2) * ratio
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The offscreen layer confines the DST_OUT erase to the mask, so content under this view
        // is not cleared. restore() composites the layer back.
        canvas.saveLayer(0F, 0F, width.toFloat(), height.toFloat(), null)
        canvas.drawColor(maskColor)
        // 裁剪框边框
        canvas.drawRect(horPadding - borderWidth / 2, (height - clipHeight) / 2 + borderWidth / 2,
            width - horPadding + borderWidth / 2, (height + clipHeight) / 2 + borderWidth / 2, borderPaint)
        // 单独处理四角的短线
        borderPaint.style = Paint.Style.FILL
        // 左上
        canvas.drawRect(horPadding - cornerStroke / 2, (height - clipHeight - cornerStroke) / 2,
            horPadding + cornerStroke / 2, (height - clipHeight) / 2 + cornerLen- cornerStroke / 2, borderPaint)
        // Each corner is a pair of filled bars, one vertical and one horizontal, cornerStroke
        // thick and cornerLen long. The bars are centred on the frame edge so they overlap the
        // thin border.
        canvas.drawRect(horPadding - cornerStroke / 2, (height - clipHeight - cornerStroke) / 2,
            horPadding + cornerLen - cornerStroke / 2, (height - clipHeight + cornerStroke) / 2, borderPaint)
        // 左下
        canvas.drawRect(horPadding - cornerStroke / 2, (height + clipHeight) / 2 - cornerLen + cornerStroke / 2,
            horPadding + cornerStroke / 2, (height + clipHeight + cornerStroke) / 2, borderPaint)
        canvas.drawRect(horPadding - cornerStroke / 2, (height + clipHeight) / 2 - cornerStroke / 2,
            horPadding + cornerLen - cornerStroke / 2, (height + clipHeight + cornerStroke) / 2, borderPaint)
        // 右上
        canvas.drawRect(width - horPadding - cornerStroke / 2, (height - clipHeight - cornerStroke) / 2,
            width - horPadding + cornerStroke / 2, (height - clipHeight) / 2 + cornerLen- cornerStroke / 2, borderPaint)
        canvas.drawRect(width - horPadding - cornerLen + cornerStroke / 2, (height - clipHeight - cornerStroke) / 2,
            width - horPadding + cornerStroke / 2, (height - clipHeight + cornerStroke) / 2, borderPaint)
        // 右下
        canvas.drawRect(width - horPadding - cornerStroke / 2, (height + clipHeight) / 2 - cornerLen + cornerStroke / 2,
            width - horPadding + cornerStroke / 2, (height + clipHeight + cornerStroke) / 2, borderPaint)
        canvas.drawRect(width - horPadding - cornerLen + cornerStroke / 2, (height + clipHeight) / 2 - cornerStroke / 2,
            width - horPadding + cornerStroke / 2, (height + clipHeight + cornerStroke) / 2, borderPaint)

        // 裁剪框
        canvas.drawRect(horPadding, (height - clipHeight) / 2, width - horPadding, (height + clipHeight) / 2, paint)

        // Pops the layer from saveLayer, which draws the masked result onto the canvas.
        canvas.restore()
    }

    // 获取裁剪位置
    val clipRect: Rect get() {
        // Coordinates are truncated to Int. Example: height 1920 with clipHeight 500 gives top 710
        // and bottom 1210.
        return Rect(horPadding.toInt(), (height / 2 - clipHeight / 2).toInt(), (width - horPadding).toInt(), (height / 2 + clipHeight / 2).toInt())
    }
}
