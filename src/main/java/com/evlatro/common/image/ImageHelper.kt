/*
 * Wraps Glide so callers can load network URLs, drawable resources and local files into an
 * ImageView or a Drawable, with circle crop, rounded corners, grayscale, placeholders or cache
 * bypass chosen per call. Most view loaders return at once on a null context, and several also
 * catch and log any exception thrown while building or starting the request. The memory methods
 * pass trim and low-memory events to Glide through CommonManager.applicationContext. The file also
 * reads an image's EXIF rotation in degrees, and provides an ActivityResultContract that opens the
 * gallery picker and turns the chosen Uri into a file path through MediaStore.
 */
package com.evlatro.common.image

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.provider.MediaStore
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.evlatro.common.CommonManager
import com.evlatro.common.R
import com.evlatro.common.image.transform.CornersTransform
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ScreenHelper
import java.io.File
import java.io.IOException
import jp.wasabeef.glide.transformations.GrayscaleTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 图片加载助手
 */
object ImageHelper {

    /**
     * Tag for DLog messages, also used by the nested SelectPhotoContract.
     */
    private const val TAG = "ImageHelper"

    /**
     * 加载网络图片
     */
    fun loadToDrawable(context: Context, url: String, target: OnTargetListener<Drawable>) {
        // The result goes through a CustomTarget built with its default constructor, which
        // requests the original size because there is no view to measure; the transition argument
        // is ignored.
        Glide.with(context)
            .load(url)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    target.onResourceReady(resource)
                }

                // Glide calls this when the request is cleared; the listener's default does
                // nothing, so callers only have to implement onResourceReady.
                override fun onLoadCleared(placeholder: Drawable?) {
                    target.onLoadCleared(placeholder)
                }
            })
    }

    /**
     * 加载网络图片
     */
    suspend fun asDrawable(context: Context, url: String) = withContext(Dispatchers.IO) {
        // submit().get() blocks until the load finishes, which is why the block runs on
        // Dispatchers.IO; any exception, such as a failed load or an interruption, is logged and
        // gives null, so the result is nullable.
        return@withContext try {
            Glide.with(context)
                .asDrawable()
                .load(url)
                .submit()
                .get()

        } catch (e: Exception) {
            DLog.e(TAG, "asDrawable >> $url # e = ${e.localizedMessage}")
            null
        }
    }

    /**
     * 加载头像 圆图
     */
    fun loadAvatarImage(
        context: Context?,
        imageView: ImageView,
        avatarUrl: String?
    ) {
        // With a null context nothing is requested and the view keeps whatever it already shows.
        context ?: return

        try {
            // The same default avatar is used as placeholder and error, so the view shows it while
            // loading and again if the URL fails.
            val options = RequestOptions
                .circleCropTransform()
                .placeholder(R.drawable.ic_def_avatar)
                .error(R.drawable.ic_def_avatar)
            // dontAnimate makes the circular result replace the placeholder without a cross-fade.
            Glide.with(context)
                .load(avatarUrl).dontAnimate()
                .apply(options)
                .into(imageView)
        } catch (e: Exception) {
            DLog.w(TAG, "loadCircleImage >> context = ${context.javaClass.simpleName}")
        }
    }

    /**
     * 加载灰色头像 圆图
     */
    fun loadAvatarGrayImage(
        context: Context?,
        imageView: ImageView,
        avatarUrl: String?
    ) {
        context ?: return

        try {
            // The transforms run in order, circle crop first and grayscale second, so the gray
            // result keeps the round mask.
            val options = RequestOptions()
                .transform(CircleCrop(),GrayscaleTransformation())
                .placeholder(R.drawable.ic_def_avatar_gray)
                .error(R.drawable.ic_def_avatar_gray)

            Glide.with(context)
                .load(avatarUrl).dontAnimate()
                .apply(options)
                .into(imageView)
        } catch (e: Exception) {
            DLog.w(TAG, "loadCircleImage >> context = ${context.javaClass.simpleName}")
        }
    }

    /**
     * 加载统一的图片
     */
    fun loadImage(
        context: Context?,
        imageView: ImageView,
        url: String?,
        resId: Int? = null,
        skipCache: Boolean = false
    ) {
        context ?: return

        try {
            var options = RequestOptions()
            // resId, when given, serves as both placeholder and error; when it is null the view
            // has neither.
            resId?.apply {
                options = options.placeholder(resId).error(resId)
            }

            // skipCache turns off both the disk and the memory cache, so a URL whose content has
            // changed is fetched again instead of being served from cache.
            if (skipCache) {
                options = options.diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
            }

            Glide.with(context)
                .load(url).dontAnimate()
                .apply(options)
                .into(imageView)
        } catch (e: Exception) {
            DLog.w(TAG, "loadImage >> context = ${context.javaClass.simpleName}")
        }
    }

    /**
     * 根据图片宽高加载图片
     */
    fun loadWHImage(
        context: Context?,
        imageView: ImageView,
        url: String?,
        width: Int, height: Int,
        resId: Int? = null
    ) {
        context ?: return

        // The two branches differ only in placeholder and error; overrideOf(width, height) asks
        // Glide to size the resource to those pixels instead of measuring the view, e.g. 200 and
        // 100 request a 200×100 target. This method has no try/catch.
        if (resId == null) {
            Glide.with(context)
                .load(url)
                .apply(RequestOptions.overrideOf(width, height))
                .into(imageView)
        } else {
            Glide.with(context)
                .load(url)
                .apply(RequestOptions.overrideOf(width, height))
                .placeholder(resId).error(resId)
                .into(imageView)
        }
    }

    /**
     * 加载圆角图
     */
    fun loadCornerImage(
        context: Context?,
        imageView: ImageView,
        url: String?,
        radius: Float = ScreenHelper.dp2pxFloat(8),
        resId: Int = R.drawable.bg_corner_def_8,
        skipCache: Boolean = false,
        signature: String? = null
    ) {
        context ?: return

        try {
            // CenterCrop runs before CornersTransform, so the corners are cut on the bitmap after
            // it has been cropped to the view. The default radius is 8 dp converted to pixels.
            var options = RequestOptions()
                .transform(CenterCrop(), CornersTransform(context, radius))
                .placeholder(resId)
                .error(resId)

            if (skipCache) {
                options = options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            }

            if (signature != null) {
                // A different signature string gives a different cache key, so the same URL loads
                // again when the signature changes while caching stays on.
                options = options.signature(ObjectKey(signature))
            }

            Glide.with(context)
                .load(url).dontAnimate()
                .apply(options)
                .into(imageView)
        } catch (e: Exception) {
            DLog.w(TAG, "loadCornerImage >> context = ${context.javaClass.simpleName}")
        }
    }

    /**
     * 加载圆图
     */
    fun loadCircleImage(
        context: Context?,
        imageView: ImageView,
        url: String?,
        resId: Int? = null,
        isPlaceholder: Boolean = true,
        skipCache: Boolean = false
    ) {
        context ?: return

        try {
            // With isPlaceholder false, resId is only used on error and nothing shows while
            // loading; without resId there is neither placeholder nor error.
            var options = if (resId != null) {
                if (isPlaceholder) {
                    RequestOptions.circleCropTransform().placeholder(resId).error(resId)
                } else {
                    RequestOptions.circleCropTransform().error(resId)
                }
            } else {
                RequestOptions.circleCropTransform()
            }

            if (skipCache) {
                options = options.diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
            }

            Glide.with(context)
                .load(url).dontAnimate()
                .apply(options)
                .into(imageView)
        } catch (e: Exception) {
            DLog.w(TAG, "loadCircleImage >> context = ${context.javaClass.simpleName}")
        }
    }

    /**
     * 加载Drawable
     */
    fun loadDrawable(
        context: Context?,
        imageView: ImageView,
        @DrawableRes resId: Int,
        radius: Float = ScreenHelper.dp2pxFloat(8)
    ) {
        context ?: return

        // Same CenterCrop and rounded-corner pipeline as loadCornerImage, but for a drawable
        // resource and without placeholder or exception handling.
        Glide.with(context)
            .load(resId).dontAnimate()
            .apply(
                RequestOptions()
                    .transform(
                        CenterCrop(),
                        CornersTransform(context, radius)
                    )
            )
            .into(imageView)
    }

    /**
     * 加载本地文件图片
     */
    fun loadFileImage(
        context: Context?,
        imageView: ImageView,
        filePath: String,
        radius: Float = 0f
    ) {
        context ?: return

        // The path is wrapped in a File; with no error drawable set, a missing or unreadable file
        // leaves the view without an image.
        Glide.with(context)
            .load(File(filePath)).dontAnimate()
            .apply(
                RequestOptions()
                    .transform(
                        CenterCrop(),
                        CornersTransform(context, radius)
                    )
            )
            .into(imageView)
    }

    /**
     * 加载本地文件圆图
     */
    fun loadCircleFileImage(
        context: Context?,
        imageView: ImageView,
        filePath: String,
        resId: Int? = null
    ) {
        context ?: return

        // Only a placeholder is set, so a failed load shows no error image.
        var options = if (resId != null) {
            RequestOptions.circleCropTransform().placeholder(resId)
        } else {
            RequestOptions.circleCropTransform()
        }
        Glide.with(context)
            .load(File(filePath))
            .apply(options)
            .into(imageView)
    }

    /**
     * 加载本地文件图片
     */
    fun loadDefFileImage(context: Context?, imageView: ImageView, filePath: String) {
        context ?: return

        // No RequestOptions are applied, so Glide's default sizing and caching are used.
        Glide.with(context)
            .load(File(filePath))
            .into(imageView)
    }

    /**
     * 可以加载gif图
     */
    fun loadGifImage(context: Context?, imageView: ImageView, @DrawableRes resId: Int) {
        context ?: return

        // asGif decodes the resource as an animated GIF; a resource that is not a GIF makes the
        // load fail.
        Glide.with(context).asGif().load(resId).into(imageView)
    }

    /**
     * 获取图片旋转信息
     *
     * @param filepath 图片文件路径
     * @return 旋转角度
     */
    fun getExifOrientation(filepath: String?): Int {
        // Only IOException is caught; an unreadable file gives a null ExifInterface and so a
        // result of 0.
        val ei: ExifInterface? = try {
            ExifInterface(filepath!!)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }

        ei?.apply {
            // -1 marks a missing tag. Only the three rotation constants map to degrees, e.g.
            // ORIENTATION_ROTATE_90 gives 90; every other value, including normal and the flip
            // values, falls through to 0.
            val orientation = getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
            if (orientation != -1) {
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> return 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> return 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> return 270
                }
            }
        }

        return 0
    }

    /**
     * 取消ImageView上的图片加载
     */
    fun clear(context: Context?, imageView: ImageView?) {
        context ?: return
        imageView ?: return

        try {
            // Cancels any pending request for this view and frees the resource Glide was holding
            // for it.
            Glide.with(context).clear(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 清除内存缓存
     */
    fun clear(context: Context?) {
        context ?: return
        // Glide's clearMemory must run on the main thread.
        Glide.get(context).clearMemory()
    }

    /**
     * 清除内存缓存
     */
    fun clearMemory() {
        try {
            // Uses the application context held by CommonManager, so it can be called from code
            // that has no Context.
            Glide.get(CommonManager.applicationContext).clearMemory()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onTrimMemory(level: Int) {
        try {
            // Passes the system trim level to Glide so it can shrink its memory caches to match.
            Glide.get(CommonManager.applicationContext).onTrimMemory(level)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * OOM内存不足时
     */
    fun onLowMemory() {
        try {
            Glide.get(CommonManager.applicationContext).onLowMemory()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 选择图片的协议
     */
    class SelectPhotoContract : ActivityResultContract<String, String?>() {

        override fun createIntent(context: Context, input: String?): Intent {
            // The input string is ignored; the picker is always limited to image MIME types.
            return Intent(Intent.ACTION_PICK)
                .setType("image/*")
        }

        /**
         * resultCode is not checked; a cancelled pick normally delivers a null intent and so
         * returns null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            intent ?: return null

            var cursor: Cursor? = null
            try {
                // apply is inline, so the returns inside it return from parseResult itself, and
                // the finally block still closes the cursor on every path.
                intent.data?.apply {
                    val imgPaths = arrayOf(MediaStore.Images.Media.DATA)

                    cursor = CommonManager.applicationContext
                        .contentResolver
                        .query(this, imgPaths, null, null, null)
                    if (cursor == null) {
                        return null
                    }

                    // The path comes from the DATA column of the first row; if the query has no
                    // row, getString throws, the exception is logged and the method returns null.
                    cursor?.moveToFirst()
                    val imgNo = cursor?.getColumnIndex(imgPaths[0]) ?: 0
                    return cursor?.getString(imgNo)
                }
            } catch (e: Exception) {
                DLog.e(TAG, "SelectPhotoContract >> parseResult # e = ${e.localizedMessage}")
            } finally {
                cursor?.close()
            }

            return null
        }
    }

    /**
     * Callback used by loadToDrawable; only onResourceReady must be implemented.
     */
    interface OnTargetListener<R> {

        /**
         * 加载成功
         */
        fun onResourceReady(resource: R)

        /**
         * 加载被清除
         */
        fun onLoadCleared(placeholder: R?) {}
    }
}
