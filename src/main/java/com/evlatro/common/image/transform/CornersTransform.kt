/*
 * Center-crops the source bitmap to the aspect ratio of the requested output and paints the crop
 * with rounded corners into a pooled ARGB_8888 bitmap for Glide. transform picks the crop size,
 * scales the radius to it, then draws through a BitmapShader shifted to the crop's center.
 * Equality, hash and disk cache key share the same settings. The crop is never resized, so the
 * result has the crop's pixel size, not outWidth by outHeight.
 */
package com.evlatro.common.image.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource

import java.security.MessageDigest

class CornersTransform(
    context: Context?,
    /** 圓角半徑 */
    var radius: Float,
    /** 左上 */
    var leftTop: Boolean = true,
    /** 右上 */
    var rightTop: Boolean = true,
    /** 左下 */
    var leftBottom: Boolean = true,
    /** 右下 */
    var rightBottom: Boolean = true,
): Transformation<Bitmap> {

    /**
     * A null context throws a NullPointerException here, when the transform is constructed.
     */
    private val mBitmapPool: BitmapPool = Glide.get(context!!).bitmapPool

    private val id = javaClass.name

    private val idBytes: ByteArray = id.toByteArray(Charsets.UTF_8)

    override fun transform(context: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
        val bitmap = resource.get()
        var targetWidth: Int
        var targetHeight: Int

        // 按輸出尺寸的寬高比，計算從原圖中居中裁剪的區域
        if (outWidth > outHeight) {
            // 横屏
            targetWidth = bitmap.width
            // Example: a 1000x800 bitmap with a 400x200 output gives height 1000 * 0.5 = 500,
            // which fits within 800, so the crop is 1000x500.
            targetHeight = (bitmap.width * (outHeight.toFloat() / outWidth)).toInt()
            // If the full width would need more height than exists, the height is capped and the
            // width is derived instead, e.g. a 1000x300 bitmap at 400x200 gives 300 * 2 = 600
            // wide.
            if (targetHeight > bitmap.height) {
                targetHeight = bitmap.height
                targetWidth = (bitmap.height * (outWidth.toFloat() / outHeight)).toInt()
            }
        }  else if (outWidth < outHeight){
            // 竖屏
            targetHeight = bitmap.height
            targetWidth = (bitmap.height * (outWidth.toFloat() / outHeight)).toInt()
            if (targetWidth > bitmap.width) {
                targetWidth = bitmap.width
                targetHeight = (bitmap.width * (outHeight.toFloat() / outWidth)).toInt()
            }
        } else {
            //方形 正方形
            targetWidth =  minOf(bitmap.width, bitmap.height)
            targetHeight = targetWidth
        }
        // 按裁剪區域與輸出高度的比例換算本次使用的圓角半徑
        val radius = this.radius * (targetHeight.toFloat() / outHeight)


        // 從緩存池中尋找已有的Bitmap對象，從而避免重複創建，
        // 這樣做的好處是不需要總是創建和銷毀Bitmap對象（這樣做成本比較高）
        val result = mBitmapPool.get(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
        // The radius is in crop pixels, e.g. radius 20 with a 500-pixel crop for a 200-pixel
        // output gives 50, so it looks like 20 at output size.
        val canvas = Canvas(result)
        val paint = Paint()
        // 初始化一個以原始圖片為原的bitmap著色器
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // 圖片縮放位置的偏差
        val dx = (bitmap.width - targetWidth) / 2
        // For the 1000x500 crop, dx is 0 and dy is (800 - 500) / 2 = 150, which centers the
        // sampled region.
        val dy = (bitmap.height - targetHeight) / 2
        // 如果縮放後，圖片的長或者寬有一個大於 View 的
        if (dx != 0 || dy != 0) {
            // 設置著色器的變換矩陣
            val matrix = Matrix()
            matrix.setTranslate(-dx.toFloat(), -dy.toFloat())
            shader.setLocalMatrix(matrix)
        }
        // 設置著色器
        paint.shader = shader
        // 设置抗鋸齒
        paint.isAntiAlias = true
        // 畫一個圓角矩形，充分利用圓角，填充整個View
        canvas.drawRoundRect(RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat()), radius, radius, paint)
        // 左上角有直角
        if (!leftTop) {
            // Each disabled corner is overdrawn with a radius-sized square painted from the same
            // shader, filling the transparent rounded area so that corner turns square.
            canvas.drawRect(0f, 0f, radius, radius, paint)
        }
        // 右上角有直角
        if (!rightTop) {
            canvas.drawRect(canvas.width - radius, 0f, canvas.width.toFloat(), radius, paint)
        }
        // 左下角有直角
        if (!leftBottom) {
            canvas.drawRect(0f, canvas.height - radius, radius, canvas.height.toFloat(), paint)
        }
        // 右下角有直角
        if (!rightBottom) {
            canvas.drawRect(canvas.width - radius, canvas.height - radius, canvas.width.toFloat(),
                canvas.height.toFloat(), paint)
        }

        // Wrapping with the pool lets Glide return the bitmap to it when the resource is released.
        return BitmapResource.obtain(result, mBitmapPool)!!
    }

    /**
     * Equality, hash and disk cache key are built from the radius and corner flags, so only
     * instances with the same settings share cached output.
     */
    override fun equals(other: Any?): Boolean = other is CornersTransform && other.radius == radius &&
        other.leftTop == leftTop && other.rightTop == rightTop &&
        other.leftBottom == leftBottom && other.rightBottom == rightBottom

    override fun hashCode() = listOf(id, radius, leftTop, rightTop, leftBottom, rightBottom).hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
        messageDigest.update("$radius,$leftTop,$rightTop,$leftBottom,$rightBottom".toByteArray(Charsets.UTF_8))
    }

}
