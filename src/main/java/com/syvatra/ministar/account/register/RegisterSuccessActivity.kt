/*
 * Screen shown after registration: it displays the account name and password passed in as extras
 * and offers to bind an email or a phone, or to skip. Both bind buttons share one result launcher
 * and each reports a click event. A parsed bind result and the back key both run toNext, which
 * calls AccountManager's next step and finishes. The cancel button calls the next step without
 * finishing.
 */
package com.syvatra.ministar.account.register

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.activity.result.contract.ActivityResultContracts
import com.evlatro.common.base.BaseActivity
import com.syvatra.ministar.R
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.bind.AccountBindManager
import com.syvatra.ministar.account.core.type.UniverseBindType
import com.syvatra.ministar.databinding.AccountRegisterSuccessLayBinding
import com.syvatra.ministar.sdk.data.DataManager

/**
 * 注册成功界面
 */
class RegisterSuccessActivity : BaseActivity<AccountRegisterSuccessLayBinding>() {
    private val mLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val bindResultBean = AccountBindManager.getInstance().parseBindResult(result)
        // Only a non-null parsed bind result moves on, so a cancelled bind leaves the user on this
        // screen.
        bindResultBean?.let {
            toNext()
        }
    }

    companion object {
        /**
         * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and a null context starts nothing.
         * The "id" and "value" keys are the ones initView reads back.
         */
        fun action(context: Context?, accountName: String, password: String) {
            context?.startActivity(Intent(context, RegisterSuccessActivity::class.java).apply {
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                putExtra("id", accountName)
                putExtra("value", password)
            })
        }
    }

    override fun getViewBinding(): AccountRegisterSuccessLayBinding {
        return AccountRegisterSuccessLayBinding.inflate(layoutInflater)
    }

    override fun initView(viewBinding: AccountRegisterSuccessLayBinding) {
        // Missing extras fall back to empty strings, so transText still builds a label.
        val index = intent.getStringExtra("id") ?: ""
        val password = intent.getStringExtra("value") ?: ""
        viewBinding.registerSuccessAccount.text = transText(getString(R.string.register_success_nick), index)
        viewBinding.registerSuccessPassword.text = transText(getString(R.string.register_success_password), password)
        viewBinding.registerSuccessBindMail.setOnClickListener {
            AccountBindManager.getInstance().gotoBind(this, UniverseBindType.EMAIL, mLauncher)
            // The last argument tells the two bind clicks apart: "2" for email here, "1" for phone
            // below.
            DataManager.getInstance().reportClickEvent(10000,"AccountBanding",null,"2")

        }
        viewBinding.registerSuccessBindPhone.setOnClickListener {
            AccountBindManager.getInstance().gotoBind(this, UniverseBindType.PHONE, mLauncher)
            DataManager.getInstance().reportClickEvent(10000,"AccountBanding",null,"1")

        }
        viewBinding.registerSuccessCancelBtn.setOnClickListener {
            // Unlike toNext, this does not finish the activity.
            AccountManager.getInstance().toLoginFinishedForNext(this)
        }

    }

    override fun updatePage() {
        DataManager.getInstance().updatePage(10000)
    }

    /**
     * Colours the label and value differently, skipping the full-width colon between them. For
     * example, name "Account" and des "abc" give "Account：abc": the first span covers 0–7, and the
     * second runs from 8 to the end, colouring only "abc".
     */
    private fun transText(name: String, des: String): SpannableStringBuilder {
        val fullText = "$name：$des"
        val builder = SpannableStringBuilder(fullText)
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#262626")), 0, name.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#FF0000")), name.length + 1, fullText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    /**
     * After the default back handling, toNext still runs, so leaving by the back key continues the
     * login flow.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        toNext()
    }

    private fun toNext() {
        AccountManager.getInstance().toLoginFinishedForNext(this)
        finish()
    }
}
