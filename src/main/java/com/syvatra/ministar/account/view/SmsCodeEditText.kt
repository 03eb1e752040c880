/*
 * A code entry field with a send-code button. Clicking the button asks OnSmsSendListener for a
 * UniverseCodeBean, checks its email or phone format, shows a loading dialog and calls
 * MiniUniverseLoginApi.sendSmSCode. On success the button is disabled for a 90-second countdown
 * when the listener allows it, and both the listener and a toast report the result. On failure the
 * button is reset, and the listener may handle the error before the default toasts. The timer is
 * cancelled when the view leaves the window.
 */
package com.syvatra.ministar.account.view

import android.content.Context
import android.os.CountDownTimer
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.base.listener.OnSingleClickListener
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.R
import com.syvatra.ministar.account.bean.UniverseCodeBean
import com.syvatra.ministar.account.bean.UniverseCodeResponseBean
import com.syvatra.ministar.account.core.MiniUniverseLoginApi
import com.syvatra.ministar.account.core.type.UniverseCodeType
import com.syvatra.ministar.databinding.ViewSmsCodeEditTextBinding
import com.syvatra.ministar.http.core.ApiException

class SmsCodeEditText : ConstraintLayout {
    private val mBinding = ViewSmsCodeEditTextBinding.inflate(LayoutInflater.from(context), this)

    private var mOnSmsSendListener: OnSmsSendListener? = null

    fun setOnSmsSendListener(listener: OnSmsSendListener): SmsCodeEditText {
        mOnSmsSendListener = listener
        return this
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Index 0 of the SmsCodeEditText styleable is taken as the hint; a missing value gives an
        // empty hint.
        val styleArr = context.obtainStyledAttributes(attrs, R.styleable.SmsCodeEditText)
        val hintText = styleArr.getString(0) ?: ""
        styleArr.recycle()
        mBinding.edit.hint = hintText

        // 处理输入
        mBinding.edit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
        mBinding.codeBtn.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                requestSmsCode()
            }
        })
    }

    val editText: EditText get() {
        return mBinding.edit
    }

    val text: String get() {
        return mBinding.edit.text?.toString() ?: ""
    }

    internal val mBtnDefStr = context.getString(R.string.get_v_code)
    internal val mBtnDefDuration = 90
    /**
     * Counts 90 000 ms in 1 000 ms steps; onTick shows whole seconds left, so 89 400 ms remaining
     * reads "89s".
     */
    internal val mCountDownTimer = object :
        CountDownTimer(mBtnDefDuration * 1000L, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            updateCodeEnabled(false)
            mBinding.codeBtn.text = "${millisUntilFinished / 1000}s"
        }

        // Also called directly from onFail to restore the default label and re-enable the button.
        override fun onFinish() {
            updateCodeEnabled(true)
            mBinding.codeBtn.text = mBtnDefStr
            cancel()
        }
    }

    // 请求短信验证
    private fun requestSmsCode() {
        val onSmsSendListener = mOnSmsSendListener
        if (onSmsSendListener == null) return
        // A null bean means the listener rejected the input, so nothing is sent.
        val bean = onSmsSendListener.onGetSMSCodeBean() ?: return

        when (bean.type) {
            UniverseCodeType.EMAIL -> {
                val emailRegex = "^[a-zA-Z0-9._+-]+@[a-zA-Z0-9.-]+$".toRegex()
                if (bean.email.isNullOrBlank() || !emailRegex.matches(bean.email!!)) {
                    ToastManager.getInstance().showToast(context.getString(R.string.illegal_email))
                    return
                }
            }

            UniverseCodeType.PHONE -> {
                // Only 7 to 11 plain digits pass; "+8613800000000" fails on the plus sign.
                val phoneRegex = "^\\d{7,11}$".toRegex()
                if (bean.phone.isNullOrBlank() || !phoneRegex.matches(bean.phone!!)) {
                    ToastManager.getInstance().showToast(context.getString(R.string.illegal_phone))
                    return
                }
            }

            else -> {}
        }
        // Other code types reach this point without a format check. The dialog is dismissed in
        // both callbacks.
        val xDialog = SquareLoadingDialog(context, true)
        xDialog.show()
        MiniUniverseLoginApi.sendSmSCode(
            bean,
            object : MiniUniverseLoginApi.UniverseRequestListener<UniverseCodeResponseBean> {
                override fun onSuccess(response: UniverseCodeResponseBean?) {
                    xDialog.dismiss()
                    // Without the countdown, the button is re-enabled at once so another request
                    // can be made.
                    if (mOnSmsSendListener?.isShowCountTimer() == true) {
                        updateCodeEnabled(false)
                        mBinding.codeBtn.text = "${mBtnDefDuration}s"
                        mCountDownTimer.start()
                    }else{
                        updateCodeEnabled(true)
                    }
                    // A null response is reported as a duration of 0.
                    mOnSmsSendListener?.onSuccess(response?.duration ?: 0)
                    ToastManager.getInstance().showToast(context.getString(R.string.get_v_code_success))
                }

                override fun onFail(e: ApiException.ResponseException) {
                    xDialog.dismiss()
                    if (mOnSmsSendListener?.isShowCountTimer() == true) {
                        mCountDownTimer.onFinish()
                    }else{
                        updateCodeEnabled(true)
                    }
                    // A true return from the listener suppresses all the default toasts below.
                    if (mOnSmsSendListener != null && mOnSmsSendListener?.onFail(e) == true) {
                        return
                    }
                    // Error code 1053 gets a message chosen by code type, and other types show
                    // nothing for it; every other code uses the exception's own toast.
                    if (e.code == 1053) {
                        when (bean.type) {
                            UniverseCodeType.EMAIL -> {
                                ToastManager.getInstance()
                                    .showToast(context.getString(R.string.code_4056)
                                    )
                            }
                            UniverseCodeType.PHONE -> {
                                ToastManager.getInstance()
                                    .showToast(context.getString(R.string.code_1053_phone)
                                    )
                            }
                            else -> {}
                        }
                    } else {
                        e.showCodeToast()
                    }
                }
            })
    }

    /**
     * 更新是否可以点击
     */
    private fun updateCodeEnabled(isEnabled: Boolean) {
        // A disabled button is dimmed to 60 % opacity.
        if (isEnabled) {
            mBinding.codeBtn.isEnabled = true
            mBinding.codeBtn.alpha = 1F
        } else {
            mBinding.codeBtn.isEnabled = false
            mBinding.codeBtn.alpha = 0.6F
        }
    }

    open interface OnSmsSendListener {
        /**
         * 获取请求短信验证所需要的参数或其他处理
         * @return 返回null 说明输入合法性未通过
         */
        fun onGetSMSCodeBean(): UniverseCodeBean?
        fun isShowCountTimer():Boolean{
            // By default the countdown runs after a successful send.
            return true
        }

        /**
         * 请求短信验证成功
         */
        fun onSuccess(duration: Long) {
        }

        /**
         * 请求短信验证失败
         * @return 返回true说明已消费失败ApiException，不需要通用处理
         */
        fun onFail(e: ApiException.ResponseException): Boolean {
            return false
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the timer so its ticks no longer update a detached view.
        mCountDownTimer.cancel()
    }
}
