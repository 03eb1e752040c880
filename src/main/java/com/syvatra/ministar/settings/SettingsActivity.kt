/*
 * Builds the settings screen, where each row gets a label, a divider style and a click action
 * through initData. Most rows open another page, either by routing helpers or by
 * IBaseActivity.action. The developer-mode row is shown or hidden from the AppHelper environment
 * flags. The exit button opens a confirmation dialog whose confirm action logs the account out and
 * closes this page.
 */
package com.syvatra.ministar.settings

import android.view.View
import com.evlatro.common.base.ActivityManager
import com.evlatro.common.base.BaseActivity
import com.evlatro.common.base.IBaseActivity
import com.evlatro.common.base.dialog.CommonDialog
import com.evlatro.common.base.dialog.bean.DialogConfig
import com.evlatro.common.util.DeviceManager
import com.evlatro.common.view.PageTitleView
import com.syvatra.ministar.R
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.common.ARouterHelper
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.databinding.SettingsLayBinding
import com.syvatra.ministar.settings.about.AboutActivity
import com.syvatra.ministar.settings.debug.DebugActivity
import com.syvatra.ministar.settings.language.LanguageSwitchActivity
import com.syvatra.ministar.settings.protocol.ProtocolActivity
import com.syvatra.ministar.settings.protocol.bean.ProtocolPage
import com.syvatra.ministar.settings.view.SettingsItemView

class SettingsActivity : BaseActivity<SettingsLayBinding>() {

    override fun getViewBinding(): SettingsLayBinding {
        return SettingsLayBinding.inflate(layoutInflater)
    }

    override fun initView(viewBinding: SettingsLayBinding) {
        // The title view hides its status-bar area when DeviceManager.IS_PAD is true. Its back
        // arrow only finishes this activity.
        viewBinding.title.setTitle(getString(R.string.settings_title))
            .setShowStatusBar(!DeviceManager.IS_PAD)
            .setOnPageTitleListener(object : PageTitleView.OnPageTitleListener {
                override fun onBackClick() {
                    finish()
                }
            })
        viewBinding.settingsAccount.initData(
            getString(R.string.setting_item_account_safety),
            SettingsItemView.LineType.NORMAL
        ) {
            ARouterHelper.toAccountAndSafetyPage(this)
        }
        viewBinding.settingsLanguage.initData(
            getString(R.string.setting_item_language),
            SettingsItemView.LineType.NORMAL
        ) {
            IBaseActivity.action(this, LanguageSwitchActivity::class.java)
        }
        viewBinding.settingsAbout.initData(getString(R.string.setting_item_about), SettingsItemView.LineType.NORMAL) {
            IBaseActivity.action(this, AboutActivity::class.java)
        }
        // These two protocol rows take their label from the ProtocolPage enum's value, not from
        // string resources. Both pass the same false flag through to ProtocolActivity.toProtocol.
        viewBinding.settingsUserAgreement.initData(ProtocolPage.UserAgreement.value, SettingsItemView.LineType.NORMAL) {
            ProtocolActivity.toProtocol(this, ProtocolPage.UserAgreement, false)
        }
        viewBinding.settingsPrivacyPolicy.initData(ProtocolPage.PrivacyPolicy.value, SettingsItemView.LineType.NORMAL) {
            ProtocolActivity.toProtocol(this, ProtocolPage.PrivacyPolicy, false)
        }
        // The developer row is hidden only when the environment is production and debug mode is
        // off. For example, a production build with DEBUG_MODE true still shows it, with
        // LineType.NO instead of NORMAL.
        if (AppHelper.ENV_PRODUCTION && !AppHelper.DEBUG_MODE) {
            viewBinding.settingsDevMode.visibility = View.GONE
        } else {
            viewBinding.settingsDevMode.visibility = View.VISIBLE
            viewBinding.settingsDevMode.initData("开发模式", SettingsItemView.LineType.NO) {
                IBaseActivity.action(this, DebugActivity::class.java)
            }
        }
        viewBinding.settingsExit.setOnClickListener {
            toExitLogin()
        }
    }

    override fun onResume() {
        // ActivityManager's check runs before super.onResume, the same order AboutActivity uses.
        ActivityManager.getInstance().checkActivityJump(this)
        super.onResume()
    }

    /**
     * The right button logs out through AccountManager and then finishes this screen. The left
     * button is given only a label, so cancelling adds no action of its own here.
     */
    private fun toExitLogin() {
        CommonDialog.newInstance(
            this, DialogConfig(
                description = getString(R.string.setting_dialog_exit_title),
                rightBtn = DialogConfig.ButtonBean(content = getString(R.string.confirm)) {
                    AccountManager.getInstance().toLogout()
                    finish()
                },
                leftBtn = DialogConfig.ButtonBean(content = getString(R.string.cancel))
            )
        ).setContentTextConfig(
            DialogConfig.TextConfig(16f, resources.getColor(R.color.def_title_color))
        ).show()
    }
}
