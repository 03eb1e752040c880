/*
 * Shows an image in a clip view, then crops, saves and uploads the chosen region. The image path
 * and clip type arrive as intent extras that action() puts in and initView() reads back. The
 * complete button calls finishClipImage(), which runs these steps in order: crop the bitmap, save
 * it to a file, then upload it. Type 1 uploads a cover and refreshes the account's cover. Type 2
 * uploads an image and posts the resulting value on EventBus.
 */
package com.syvatra.ministar.image

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.evlatro.common.base.BaseActivity
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.bean.MessageEvent
import com.evlatro.common.util.DLog
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.R
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.common.constant.AppConstant
import com.syvatra.ministar.databinding.CoverClipLayBinding
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class ImageClipActivity : BaseActivity<CoverClipLayBinding>() {

	companion object {
		/**
		 * The "value" and "id" keys must match the keys that initView reads. A null context starts
		 * nothing.
		 */
		fun action(context: Context?, filePath: String, clipType: Int) {
			if (context == null) return
			val intent = Intent(context, ImageClipActivity::class.java)
			intent.putExtra("value", filePath)
			intent.putExtra("id", clipType)
			context?.startActivity(intent)
		}
	}

	// 1: 上传封面, 2: 上传头像
	private var mClipType: Int = 0

	override fun getViewBinding(): CoverClipLayBinding {
		return CoverClipLayBinding.inflate(layoutInflater)
	}

	override fun getContentBackgroundColorResource() = resources.getColor(R.color.black)

	override fun initView(viewBinding: CoverClipLayBinding) {
		// A missing path becomes an empty string, which is still passed to the clip view.
		val imgPath = intent.getStringExtra("value") ?: ""
		// Defaults to 0 when the extra is absent, which sends finishClipImage to its else branch
		// and an error toast.
		mClipType = intent.getIntExtra("id", 0)
		viewBinding.coverClipImg.setImageSrc(imgPath)
		viewBinding.coverClipCancel.setOnClickListener {
			finish()
		}
		viewBinding.coverClipComplete.setOnClickListener {
			finishClipImage()
		}
	}

	override fun updatePage() {

	}

	override fun isDarkStatusBar(): Boolean {
		return false
	}

	override fun navBarColorResId(): Int {
		return R.color.black
	}

	private fun finishClipImage() {
		// Runs in lifecycleScope, so the work is cancelled if the activity is destroyed partway.
		lifecycleScope.launch {
			val loadingDialog = SquareLoadingDialog(this@ImageClipActivity, true)
			loadingDialog.show()
			val clipBitmap = mBinding.coverClipImg.clipBitmap()
			val saveBitmapRes = ImageManager.instance.saveClipBitmap(clipBitmap)
			DLog.d("image", "finishClipImage >> saveBitmap # result = $saveBitmapRes")
			// Each early exit dismisses the loading dialog before toasting, so the dialog is never
			// left showing.
			if (!saveBitmapRes.isSuccess) {
				loadingDialog.dismiss()
				ToastManager.instance.showToast(getString(R.string.image_error))
				return@launch
			}
			val bitmapPath = saveBitmapRes.data
			if (bitmapPath.isNullOrEmpty()) {
				loadingDialog.dismiss()
				ToastManager.instance.showToast(getString(R.string.image_error))
				return@launch
			}
			when (mClipType) {
				1 -> {
					val uploadCoverRes = ImageManager.instance.uploadCover(saveBitmapRes.data!!)
					DLog.d("image", "finishClipImage >> upload cover # result = $uploadCoverRes")
					// Dismissed before the result check, so the dialog closes whether the upload
					// succeeds or fails.
					loadingDialog.dismiss()
					if (uploadCoverRes.isSuccess && !uploadCoverRes.data.isNullOrBlank()) {
						AccountManager.instance.refreshUserCover(uploadCoverRes.data!!)
						finish()
					} else {
						ToastManager.instance.showToast(getString(R.string.image_error))
					}
				}
				2 -> {
					val uploadImageRes = ImageManager.instance.uploadImage(saveBitmapRes.data!!)
					DLog.d("image", "finishClipImage >> upload head # result = $uploadImageRes")
					loadingDialog.dismiss()
					if (uploadImageRes.isSuccess && !uploadImageRes.data.isNullOrBlank()) {
						// The head image result is handed to EventBus listeners instead of being
						// stored here. The activity only finishes after a non-blank result.
						EventBus.getDefault().post(MessageEvent(AppConstant.EVENTBUS_IMAGE_CLIP_UPLOAD, uploadImageRes.data!!))
						finish()
					} else {
						ToastManager.instance.showToast(getString(R.string.image_error))
					}
				}
				else -> {
					DLog.w("image", "finishClipImage >> upload type error!")
					loadingDialog.dismiss()
					ToastManager.instance.showToast(getString(R.string.image_error))
				}
			}
		}
	}
}
