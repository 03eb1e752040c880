/*
 * Runs the character-creation screen: the user picks a character in a pager and picks a sex, then
 * confirms to create the character on the server. loadData fetches the role configs, fills the
 * pager and records mDataSize, which the arrow buttons use to wrap around. Confirm calls
 * createCharacter, which shows a loading dialog and chains three async steps: the create request,
 * createAccountUin in a coroutine, then refreshUserAccountBean before going to the home page. The
 * dialog is dismissed on each failure branch or once the account refresh returns. mCurSex and the
 * pager's currentItem are the state that all of these steps share.
 */
package com.syvatra.ministar.account.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.evlatro.common.base.ActivityManager
import com.evlatro.common.base.BaseFragment
import com.evlatro.common.base.dialog.BaseDialog
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.util.ScreenHelper
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.R
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.bean.RoleConfigBean
import com.syvatra.ministar.account.core.MiniUniverseLoginApi
import com.syvatra.ministar.account.edit.view.CharacterAdapter
import com.syvatra.ministar.common.ARouterHelper
import com.syvatra.ministar.databinding.AccountCreateCharacterLayBinding
import com.syvatra.ministar.http.core.ApiException
import com.syvatra.ministar.sdk.data.DataManager
import kotlinx.coroutines.launch

class CreateCharacterFragment : BaseFragment<AccountCreateCharacterLayBinding, Nothing?>() {

    /**
     * Sex code: 0 for neuter (the default, matching the button preselected below), 1 for man, 2
     * for woman; it is sent to createCharacter and to the click report.
     */
    private var mCurSex = 0
    /**
     * Number of fetched role configs; it stays 0 until fetchRoleConfig succeeds.
     */
    private var mDataSize = 0

    override fun initView(viewBinding: AccountCreateCharacterLayBinding, savedInstanceState: Bundle?) {
        viewBinding.createCharacterViewpager.findViewById<View>(R.id.vp_main).setPadding(0, 0, 0, ScreenHelper.dp2px(10))
        viewBinding.createCharacterViewpager
            .setAdapter(CharacterAdapter(requireContext()))
            .setPageStyle(8, 0.6f)
            .setIndicatorHeight(ScreenHelper.dp2px(8))
            .setIndicatorMargin(0, 0, 0, 0)
            .setLifecycleRegistry(lifecycle)

        viewBinding.createCharacterBannerLeft.setOnClickListener {
            when (viewBinding.createCharacterViewpager.currentItem) {
                // Wraps backwards, so with 4 roles a left click on page 0 jumps to page 3.
                0 -> viewBinding.createCharacterViewpager.currentItem = mDataSize - 1
                in 1..Int.MAX_VALUE -> viewBinding.createCharacterViewpager.currentItem = viewBinding.createCharacterViewpager.currentItem - 1
            }
        }

        viewBinding.createCharacterBannerRight.setOnClickListener {
            when {
                // Wraps forwards, so with 4 roles a right click on page 3 goes back to page 0.
                viewBinding.createCharacterViewpager.currentItem == mDataSize - 1 -> { // 最后一项
                    viewBinding.createCharacterViewpager.currentItem = 0
                }
                viewBinding.createCharacterViewpager.currentItem < mDataSize - 1 -> {
                    viewBinding.createCharacterViewpager.currentItem = viewBinding.createCharacterViewpager.currentItem + 1
                }
            }
        }

        // The three sex buttons act as a radio group: each click selects itself, clears the other
        // two and sets mCurSex.
        viewBinding.createCharacterMan.setOnClickListener {
            mCurSex = 1
            it.isSelected = true
            viewBinding.createCharacterNeuter.isSelected = false
            viewBinding.createCharacterWoman.isSelected = false
        }
        viewBinding.createCharacterNeuter.setOnClickListener {
            mCurSex = 0
            it.isSelected = true
            viewBinding.createCharacterMan.isSelected = false
            viewBinding.createCharacterWoman.isSelected = false
        }
        viewBinding.createCharacterWoman.setOnClickListener {
            mCurSex = 2
            it.isSelected = true
            viewBinding.createCharacterMan.isSelected = false
            viewBinding.createCharacterNeuter.isSelected = false
        }
        // Preselects neuter so the UI agrees with the initial mCurSex of 0.
        viewBinding.createCharacterNeuter.isSelected = true

        // createCharacter only starts an async request, so this report fires right away, not after
        // the request succeeds. The page index is reported 1-based, so page 0 is sent as "1".
        viewBinding.createCharacterConfirm.setOnClickListener {
            createCharacter()
            // Neuter is reported as "3"
            DataManager.getInstance().reportClickEvent(
                10001,
                "RoleConfirm",
                null,
                (mBinding?.createCharacterViewpager!!.currentItem + 1).toString(),
                if (mCurSex == 0) "3" else mCurSex.toString()
            )
        }
        DataManager.getInstance().reportViewEvent(10001)
    }

    override fun loadData() {
        super.loadData()
        // A null or empty list shows the same error view as a failed request.
        MiniUniverseLoginApi.fetchRoleConfig(object : MiniUniverseLoginApi.UniverseRequestListener<List<RoleConfigBean>> {
            override fun onSuccess(data: List<RoleConfigBean>?) {
                if (data.isNullOrEmpty()) {
                    showBaseErrorView(false)
                    return
                }
                showBaseContentView()
                // Set before the pager is built, so the arrow buttons wrap at the right bounds.
                mDataSize = data.size
                // The off-screen limit equals the item count, so every character page is kept
                // alive.
                mBinding!!.createCharacterViewpager
                    .setOffScreenPageLimit(data.size)
                    .create(data)
            }

            override fun onFail(status: ApiException.ResponseException) {
                showBaseErrorView(false)
            }
        })
    }

    private fun createCharacter() {
        val loadingDialog = SquareLoadingDialog(requireContext(), true)
        loadingDialog.show()
        // The index is captured once, so the create request and the later refreshCharacterInfo use
        // the same value even if the user swipes while the request runs.
        val currentItem = mBinding?.createCharacterViewpager!!.currentItem
        MiniUniverseLoginApi.createCharacter(mCurSex, currentItem, object : MiniUniverseLoginApi.UniverseRequestListener<Any> {
            override fun onSuccess(data: Any?) {
                // Runs in the fragment's lifecycleScope, so this work is cancelled if the
                // fragment's lifecycle is destroyed.
                lifecycleScope.launch {
                    val accountUin = AccountManager.getInstance().createAccountUin()
                    if (accountUin) {
                        // The dialog is handed on, so it stays visible until the account refresh
                        // completes.
                        createAccountUinSuccess(mCurSex, currentItem, loadingDialog)
                    } else {
                        loadingDialog.dismiss()
                        ToastManager.getInstance().showToast(getString(R.string.create_uin_error))
                    }
                }

            }

            override fun onFail(status: ApiException.ResponseException) {
                loadingDialog.dismiss()
                status.showCodeToast()
            }
        })
    }

    private fun createAccountUinSuccess(sex: Int, profileId: Int, loadingDialog: BaseDialog) {
        // The callback dismisses the dialog first, whether or not the refresh succeeded.
        AccountManager.getInstance().refreshUserAccountBean { result ->
            loadingDialog.dismiss()
            if (result.isSuccess) {
                AccountManager.getInstance().refreshCharacterInfo(sex, profileId)
                // Opens the home page and then finishes the login activities.
                ARouterHelper.toHomePage(requireActivity())
                ActivityManager.getInstance().finishLoginAll()
            } else {
                ToastManager.getInstance().showToast(getString(R.string.create_uin_error))
            }
        }
    }

    /**
     * This screen has no presenter, so it returns null.
     */
    override fun obtainPresenter(): Nothing? {
        return null
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): AccountCreateCharacterLayBinding {
        return AccountCreateCharacterLayBinding.inflate(inflater, container, attachToRoot)
    }
}
