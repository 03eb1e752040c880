/*
 * Lets the user pan and pinch-zoom a photo behind a fixed crop frame, then cut out the framed
 * pixels. An ImageView sits under an ImageClipFrameView. After layout has measured the ImageView,
 * setImageSrc sizes the frame, records the view size and margins, and loads the upright bitmap
 * with a matrix that fits it to the frame. Each touch move rebuilds operateMatrix from savedMatrix
 * plus the gesture so far, and checkBorder pulls image edges back to the frame. clipBitmap copies
 * the frame's rectangle from what the ImageView draws.
 */
package com.syvatra.ministar.image.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.view.ViewTreeObserver
import com.evlatro.common.image.ImageHelper
import com.evlatro.common.util.DLog
import com.syvatra.ministar.R
import com.syvatra.ministar.image.ImageManager
import kotlin.math.sqrt

class ImageClipView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {
    private val TAG = "image"

    private val imageView: ImageView = ImageView(context)
    private val clipView: ImageClipFrameView = ImageClipFrameView(context)

    // 绘图矩阵
    private val operateMatrix = Matrix()
    /**
     * Snapshot of operateMatrix taken when a gesture starts; each move is applied to this snapshot
     * rather than added to the last move.
     */
    private val savedMatrix = Matrix()

    private val startPointF = PointF()
    private val midPointF = PointF()

    enum class Mode {NONE, DRAG, ZOOM}

    private var mode: Mode = Mode.NONE
    /**
     * Finger distance when the second finger went down; the zoom factor is new distance over this,
     * so 200px growing to 300px gives 1.5.
     */
    private var oldDist = 1f

    private var clipRatio = 0.75f

    private var maxScale = 8f
    /**
     * Set in initSrcPic to the scale at which the bitmap just fills the frame on one axis; zooming
     * out is held at or above it.
     */
    private var minScale = 0f

    /**
     * Top of the clip rectangle, used by checkBorder as both the top and the bottom margin.
     */
    private var mVerPadding: Int = 0
    private var mHorPadding = 0f

    private var mImageWidth = 0
    private var mImageHeight = 0


    init {
        // The attributes are read by their positions in the ImageClipView styleable array.
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.ImageClipView)
        // 属性下标：0 水平边距，1 裁剪比例，2 最大缩放
        clipRatio = ta.getFloat(1, 0.75f)
        maxScale = ta.getFloat(2, 8f)
        mHorPadding = ta.getDimension(0, 0f)

        ta.recycle()

        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(imageView, params)
        addView(clipView, params)
    }

    fun setImageSrc(path: String?) {
        if (path.isNullOrEmpty()) {
            return
        }

        // View sizes are known only after layout, so frame setup and bitmap loading wait for the
        // next global layout pass; the listener removes itself so each call runs once.
        imageView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                clipView.setClipSize(imageView.width, clipRatio, mHorPadding)
                mVerPadding = clipView.clipRect.top
                mImageWidth = imageView.width
                mImageHeight = imageView.height

                DLog.d(TAG, "w,h = ($mImageWidth, $mImageHeight), mHorPadding = $mHorPadding, mVerPadding = $mVerPadding")
                initSrcPic(path)

            }
        })
    }

    /**
     * Crops the ImageView's rendered content, so the result is in view pixels at the current zoom.
     * Returns null if bitmap creation throws, and always releases the drawing cache.
     */
    fun clipBitmap(): Bitmap? {

        imageView.isDrawingCacheEnabled = true
        imageView.buildDrawingCache()
        return try {
            val clipRect = clipView.clipRect
            Bitmap.createBitmap(imageView.drawingCache, clipRect.left, clipRect.top, clipRect.width(), clipRect.height())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            imageView.destroyDrawingCache()
        }

    }

    /**
     * One finger drags. A second finger starts a zoom only if the fingers are more than 10px
     * apart. Returns true so this view keeps receiving the rest of the gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {

        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                savedMatrix.set(operateMatrix)
                startPointF.set(event.x, event.y)
                mode = Mode.DRAG
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                oldDist = spacing(event)

                if (oldDist > 10f) {
                    savedMatrix.set(operateMatrix)
                    midPoint(midPointF, event)
                    mode = Mode.ZOOM
                }
            }

            // Lifting one of several fingers ends the gesture; the remaining finger does nothing
            // until a new ACTION_DOWN.
            MotionEvent.ACTION_POINTER_UP -> mode = Mode.NONE

            MotionEvent.ACTION_MOVE -> {
                if (mode == Mode.DRAG) {
                    operateMatrix.set(savedMatrix)
                    operateMatrix.postTranslate(event.x - startPointF.x, event.y - startPointF.y)

                    // 拖动、缩放移动时判断边界
                    checkBorder()
                } else if (mode == Mode.ZOOM) {
                    val newDist = spacing(event)
                    if (newDist > 10f) {
                        // The factor is relative to the start of the pinch and is applied to
                        // savedMatrix, not to the previous move.
                        val scale = newDist / oldDist

                        if (scale < 1f) {
                            // 缩小
                            if (getScale() > minScale) {
                                operateMatrix.set(savedMatrix)
                                operateMatrix.postScale(scale, scale, midPointF.x, midPointF.y)

                                // If the shrink went below minScale, grow in 1% steps until the
                                // scale is back at or above it, so zooming out stops near the
                                // frame-filling size.
                                while (getScale() < minScale) {
                                    operateMatrix.postScale(1.01f, 1.01f, midPointF.x, midPointF.y)
                                }
                            }
                            checkBorder()

                        } else if (getScale() <= maxScale) {
                            // 放大
                            operateMatrix.set(savedMatrix)
                            operateMatrix.postScale(scale, scale, midPointF.x, midPointF.y)
                        }
                    }
                }

                // Pushes the updated matrix to the view on every move.
                imageView.imageMatrix = operateMatrix
            }
        }

        return true
    }

    /**
     * 初始生成图片
     */
    private fun initSrcPic(path: String) {

        // Returns silently if decoding fails. The bitmap is rotated by its EXIF orientation so it
        // is upright.
        val src = ImageManager.getInstance().decodeBitmap(path) ?: return
        val matrixI = Matrix()
        matrixI.setRotate(ImageHelper.getExifOrientation(path).toFloat())
        val bitmap = Bitmap.createBitmap(src, 0, 0, src.width, src.height, matrixI, true)
        DLog.d(TAG, "initSrcPic >> w,h = (${bitmap.width}, ${bitmap.height})")

        // 正方形图片且裁剪比例大于1时，按宽度适配
        val isRectAsSquareMode = bitmap.width == bitmap.height && clipRatio > 1

        var scale: Float
        var dx: Float
        var dy: Float

        val clipRect = clipView.clipRect
        // Portrait bitmaps, and square ones unless the ratio is above 1, take minScale from frame
        // width over bitmap width; the rest use heights. A 1000x2000 bitmap in a 600px-wide frame
        // gives 0.6.
        if (!isRectAsSquareMode && bitmap.width <= bitmap.height) {
            scale = imageView.height.toFloat() / bitmap.height
            minScale = clipView.clipRect.width().toFloat() / bitmap.width

        } else {
            scale = imageView.width.toFloat() / bitmap.width
            minScale = clipRect.height().toFloat() / bitmap.height
        }

        // 保证最大缩放不小于初始缩放
        if (maxScale < scale.coerceAtLeast(minScale)) {
            // Keeps maxScale above the initial scale, e.g. a fit scale of 9 with maxScale 8 raises
            // it to 10.
            maxScale = scale.coerceAtLeast(minScale) + 1
        }

        DLog.i(TAG,"initSrcPic >> scale=$scale,  ($minScale ~ $maxScale)")
        // The image starts at minScale, not at the fit-to-view scale.
        operateMatrix.postScale(minScale, minScale)

        // Centres the scaled bitmap: a 1080px-wide view and a 1000px bitmap at 0.6 (600px) give dx
        // = 540 - 300 = 240.
        dx = imageView.width / 2 - bitmap.width * minScale / 2
        dy = imageView.height / 2 - bitmap.height * minScale / 2
        operateMatrix.postTranslate(dx, dy)

        // MATRIX scale type is needed for imageMatrix to take effect.
        imageView.scaleType = ImageView.ScaleType.MATRIX
        imageView.imageMatrix = operateMatrix
        imageView.setImageBitmap(bitmap)
    }

    /**
     * Reads pointers 0 and 1, so it is only called while two fingers are down.
     */
    private fun spacing(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return sqrt((x * x + y * y).toDouble()).toFloat()
    }

    private fun midPoint(point: PointF, event: MotionEvent) {
        val x = event.getX(0) + event.getX(1)
        val y = event.getY(0) + event.getY(1)
        point.set(x / 2, y / 2)
    }

    /**
     * 取矩阵的缩放比例
     */
    private fun getScale(): Float {
        operateMatrix.getValues(matrixValues)
        // Only uniform scales and translations are applied, so the x scale is the whole scale.
        return matrixValues[Matrix.MSCALE_X]
    }

    /**
     * Reused buffer so getScale does not allocate on every move.
     */
    private val matrixValues = FloatArray(9)

    /**
     * 移动时进行边界判断，图片移出裁剪区域边界时拉回
     */
    private fun checkBorder() {
        // Maps the drawable's bounds through operateMatrix to get its on-screen rectangle; with no
        // drawable the rectangle stays empty and nothing moves.
        val rect = RectF()
        val d = imageView.drawable

        var deltaX = 0f
        var deltaY = 0f

        if (d != null) {
            rect.set(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
            operateMatrix.mapRect(rect)
        }

        // Horizontal correction applies only when the image is at least as wide as the frame
        // (0.001 absorbs float error). With a 1080px view, padding 60 and the left edge at 100,
        // deltaX is -40; a gap on the right overrides the left correction.
        if (rect.width() > mImageWidth - 2 * mHorPadding - 0.001) {
            deltaX = if (rect.left > mHorPadding) {
                -rect.left + mHorPadding
            } else {
                0f
            }

            if (rect.right < mImageWidth - mHorPadding) {
                deltaX = mImageWidth - mHorPadding - rect.right
            }
        }

        // Same pull-back vertically, using mVerPadding for both top and bottom.
        if (rect.height() > mImageHeight - mVerPadding * 2 - 0.001) {
            if (rect.top > mVerPadding) {
                deltaY = -rect.top + mVerPadding
            }

            if (rect.bottom < mImageHeight - mVerPadding) {
                deltaY = mImageHeight - mVerPadding - rect.bottom
            }
        }

        operateMatrix.postTranslate(deltaX, deltaY)
    }
}
