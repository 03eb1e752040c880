/*
 * Shows the login entry screen, where five buttons (account, phone, Google, Facebook, new-user
 * register) each first pass through an agreement check, then either open another page or start a
 * third-party login, and report a click tag. A Google or Facebook login runs in order: a loading
 * dialog, then ThirdLoginManager.login, then AccountManager.refreshUserInfo, then navigation, a
 * register or login report, and finish. ThirdLoginManager is set up in onCreate, gets forwarded
 * activity results, and is torn down in onDestroy. mAgreeAgreementDialog is the only mutable
 * state; closeAgreementDialog runs before any new dialog is built, so at most one agreement dialog
 * is referenced at a time.
 */
package com.syvatra.ministar.account.login

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.Spanned.SPAN_EXCLUSIVE_INCLUSIVE
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.evlatro.common.base.ActivityManager
import com.evlatro.common.base.BaseActivity
import com.evlatro.common.base.IBaseActivity
import com.evlatro.common.base.dialog.CommonDialog
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.base.dialog.bean.DialogConfig
import com.evlatro.common.util.ScreenHelper
import com.evlatro.common.view.keyboard.KeyboardHelper
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.R
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.bean.UniverseLoginResponseBean
import com.syvatra.ministar.account.core.MiniUniverseLoginApi
import com.syvatra.ministar.account.core.type.UniverseLoginType
import com.syvatra.ministar.account.register.AccountRegisterActivity
import com.syvatra.ministar.account.third.ThirdLoginManager
import com.syvatra.ministar.common.ARouterHelper
import com.syvatra.ministar.common.activity.PageWebViewActivity
import com.syvatra.ministar.databinding.AccountLoginLayBinding
import com.syvatra.ministar.http.core.ApiException
import com.syvatra.ministar.sdk.data.DataManager

/**
 *    desc   : 登录
 */
class LoginActivity : BaseActivity<AccountLoginLayBinding>() {

    /**
     * 用户协议弹窗
     */
    private var mAgreeAgreementDialog: CommonDialog? = null

    //region 声明周期
    override fun getViewBinding(): AccountLoginLayBinding {
        return AccountLoginLayBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only these two types are initialized, which matches the two branches handled by
        // thirdLogin and parseLoginType.
        val thirdLoginTypes = ArrayList<UniverseLoginType.ThirdLoginType>().apply {
            add(UniverseLoginType.ThirdLoginType.GOOGLE)
            add(UniverseLoginType.ThirdLoginType.FACEBOOK)
        }

        // 初始化第三方登录
        ThirdLoginManager.getInstance().initSDK(this, thirdLoginTypes)
    }

    override fun initView(viewBinding: AccountLoginLayBinding) {
        ScreenHelper.toCheckPADScreen(this@LoginActivity)

        // 协议勾选框图标
        val drawable: Drawable? = ResourcesCompat.getDrawable(resources, R.drawable.btn_circle_choose_selector, null)
        if (drawable != null) {
            // Gives the selector a fixed 20dp square; without bounds the drawable would not size
            // predictably as the check box button.
            drawable.setBounds(0, 0, ScreenHelper.dp2px(20), ScreenHelper.dp2px(20))
            viewBinding.loginAgreementCheck.setButtonDrawable(drawable)
        }

        // 用户协议
        showAgreement(viewBinding.loginAgreementDes)

        // 账号登录
        viewBinding.loginBtnAccount.setOnClickListener {
            // Every button is wrapped in onCheckAgreement, so nothing happens until the agreement
            // is accepted. The click tags are account 4, phone 3, Google 1, Facebook 2 and
            // register 5; Google and Facebook use the same codes that parseLoginType returns.
            onCheckAgreement(object : OnAgreementListener {
                override fun onAgree() {
                    ARouterHelper.toLoginPage(this@LoginActivity, UniverseLoginType.USER_NAME_AND_PSW)

                    reportLoginTypeClick(4)
                }
            })
        }

        // 手机号
        viewBinding.loginBtnPhone.setOnClickListener {
            onCheckAgreement(object : OnAgreementListener {
                override fun onAgree() {
                    ARouterHelper.toLoginPage(this@LoginActivity, UniverseLoginType.PHONE)

                    reportLoginTypeClick(3)
                }
            })
        }

        // Google
        viewBinding.loginBtnGoogle.setOnClickListener {
            onCheckAgreement(object : OnAgreementListener {
                override fun onAgree() {
                    thirdLogin(UniverseLoginType.ThirdLoginType.GOOGLE)

                    reportLoginTypeClick(1)
                }
            })
        }

        // Facebook
        viewBinding.loginBtnFacebook.setOnClickListener {
            onCheckAgreement(object : OnAgreementListener {
                override fun onAgree() {
                    thirdLogin(UniverseLoginType.ThirdLoginType.FACEBOOK)

                    reportLoginTypeClick(2)
                }
            })
        }

        // 新用户注册
        viewBinding.loginBtnSign.setOnClickListener {
            onCheckAgreement(object : OnAgreementListener {
                override fun onAgree() {
                    IBaseActivity.action(this@LoginActivity, AccountRegisterActivity::class.java)

                    reportLoginTypeClick(5)
                }
            })
        }

        // 账户登录
        viewBinding.logonGroupAccountPhone.visibility = View.GONE
    }

    // 第三方登录
    private fun thirdLogin(loginType: UniverseLoginType.ThirdLoginType) {
        // loading弹窗
        val dialog = SquareLoadingDialog(this, true)
        // The dialog stays up across both network steps; it is dismissed only in onFail or in the
        // refreshUserInfo callback.
        dialog.show()

        ThirdLoginManager.getInstance().login(this, loginType, object : MiniUniverseLoginApi.UniverseLoginListener {
            override fun onSuccess(response: UniverseLoginResponseBean?) {
                // 是否是新用户
                val isNewUser = response?.authinfo?.isnewuser ?: false

                // 传递的邮箱字段
                val email = when (loginType) {
                    // Google passes its bound email, but Facebook passes its bound id in the same
                    // email variable; either can be null.
                    UniverseLoginType.ThirdLoginType.GOOGLE -> response?.baseinfo?.bind?.google?.email
                    UniverseLoginType.ThirdLoginType.FACEBOOK -> response?.baseinfo?.bind?.facebook?.id
                }

                val regLogType = parseLoginType(loginType)

                // The login is finished only after the user info refresh reports back. `it`
                // carries isSuccess, code and an optional data error.
                AccountManager.getInstance().refreshUserInfo(response, null) {
                    // 登录完成
                    dialog.dismiss()

                    // On success, the next page is opened before finish(), so this screen is not
                    // the one left on top.
                    if (it.isSuccess()) {
                        // 登录完成后跳转
                        AccountManager.getInstance().toLoginFinishedForNext(this@LoginActivity)

                        // 新用户
                        if (isNewUser) {
                            // A new user is reported as a registration with no email; an existing
                            // user is reported as a login with the email or id.
                            AccountManager.getInstance().reportRegisterSuccessData(regLogType)
                        } else {
                            AccountManager.getInstance().reportLoginSuccessData(regLogType, email)
                        }

                        // 登录成功关闭
                        finish()
                    } else {
                        // 提示错误信息
                        it.data?.showCodeToast()

                        // 失败记录
                        if (isNewUser) {
                            // The register failure report takes the result code, while the login
                            // failure report takes the email or id instead.
                            AccountManager.getInstance().reportRegisterFailedData(regLogType, it.code)
                        } else {
                            AccountManager.getInstance().reportLoginFailedData(regLogType, email)
                        }
                    }
                }
            }

            override fun onFail(e: ApiException.ResponseException) {
                dialog.dismiss()

                // Google failures always show one fixed message; Facebook failures show the
                // code-based toast from the exception.
                if (loginType == UniverseLoginType.ThirdLoginType.GOOGLE) {
                    ToastManager.getInstance().showToast(getString(R.string.code_google))
                } else {
                    // 提示错误信息
                    e.showCodeToast()
                }

                // onFail always reports a login failure with only the type, because the response,
                // and with it the new-user flag, is not available here.
                AccountManager.getInstance().reportLoginFailedData(parseLoginType(loginType))
            }
        })
    }

    // 解析登录注册类型
    private fun parseLoginType(loginType: UniverseLoginType.ThirdLoginType): Int {
        // The when has no else branch, so adding a ThirdLoginType value fails to compile here and
        // at the email lookup until it is mapped.
        return when (loginType) {
            UniverseLoginType.ThirdLoginType.GOOGLE -> 1
            UniverseLoginType.ThirdLoginType.FACEBOOK -> 2
        }
    }

    // 退出app
    override fun onBackPressed() {
        // The default back handling runs first; the whole app is then exited only when the manager
        // reports a main activity.
        super.onBackPressed()

        // 退出APP
        if (ActivityManager.getInstance().hasMainActivity()) {
            ActivityManager.getInstance().exitApp()
        }
    }

    // 页面曝光
    override fun updatePage() {
        // PhoneLoginActivity reports this same page code.
        DataManager.getInstance().updatePage(10000)
    }

    /**
     * Runs on every return to the screen, so the keyboard is hidden and a view event is reported
     * each time, not just once.
     */
    override fun onResume() {
        super.onResume()

        // 隐藏键盘
        KeyboardHelper.hideKeyboard(this)

        // 页面开启
        DataManager.getInstance().reportViewEvent(10000, null, null, null, null, null, true)
    }

    /**
     * The agreement dialog is closed before the third-party SDK is released, so no dialog or
     * listener outlives the activity.
     */
    override fun onDestroy() {
        super.onDestroy()

        // 关闭弹窗
        closeAgreementDialog()

        // 注销第三方
        ThirdLoginManager.getInstance().destroySDK()
    }

    /**
     * The result is forwarded before super, so the third-party SDK receives sign-in results
     * started from this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 第三方登录回调
        ThirdLoginManager.getInstance().onActivityResult(requestCode, resultCode, data)

        super.onActivityResult(requestCode, resultCode, data)
    }
    //endregion

    //region 通用功能

    // 判断是否勾选用户协议
    private fun onCheckAgreement(onAgreementListener: OnAgreementListener) {
        // When the box is already checked the action runs at once. Otherwise a dialog asks again:
        // the left button only closes it, and the right button checks the box and then runs the
        // same action.
        if (mBinding.loginAgreementCheck.isChecked) {
            onAgreementListener.onAgree()
        } else {
            closeAgreementDialog()

            // Any previous dialog was just closed, so replacing the reference does not leave an
            // older dialog showing.
            mAgreeAgreementDialog = CommonDialog.newInstance(
                this, DialogConfig(
                    title = getString(R.string.login_agreement_dialog_title),
                    description = getString(R.string.login_agreement_dialog_content),
                    leftBtn = DialogConfig.ButtonBean(
                        content = getString(R.string.disagree),
                        listener = {
                            closeAgreementDialog()
                        }
                    ),
                    rightBtn = DialogConfig.ButtonBean(
                        content = getString(R.string.agree_agreement),
                        listener = {
                            closeAgreementDialog()

                            mBinding.loginAgreementCheck.isChecked = true

                            onAgreementListener.onAgree()
                        }
                    )
                )
            )

            mAgreeAgreementDialog?.show()
        }
    }

    // 同意用户协议
    interface OnAgreementListener {
        /**
         * Carries the action to run once the agreement is accepted, whether directly or through
         * the dialog.
         */
        fun onAgree()
    }

    // 展示用户协议
    private fun showAgreement(textView: TextView) {
        // Turns the agreement sentence into one styled, tappable text: the two titles become links
        // and the whole sentence toggles the check box.
        val agreement = getString(R.string.login_agreement)
        val spannableString = SpannableStringBuilder(agreement)

        // 高亮颜色值
        val color = Color.parseColor("#4B409B")

        // 用户协议
        val strAgreement = getString(R.string.user_agreement) // 匹配的字符
        // indexOf finds only the first match. For example, in "Agree to Terms and Privacy" with
        // "Terms", start is 9 and end is 9 + 5 = 14.
        val agreementStart = agreement.indexOf(strAgreement) // 起始点
        val agreementEnd = agreementStart + strAgreement.length // 结束点

        // If the title string does not appear in the sentence, it is left plain and gets no click
        // handling.
        if (agreementStart != -1) {
            spannableString.setSpan(ForegroundColorSpan(color), agreementStart, agreementEnd, SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    // 用户协议
                    PageWebViewActivity.action(
                        this@LoginActivity,
                        strAgreement,
                        "https://www.studio.example/party/20240424172812.htm",
                        ScreenHelper.dp2px(24)
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Replaces the default ClickableSpan drawing without calling super, so no
                    // underline is added and the ForegroundColorSpan color is kept.
                    ds.isUnderlineText = false
                }
            }, agreementStart, agreementEnd, SPAN_EXCLUSIVE_INCLUSIVE)
        }

        // 隐私政策
        val strPrivacy = getString(R.string.privacy_policy_title) // 匹配的字符
        val privacyStart = agreement.indexOf(strPrivacy) // 起始点
        val privacyEnd = privacyStart + strPrivacy.length // 结束点

        if (privacyStart != -1) {
            spannableString.setSpan(ForegroundColorSpan(color), privacyStart, privacyEnd, SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    // 隐私政策
                    PageWebViewActivity.action(
                        this@LoginActivity,
                        strPrivacy,
                        "https://www.studio.example/party/20240424172812.htm",
                        ScreenHelper.dp2px(24),
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, privacyStart, privacyEnd, SPAN_EXCLUSIVE_INCLUSIVE)
        }

        // 点击自己
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                // This span covers the whole sentence, from 0 to its length, including both link
                // ranges.
                mBinding.loginAgreementCheck.toggle()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 0, agreement.length, SPAN_EXCLUSIVE_INCLUSIVE)

        // 设置文本
        textView.text = spannableString
        textView.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight stops a colored block from flashing over the tapped span.
        textView.highlightColor = 0
    }

    // 关闭用户协议同意弹窗
    private fun closeAgreementDialog() {
        // Does nothing when no dialog exists. The listener is cleared and the field nulled so that
        // the dialog's callbacks no longer hold this activity.
        mAgreeAgreementDialog?.dismiss()
        mAgreeAgreementDialog?.setOnDialogListener(null)
        mAgreeAgreementDialog = null
    }

    // 按钮点击
    private fun reportLoginTypeClick(tag : Int) {
        // 登录方式点击上报
        DataManager.getInstance().reportClickEvent(10000, "SignInButton", null, tag.toString())
    }
    //endregion
}
