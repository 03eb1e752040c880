/*
 * Draws a rounded shadow behind a FrameLayout's children by painting one bitmap in onDraw, which
 * the view runs before it draws its children. The bitmap is looked up in ShadowBitmapPool by tag,
 * width and height. createShadow builds it only when that lookup misses, and the result is stored
 * so the next view of the same size reuses it.
 */
package com.evlatro.common.view.shadow

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 带阴影的布局：在子 View 之下绘制一圈圆角阴影，阴影图按尺寸缓存在 ShadowBitmapPool 中
 */
class ShadowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val shadowRadius = 4 * resources.displayMetrics.density
    private val cornerRadius = 8 * resources.displayMetrics.density
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // FrameLayout skips onDraw by default, so without this no shadow would ever be painted.
        setWillNotDraw(false)
        // The padding leaves room around the children for the shadow to show.
        val pad = shadowRadius.toInt()
        setPadding(paddingLeft + pad, paddingTop + pad, paddingRight + pad, paddingBottom + pad)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A bitmap cannot be created with a zero size, so nothing is drawn until layout has given
        // the view a real size.
        if (width <= 0 || height <= 0) return
        val bitmap = ShadowBitmapPool.instance.get(TAG, width, height)
            ?: createShadow(width, height).also { ShadowBitmapPool.instance.put(TAG, width, height, it) }
        canvas.drawBitmap(bitmap, 0f, 0f, null)
    }

    private fun createShadow(w: Int, h: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // The white round rect is the shape that casts the shadow layer, and its fill sits under
        // the padded children.
        shadowPaint.color = Color.WHITE
        shadowPaint.setShadowLayer(shadowRadius, 0f, 0f, SHADOW_COLOR)
        // Inset by the shadow radius on each side so the blur stays inside the bitmap; at density
        // 2, shadowRadius is 8, and a 100×60 px view gets a rect from (8,8) to (92,52).
        val rect = RectF(shadowRadius, shadowRadius, w - shadowRadius, h - shadowRadius)
        Canvas(bitmap).drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint)
        return bitmap
    }

    companion object {
        private const val TAG = "ShadowLayout"
        private val SHADOW_COLOR = Color.parseColor("#26000000")
    }
}
