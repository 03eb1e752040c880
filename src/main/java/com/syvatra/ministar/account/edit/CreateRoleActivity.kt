/*
 * Collects a nickname and avatar for a new role, then submits them to the server. The "value"
 * extra from action() sets isToCharacter, which decides where back navigation and a successful
 * submit lead. Nickname edits are checked locally and switch the confirm button on or off. The
 * avatar changes through a permission check, the photo picker, then the clip page, and also
 * whenever a 1002 EventBus message arrives. Confirm runs a sensitive-word check, calls
 * createRoleNickname, then updates the local and community user info before moving on.
 */
package com.syvatra.ministar.account.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.evlatro.common.base.BaseActivity
import com.evlatro.common.base.IBaseActivity
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.bean.MessageEvent
import com.evlatro.common.image.ImageHelper
import com.evlatro.common.util.PermissionHelper
import com.evlatro.common.view.PageTitleView
import com.syvatra.ministar.R
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.account.core.MiniUniverseLoginApi
import com.syvatra.ministar.account.view.RandomNickNameView
import com.syvatra.ministar.common.ARouterHelper
import com.syvatra.ministar.databinding.AccountCreateRoleLayBinding
import com.syvatra.ministar.http.core.ApiException
import com.syvatra.ministar.http.server.CommunityServerHelper
import com.syvatra.ministar.image.ImageManager
import com.syvatra.ministar.sdk.data.DataManager
import com.syvatra.ministar.utils.SensitiveWordManager
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.regex.Pattern

/**
 * 新建角色页
 */
class CreateRoleActivity : BaseActivity<AccountCreateRoleLayBinding>() {
    /**
     * Longest nickname onCheckLegalName accepts; it is also passed into the length tip text.
     */
    private val maxLen = 12
    /**
     * Avatar URL sent with the nickname; only loadUserHeader sets it, first with the current
     * user's icon.
     */
    var mHeadUrl = ""

    /**
     * True when opened for the character flow: back then goes to the login page, and success opens
     * CreateCharacterActivity instead of finishing.
     */
    var isToCharacter = false

    companion object {
        /**
         * A null context starts nothing; the "value" key must match the one initView reads.
         */
        fun action(context: Context?, isToCharacter: Boolean = false) {
            if (context == null) return
            val intent = Intent(context, CreateRoleActivity::class.java)
            intent.putExtra("value", isToCharacter)
            context?.startActivity(intent)
        }
    }

    // 特殊字符
    private val mPattern =
        Pattern.compile("[`~!@#\$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？%" + " ]")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard avoids registering twice; onDestroy unregisters with the same check.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun getViewBinding(): AccountCreateRoleLayBinding {
        return AccountCreateRoleLayBinding.inflate(layoutInflater)
    }

    override fun initView(viewBinding: AccountCreateRoleLayBinding) {
        // Read first, because the nickname prefill below depends on it.
        isToCharacter = intent.getBooleanExtra("value", false)
        viewBinding.createRoleTitle.setOnPageTitleListener(object : PageTitleView.OnPageTitleListener {
            override fun onBackClick() {
                onBackFinished()
            }
        })

        loadUserHeader(UserManager.instance.headIconUrl)
        viewBinding.createRoleIcon.setOnClickListener {
            //检查相册权限后选择头像
            PermissionHelper.checkReadPhotoPermission(mPhotoLauncher, mPermissionLauncher)
        }

        // Outside the character flow, the field starts with the current nickname.
        if (!isToCharacter) {
            viewBinding.createRoleNick.text = UserManager.instance.nickname
        }

        viewBinding.createRoleNick.setOnEditListener(object : RandomNickNameView.OnEditListener {
            override fun onFocusChanged(hasFocus: Boolean, isRandomText: Boolean) {

            }

            override fun onTextChanged(text: String) {
                onCheckLegalName(text)
            }
        })

        viewBinding.createRoleConfirm.setOnClickListener {
            //确定角色
            createRole()
            // createRole only launches a coroutine, so this click report is sent at once, whether
            // or not creation later succeeds. Sex 0 is reported as "3"; any other value is
            // reported as its own number, e.g. 1 becomes "1".
            val sex = UserManager.instance.sex
            val diamond = JSONObject()
            diamond.put("nickname", mBinding.createRoleNick.text)
            DataManager.instance.reportClickEvent(
                10001,
                "NikeNameConfirm",
                null,
                UserManager.instance.profileId.toString(),
                if (sex == 0) "3" else sex.toString(),
                diamond
            )
        }

        // 昵称
        DataManager.instance.reportViewEvent(10001);
    }

    /**
     * 更新统计当前页面
     */
    override fun updatePage() {
        // Uses the same page id 10001 as the view and click reports.
        DataManager.instance.updatePage(10001)
    }

    /**
     * System back follows the same path as the title bar's back button.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        onBackFinished()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBusMessage(messageEvent: MessageEvent) {
        // Only message 1002 is handled; its data's string form becomes the new avatar URL.
        if (messageEvent.message == 1002) {
            loadUserHeader(messageEvent.data.toString())
        }
    }

    private fun onBackFinished() {
        // In the character flow the login page opens first; the activity finishes in both cases.
        if (isToCharacter) {
            ARouterHelper.toLoginPage(this)
        }
        finish()
    }

    /**
     * Checks run in order and the first failure wins: empty, then over 12 characters, then any
     * special character or space. "ab c" fails on its space; a 13-character name with "#" reports
     * the length error.
     */
    private fun onCheckLegalName(name: String) {
        if (name.isEmpty()) {
            mBinding.createRoleTip.text = getString(R.string.illegal_name_empty)
            onCheckUI(false)
        } else if (name.length > maxLen) {
            mBinding.createRoleTip.text = getString(R.string.illegal_name_conut, maxLen)
            onCheckUI(false)
        } else if (mPattern.matcher(name).find()) {
            mBinding.createRoleTip.text = getString(R.string.illegal_name)
            onCheckUI(false)
        } else {
            mBinding.createRoleTip.text = ""
            onCheckUI(true)
        }
    }

    /**
     * A disabled button stops invalid names reaching createRole; 0.6 alpha shows the disabled
     * state.
     */
    private fun onCheckUI(isLegal: Boolean) {
        if (isLegal) {
            mBinding.createRoleConfirm.isEnabled = true
            mBinding.createRoleConfirm.alpha = 1f
        } else {
            mBinding.createRoleConfirm.isEnabled = false
            mBinding.createRoleConfirm.alpha = 0.6f
        }
    }

    /**
     * mHeadUrl is updated before the image loads, so it holds the URL even if loading fails.
     */
    private fun loadUserHeader(url: String) {
        mHeadUrl = url
        ImageHelper.loadCircleImage(
            this,
            mBinding.createRoleIcon,
            url,
            com.syvatra.ministar.R.drawable.ic_def_avatar,
            false
        )
    }

    //请求权限
    private val mPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // Opens the picker only if permission is now granted; a denial does nothing.
            if (PermissionHelper.isHasReadPhotoPermission()) {
                mPhotoLauncher.launch(null)
            }
        }
    /**
     * A null result, as from a cancelled pick, is ignored.
     */
    private val mPhotoLauncher = registerForActivityResult(ImageHelper.SelectPhotoContract()) {
        it?.let { uri ->
            ImageManager.instance.toOpenClipPage(this, uri, 2)
        }
    }

    /**
     * 新建角色
     */
    private fun createRole() {
        // Tied to the lifecycle, so this work is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            //转圈圈
            val loadingDialog = SquareLoadingDialog(this@CreateRoleActivity, hideNavigationBar = true)
            loadingDialog.show()

            // The name is read once, so the check and the request use the same text even if the
            // field changes.
            val tag = mBinding.createRoleNick.text
            //敏感词检测,昵称
            val checkNikeName = async {
                SensitiveWordManager.instance.onCheckSensitive(tag)
            }

            // A sensitive name shows a tip, disables confirm and closes the dialog before any
            // request is sent.
            if (checkNikeName.await()) {
                mBinding.createRoleTip.text = getString(R.string.illegal_name_sensitive)
                onCheckUI(false)
                loadingDialog.dismiss()
                return@launch
            }

            //无敏感词,请求接口
            MiniUniverseLoginApi.createRoleNickname(tag, mHeadUrl, object :
                MiniUniverseLoginApi.UniverseRequestListener<Any> {
                // Order matters: local role info and community info are updated before the dialog
                // closes and navigation happens. In the character flow this activity stays open
                // under the next page.
                override fun onSuccess(response: Any?) {
                    lifecycleScope.launch {
                        // 更新用户的角色信息
                        AccountManager.instance.refreshRoleInfo(tag, mHeadUrl)

                        //更新CommunityServer的用户信息
                        CommunityServerHelper.notifyUpdateUserInfo(tag, mHeadUrl)

                        //关闭转圈圈
                        loadingDialog.dismiss()
                        //打开创建角色形象页
                        if (isToCharacter) {
                            IBaseActivity.action(this@CreateRoleActivity, CreateCharacterActivity::class.java)
                        } else {
                            finish()
                        }
                    }
                }

                // On failure the dialog closes and a toast shows; the button stays enabled, so the
                // user can retry.
                override fun onFail(e: ApiException.ResponseException) {
                    loadingDialog.dismiss()
                    e.showCodeToast()
                }
            })
        }
    }
}
