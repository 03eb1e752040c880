/*
 * Shows a progress dialog with a status line, a percentage label and a progress bar, plus optional
 * cancel and retry buttons that forward clicks to a ProgressListener. The content view is set
 * during construction, so the update methods work before show(). onCreate makes the dialog full
 * screen and blocks dismissal by back press or outside touch.
 */
package com.evlatro.common.base.dialog

import android.content.Context
import android.os.Bundle
import android.view.View

import com.evlatro.common.R
import com.evlatro.common.databinding.DialogAnimProgressLayBinding

/**
 * 包含带动画的进度条
 */
open class AnimProgressDialog constructor(
    context: Context,
    private val content: String = "",
    private val isShowCancel: Boolean = false,
    private val isShowRetry: Boolean = false,
) : BaseDialog(context, R.style.TransparentDialogTheme, true) {
    companion object {
        const val STATUS_NORMAL = 0
        const val STATUS_FAILED = 1
    }

    /**
     * The property initializer runs before the init block, so the binding exists when
     * setContentView is called.
     */
    private var mBinding = DialogAnimProgressLayBinding.inflate(layoutInflater)
    private var mProgressListener: ProgressListener? = null
    /**
     * Holds the last status passed to updateStatus.
     */
    private var mStatus = 0
    
    init {
        setContentView(mBinding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullScreen()
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        initView()

    }

    private fun initView() {
        // Cancel is made visible only when enabled. Retry gets its listener here, but it becomes
        // visible only in updateStatus on failure.
        if (isShowCancel) {
            mBinding.cancel.setOnClickListener { cancelClick() }
            mBinding.cancel.visibility = View.VISIBLE
        }

        if (isShowRetry) {
            mBinding.retry.setOnClickListener { retryClick() }
        }

        mBinding.status.text = content
        mBinding.progress.text = "0%"
        mBinding.progressBar.progress = 0
    }

    fun setProgressListener(listener: ProgressListener?) {
        mProgressListener = listener
    }

    fun updateContent(content: String) {
        mBinding.status.text = content
    }

    fun getProgress(): Int {
        return mBinding.progressBar.progress
    }

    /**
     * The value is not clamped: 150 shows "150%" while the bar is capped at its max.
     */
    fun updateProgress(progress: Int) {
        mBinding.progress.text = "$progress%"
        mBinding.progressBar.progress = progress
    }

    /**
     * STATUS_FAILED shows retry (if enabled) and swaps in the fail drawable; any other value hides
     * retry and restores the normal drawable. An empty content keeps the current text.
     */
    fun updateStatus(status: Int, content: String = "") {
        if (content.isNotEmpty())
            updateContent(content)
        if (status == STATUS_FAILED) {
            if (isShowRetry)
                mBinding.retry.visibility = View.VISIBLE
            mBinding.progressBar.progressDrawable = context.getDrawable(R.drawable.pb_upload_loading_fail)
        } else {
            mBinding.retry.visibility = View.GONE
            mBinding.progressBar.progressDrawable = context.getDrawable(R.drawable.pb_upload_loading)
        }
        mStatus = status
    }

    private fun cancelClick() {
        mProgressListener?.onCancel()
    }

    private fun retryClick() {
        mProgressListener?.onRetry()
    }

    interface ProgressListener {
        fun onCancel()
        fun onRetry()
    }
}
