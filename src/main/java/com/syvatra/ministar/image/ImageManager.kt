/*
 * Saves clipped bitmaps to disk, decodes large images with a power-of-two sample size, and uploads
 * image files to several server endpoints. ImageManager is a singleton reached through `instance`,
 * which is backed by the private Holder object. The save and upload functions move onto
 * Dispatchers.IO and report through ResultBean, where code 0 carries the saved path, URL or
 * sequence number. Trend image upload runs three calls in a fixed order: fetch an upload URL, post
 * the file to it, then register the image through TrendServerHelper.
 */
package com.syvatra.ministar.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.evlatro.common.bean.ResultBean
import com.evlatro.common.util.DLog
import com.evlatro.common.util.FileManager
import com.evlatro.common.util.ResourceHelper
import com.evlatro.common.util.TimeHelper
import com.syvatra.ministar.R
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.http.HttpHelper
import com.syvatra.ministar.http.server.TrendServerHelper
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject

/**
 * 图片管理类。
 */

class ImageManager private constructor() {

	fun toOpenClipPage(context: Context?, filePath: String, clipType: Int) {
		ImageClipActivity.action(context, filePath, clipType)
	}

	/**
	 * 保存裁剪后的图片，文件名规则 uin-时间戳.png
	 */
	suspend fun saveClipBitmap(bitmap: Bitmap?): ResultBean<String> {
		val uin = UserManager.instance.uin
		// Each call gets a new file name from the current user's uin and the current millisecond
		// time, so repeated clips by the same user do not overwrite each other.
		val savePath = FileManager.instance.getImageClipDir() + "/$uin-${System.currentTimeMillis()}.png"
		return saveBitmap(bitmap, savePath)
	}

	// 成功时直接返回，失败时记录日志
	private suspend fun saveBitmap(bitmap: Bitmap?, savePath: String): ResultBean<String> =
		withContext(Dispatchers.IO) {
			// The result starts at code -1 and is only changed to 0 after compression finishes
			// without throwing.
			val bean = ResultBean<String>(-1)
			var fos: FileOutputStream? = null
			if (bitmap != null) {
				try {
					fos = FileOutputStream(savePath)
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
					// The bitmap is recycled once it has been written, so the caller must not draw
					// or reuse it after this call.
					if (!bitmap.isRecycled) bitmap.recycle()
					bean.apply {
						code = 0
						data = savePath
					}
					// The finally block still closes the stream before this success result is
					// returned.
					return@withContext bean
				} catch (e: Exception) {
					bean.msg = e.message
				} finally {
					try {
						fos?.close()
					} catch (e: Exception) {
						e.printStackTrace()
					}
				}
			} else bean.msg = "bitmap为空"

			// This is reached only on failure, either a null bitmap or an exception, and the
			// result keeps code -1 and the error message.
			DLog.w(TAG, "ImageManager >> saveBitmap # ${bean.msg}, savePath：$savePath")
			bean
		}

	/**
	 * 宽或高超过1080时按比例计算采样率后解码图片，失败返回null。
	 */
	fun decodeBitmap(filePath: String): Bitmap? {
		var bitmap: Bitmap?
		try {
			val options = BitmapFactory.Options()
			options.inSampleSize = 1
			// The first decode reads only the image size into outWidth and outHeight and does not
			// allocate pixels.
			options.inJustDecodeBounds = true
			BitmapFactory.decodeFile(filePath, options)
			// Width is checked first, and height is used only when width is 1080 or less. For
			// example, a width of 4000 gives 4000/1080 ≈ 3.70, which rounds to 4, and
			// inSampleSize(4) keeps 4.
			options.inSampleSize = if (options.outWidth > 1080) {
				inSampleSize((options.outWidth * 1.0f / 1080).roundToInt())
			} else if (options.outHeight > 1080) {
				max(options.inSampleSize, inSampleSize((options.outHeight * 1.0f / 1080).roundToInt()))
			} else 1
			options.inJustDecodeBounds = false
			DLog.v(TAG, "options.inSampleSize = ${options.inSampleSize}")
			// The second decode builds the real bitmap at the chosen sample size, so a sample size
			// of 4 gives about a quarter of each side.
			bitmap = BitmapFactory.decodeFile(filePath, options)
		} catch (e: Exception) {
			DLog.e(TAG, "ImageManager >> decodeBitmap # e = ${e.localizedMessage}}")
			bitmap = null
		}
		return bitmap
	}

	/**
	 * 上传用户背景图。
	 */
	suspend fun uploadCover(filePath: String): ResultBean<String> = withContext(Dispatchers.IO) {
		val file = File(filePath)
		val body: RequestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
		val part: MultipartBody.Part = MultipartBody.Part.createFormData("file", file.name, body)

		val r = HttpHelper.await { HttpHelper.service.postUserCover(part) }
		// Success needs an OK response whose "cover" field is a non-blank JSON primitive;
		// otherwise the server code and tip message are passed on with no data.
		if (r.isOk && r.data?.get("cover")?.takeIf { it.isJsonPrimitive }?.asString?.isNotBlank() == true)
			ResultBean(0, r.tipMessage, r.data!!["cover"].asString)
		else{
			ResultBean(r.code, r.tipMessage)
		}
	}

	/**
	 * 上传图片文件，返回图片的URL
	 */
	suspend fun uploadImage(filePath: String): ResultBean<String> = withContext(Dispatchers.IO){
		val file = File(filePath)
		val body: RequestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
		val part = MultipartBody.Part.createFormData("file", file.name, body)
		val r = HttpHelper.await { HttpHelper.service.postImageFile(part) }
		// This works like uploadCover, but it reads the URL from the "image_url" field.
		if (r.isOk && r.data?.get("image_url")?.takeIf { it.isJsonPrimitive }?.asString?.isNotBlank() == true)
			ResultBean(0, r.tipMessage, r.data!!["image_url"].asString)
		else{
			ResultBean(r.code, r.tipMessage)
		}
	}

	/**
	 * 上传动态图片，成功时返回图片序号
	 */
	suspend fun uploadTrendImage(path: String, seq: Int, limitMB: Int = Int.MAX_VALUE): ResultBean<Int> =
		withContext(Dispatchers.IO) {
		try {
			val file = File(path)
			DLog.i(TAG, "ImageManager >> uploadTrendImage # file = $file")
			// Local check failures return their own codes: 102 when the file is missing and 103
			// when it is larger than limitMB.
			if (!file.exists()) {
				DLog.d(TAG, "ImageManager >> uploadTrendImage # file does not exist!")
				return@withContext ResultBean(102, ResourceHelper.getString(R.string.upload_fail))
			}
			if (FileManager.instance.getFileSizeMB(file) > limitMB) {
				val msg = ResourceHelper.resources.getString(R.string.image_size_limit, limitMB)
				return@withContext ResultBean(103, msg)
			}
			val md5 = FileManager.instance.calculateMD5(path)
			// When the name has no dot, lastIndexOf gives -1, so the whole file name is used as
			// the extension.
			val ext = file.name.substring(file.name.lastIndexOf(".") + 1)
			val t = TimeHelper.getCurSecondTime()

			val sb = StringBuilder().append(AppHelper.URL_MAP).append("/miniw/profile?act=upload_pre_photo&json=1")
			sb.append("&uin=${UserManager.instance.uin}")
			sb.append("&s2t=${AccountManager.instance.getS2t()}")
			sb.append("&time=${t}")
			sb.append("&auth=${AccountManager.instance.getAuth(t)}")

			val result = HttpHelper.service.doGetUrlToString(sb.toString())
			val config = result.trim()
			DLog.d(TAG, "ImageManager >> uploadTrendImage # result[config] = $config")
			// A reply such as "ok <url>" gives the URL; substring(3) drops "ok" and the character
			// after it. Any other reply returns code 3.
			val configUrl: String? = if (config.startsWith("ok")) config.substring(3).trim() else null
			if (configUrl.isNullOrEmpty()) {
				return@withContext ResultBean(code = 3, msg = ResourceHelper.getString(R.string.upload_fail))
			}

			sb.clear()
			sb.append(configUrl).append("&act=upload_end&v=2")
			sb.append("&ext=${ext}")
			val body: RequestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
			// The multipart file name is the MD5 of the file, not its local name.
			val part: MultipartBody.Part = MultipartBody.Part.createFormData("file", md5, body)

			val r2 = HttpHelper.service.postTrendPhoto(sb.toString(), part)
			val upload = r2.trim()
			DLog.d(TAG, "ImageManager >> uploadTrendImage # result[upload] = $upload")
			// The same "ok" prefix rule applies here, and a missing URL returns code 4.
			val imageUrl: String? = if (upload.startsWith("ok")) upload.substring(3) else null
			if (imageUrl.isNullOrEmpty()) {
				return@withContext ResultBean(code = 4, msg = ResourceHelper.getString(R.string.upload_fail))
			}
			// If calculateMD5 returned null, the !! throws, and the catch below turns that into
			// the generic -1 failure.
			val r = TrendServerHelper.addTrendImage(seq, md5!!, ext, imageUrl)
			DLog.d(TAG, "ImageManager >> uploadTrendImage # result[download] = $r")
			val json = JSONObject(r)
			// The server's "seq" is returned when present; otherwise the seq passed in is used.
			return@withContext if (json.optInt("ret", -1) == 0) ResultBean(
				0, json.optString("msg"), json.optInt("seq", seq)
			) else ResultBean(code = -1, msg = ResourceHelper.getString(R.string.upload_fail))
		} catch (e: Exception) {
			DLog.w(TAG, "ImageManager >> uploadTrendImage # e = ${e.message}")
		}
		return@withContext ResultBean(code = -1, msg = ResourceHelper.getString(R.string.upload_fail))
	}


	// 取不小于raw的2的幂
	private fun inSampleSize(raw: Int): Int {
		var result = raw
		var mark = 1
		while (result > 1) {
			mark = mark shl 1
			result = result shr 1
		}
		return if (mark == raw) mark else mark shl 1
	}

	companion object {
		val instance: ImageManager
			get() = Holder.holder
		/**
		 * The JvmName keeps this function from clashing with the getInstance() getter that the JVM
		 * generates for `instance`.
		 */
		@JvmName("obtainInstance") fun getInstance() = instance

		const val CLIP_TYPE_COVER = 1
		const val CLIP_TYPE_HEAD = 2

		const val TAG = "image"

	}
	/**
	 * The holder is created when Holder is first accessed, and JVM class initialization makes that
	 * a single instance.
	 */
	private object Holder {
		val holder = ImageManager()
	}
}
