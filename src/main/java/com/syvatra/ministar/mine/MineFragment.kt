/*
 * Builds the profile tab screen: a collapsing header with avatar, nickname, sex icon,
 * friend/fan/follow counters and cover image, a toolbar with settings, shop and coin count, and
 * two content tabs. The base tab fragment drives setup through the init hooks, and loadTabs hands
 * titles and fragments back through mOnLoadTabListener. On first resume the avatar, nickname and
 * cover load, and every resume refreshes relation counts and coins in coroutines on
 * lifecycleScope. EventBus messages update the header after changes made elsewhere, and app bar
 * offsets toggle child pull-to-refresh and the toolbar background. Changing the cover runs through
 * a dialog, a permission check, the photo picker, a size check and the clip page.
 */
package com.syvatra.ministar.mine

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.evlatro.common.base.BaseFragment
import com.evlatro.common.base.BaseRefreshFragment
import com.evlatro.common.base.BaseTabFragment
import com.evlatro.common.base.dialog.CommonDialog
import com.evlatro.common.base.dialog.bean.DialogConfig
import com.evlatro.common.bean.MessageEvent
import com.evlatro.common.image.ImageHelper
import com.evlatro.common.util.FileManager
import com.evlatro.common.util.PermissionHelper
import com.evlatro.common.util.ScreenHelper
import com.evlatro.common.view.tab.TabView
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.MainActivity
import com.syvatra.ministar.R
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.common.ARouterHelper
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.common.constant.AppConstant
import com.syvatra.ministar.databinding.MineHeaderLayBinding
import com.syvatra.ministar.databinding.MineToolHeaderLayBinding
import com.syvatra.ministar.http.server.FriendServerHelper
import com.syvatra.ministar.image.ImageManager
import com.syvatra.ministar.mine.recent.RecentFragment
import com.syvatra.ministar.sdk.data.DataManager
import com.syvatra.ministar.trend.item.TrendItemFragment
import java.io.File
import kotlin.math.abs
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseTabFragment<Nothing?>() {

    /**
     * Tracks whether the app bar is fully expanded, so updateFragmentRefresh runs only when that
     * state flips rather than on every offset callback. It starts true to match loadTabs enabling
     * refresh.
     */
    private var isCurTop = true
    /**
     * True once the app bar has collapsed by its whole scroll range, guarding
     * updateToolBarTopStatus the same way.
     */
    private var isToolBarTop = false

    /**
     * Set only when the header stub inflates; header updates use safe calls, so they do nothing
     * before then.
     */
    private var mHeaderBinding: MineHeaderLayBinding? = null
    /**
     * Coin label from the toolbar binding, assigned in initToolBar and written by toLoadUserCoin.
     */
    private var mCoinText: TextView? = null

    /**
     * Registered as a field initializer so it exists before the fragment is created, as the
     * Activity Result API requires; the result goes to toClipCover, which returns early on null.
     */
    private val mPhotoLauncher = registerForActivityResult(ImageHelper.SelectPhotoContract()) {
        toClipCover(it)
    }

    override fun obtainPresenter(): Nothing? {
        return null
    }

    /**
     * The check keeps a recreated view from registering the same instance twice; onDestroyView
     * unregisters, so events arrive only while a view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initToolBarHeaderView(viewStub: ViewStub) {
        super.initToolBarHeaderView(viewStub)
        // The layout and inflate listener must be set before inflate() below, or the header
        // binding would never be created.
        viewStub.layoutResource = R.layout.mine_header_lay
        viewStub.setOnInflateListener { _, inflated ->
            mHeaderBinding = MineHeaderLayBinding.bind(inflated)
            mHeaderBinding?.run {

                mineHeaderAvatar.setOnClickListener {
                    ARouterHelper.toCreateRolePage(activity)
                }

                mineHeaderSex.run {
                    // Code 1 shows the male icon, 2 the female icon, and any other value the
                    // unknown icon. It is read once at inflation and not refreshed later.
                    when (UserManager.instance.sex) {
                        1 -> setImageResource(R.drawable.ic_sex_man)
                        2 -> setImageResource(R.drawable.ic_sex_woman)
                        else -> setImageResource(R.drawable.ic_sex_unknown)
                    }
                }

                mineHeaderFriend.run {
                    // Counters start at "0" and are filled in by toLoadUserRelation on resume.
                    setData(getString(R.string.friends), "0")
                    setOnClickListener {
                        ARouterHelper.openMimiWebPage(this@MineFragment.context,"/#/my/list?tab=friend&fromPage=10003")
                        reportButtonClick("friends")
                    }
                }
                mineHeaderFan.run {
                    setData(getString(R.string.fans), "0")
                    setOnClickListener {
                        ARouterHelper.openMimiWebPage(this@MineFragment.context,"/#/my/list?tab=fans&fromPage=10003")
                        reportButtonClick("fans")
                    }
                }
                mineHeaderFollow.run {
                    setData(getString(R.string.follow), "0")
                    setOnClickListener {
                        ARouterHelper.openMimiWebPage(this@MineFragment.context,"/#/my/list?tab=attention&fromPage=10003")
                        reportButtonClick("followed")
                    }
                }

                // The tip dialog comes first; the picker only opens from its confirm button.
                mineHeaderEdit.run {
                    setOnClickListener {
                        showCoverTipDialog()
                        DataManager.instance.reportClickEvent(10003,"ChangeBackgroud",null,"1",null)
                    }
                }
            }
        }
        // Inflating calls the listener above before returning, so mHeaderBinding is ready when
        // this method ends.
        viewStub.inflate()
    }

    override fun initCollapsingToolbar(collapsingToolbarLayout: CollapsingToolbarLayout) {
        super.initCollapsingToolbar(collapsingToolbarLayout)
        collapsingToolbarLayout.setContentScrimResource(R.color.white)
    }

    override fun initToolBar(toolBar: Toolbar, toolBarView: ViewGroup) {
        // Inflated without a parent and attached to toolBarView at the end.
        val bind = MineToolHeaderLayBinding.inflate(layoutInflater)

        bind.mineToolSetting.setOnClickListener {
            ARouterHelper.toSettingsPage(activity)
        }

        bind.mineToolBg.setOnClickListener {
            ARouterHelper.openMimiWebPage(context,"/#/shop/index?fromPage=10003")
            DataManager.instance.reportClickEvent(10003,"Shop",null,"1",null)
        }

        mCoinText = bind.mineToolCoin.apply {
            // Shows the cached coin count at once; toLoadUserCoin replaces it with the refreshed
            // value.
            text = UserManager.instance.mimiCoin.toString()
        }

        toolBar.visibility = View.VISIBLE
        toolBarView.addView(bind.root)
    }

    override fun initTabView(tabView: TabView): TabView.ConfigBean {
        return TabView.ConfigBean(ScreenHelper.getDimenFloat(R.dimen.sw_dp_18))
    }

    override fun initTabConfig(
        tabLayout: TabLayout,
        tabParent: LinearLayout,
        tabRightFloat: FrameLayout
    ) {
        super.initTabConfig(tabLayout, tabParent, tabRightFloat)
        tabParent.setBackgroundResource(R.color.white)
        tabLayout.setPadding(0, ScreenHelper.dp2px(16), 0, ScreenHelper.dp2px(5))
    }

    override fun loadTabs() {
        // Clearing first keeps a repeated load from duplicating tabs.
        mFragments.clear()
        val title = mutableListOf<String>()

        title.add(getString(R.string.mine_recent_played_title))
        mFragments.add(RecentFragment())

        title.add(getString(R.string.home_tab_trend))
        mFragments.add(TrendItemFragment.newInstance(3,10003))

        // Must run after the fragments are added, since it walks mFragments; enabling matches
        // isCurTop starting true.
        updateFragmentRefresh(true)

        // Titles and fragments are index-aligned: each title labels the fragment at the same
        // position.
        mOnLoadTabListener.onSuccess(title, mFragments)
    }

    override fun onFirstResume() {
        super.onFirstResume()
        // Avatar and nickname come from UserManager's cached values, while the cover needs a
        // server refresh.
        updateUserAvatarAndNick()
        toLoadUserCover()
    }

    override fun onResume() {
        super.onResume()
        DataManager.instance.updatePage(10003)
        // Relations and coins reload on every resume, so counts changed on other pages show on
        // return.
        toLoadUserRelation()
        toLoadUserCoin()
        DataManager.instance.reportViewEvent(10003,null,null,"1",null,null,true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread, so header views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBusMessage(event: MessageEvent) {
        when (event.message) {
            AppConstant.EVENTBUS_USER_COVER -> {
                // event.data is treated as a relative cover path; updateUserCover adds the image
                // host prefix.
                updateUserCover(event.data.toString())
                DataManager.instance.reportSuccessEvent(10003,"ChangeBackgroud","1")
            }

            AppConstant.EVENTBUS_USER_NICK_AVATAR -> {
                updateUserAvatarAndNick()
            }

            AppConstant.EVENTBUS_MESSAGE_FRIEND_ACCEPTED -> {
                toLoadUserRelation()
            }

            AppConstant.EVENTBUS_PERMISSION_READ_PHOTO -> {
                // The visibility check keeps a hidden instance from opening the picker.
                if (isVisible) {
                    mPhotoLauncher.launch(null)
                }
            }
        }
    }

    override fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        super.onAppBarOffsetChanged(appBarLayout, offset)
        val totalScrollRange = appBarLayout.totalScrollRange
        // A zero range means nothing can collapse, so both states are left untouched.
        if (totalScrollRange <= 0) return
        // Offset 0 means fully expanded, so child refresh is enabled; any negative offset, such as
        // -1, disables it so the pull gesture does not compete with collapsing.
        if (offset >= 0) {
            if (!isCurTop) {
                isCurTop = true
                updateFragmentRefresh(true)
            }
        } else {
            if (isCurTop) {
                isCurTop = false
                updateFragmentRefresh(false)
            }
        }

        // Offsets are negative while collapsing: with a range of 300, -300 pins the toolbar and
        // turns it white, and -299 reverts it to transparent.
        if (abs(offset) >= totalScrollRange) {
            if (!isToolBarTop) {
                isToolBarTop = true
                updateToolBarTopStatus(true)
            }
        } else {
            if (isToolBarTop) {
                isToolBarTop = false
                updateToolBarTopStatus(false)
            }
        }
    }

    private fun updateFragmentRefresh(enableRefresh: Boolean) {
        mFragments.forEach {
            // Only tabs extending BaseRefreshFragment have a refresh toggle; others are skipped.
            if (it is BaseRefreshFragment<*,*>) {
                it.enableRefresh(enableRefresh)
            }
        }
    }

    private fun updateToolBarTopStatus(isTop: Boolean) {
        mBinding?.baseCommonTabToolbarView?.run {
            if (isTop) {
                setBackgroundResource(R.color.white)
            } else {
                setBackgroundResource(R.color.transparent)
            }
        }
    }

    private fun updateUserCover(coverUrl: String) {
        mHeaderBinding?.mineHeaderCover?.run {
            // A cover of "a/b.jpg" loads from URL_IMAGE + "/a/b.jpg", with ic_def_cover as the
            // placeholder.
            ImageHelper.loadImage(this@MineFragment.context, this, AppHelper.URL_IMAGE + "/" + coverUrl, R.drawable.ic_def_cover)
        }
    }

    private fun updateUserAvatarAndNick() {
        mHeaderBinding?.run {
            mineHeaderName.text = UserManager.instance.nickname
            ImageHelper.loadAvatarImage(
                context,
                mineHeaderAvatar,
                UserManager.instance.headIconUrl
            )
        }
    }

    private fun toLoadUserCover() {
        lifecycleScope.launch {
            // A null user info or null cover leaves the current cover as it is.
            AccountManager.instance.refreshUserInfoBean()?.cover?.run {
                updateUserCover(this)
            }
        }
    }

    private fun toLoadUserRelation() {
        lifecycleScope.launch {
            // If the query yields null, all three counters keep their previous values.
            FriendServerHelper.queryRelation()?.let { relation ->
                mHeaderBinding?.mineHeaderFriend?.run {
                    setValue(transCount(relation.friends))
                }
                mHeaderBinding?.mineHeaderFan?.run {
                    setValue(transCount(relation.fans))
                }
                mHeaderBinding?.mineHeaderFollow?.run {
                    setValue(transCount(relation.follows))
                }
            }
        }
    }

    private fun toLoadUserCoin() {
        lifecycleScope.launch {
            AccountManager.instance.refreshUserMimiCoin()?.run {
                mCoinText!!.text=this.toString()
            }
        }
    }

    private fun transCount(count: Long): String {
        // Counts above 1000 get a K suffix from floating-point division: 1500 becomes "1.5K" and
        // 1001 becomes "1.001K", while exactly 1000 stays "1000".
        return if (count > 1000) {
            "${(count / 1000.0)}K"
        } else {
            count.toString()
        }
    }

    private fun showCoverTipDialog() {
        // Returns without showing anything when context is null.
        CommonDialog.newInstance(
            context ?: return,
            DialogConfig(
                R.drawable.ic_tip,
                description = getString(R.string.image_cover_dialog_content),
                rightBtn = DialogConfig.ButtonBean(
                    getString(R.string.image_cover_dialog_left),
                    Color.parseColor("#FFFFFF"),
                    R.drawable.btn_dialog_left,
                    listener = {
                        if (PermissionHelper.isHasReadPhotoPermission()) {
                            // With permission the picker opens at once; otherwise only the
                            // permission request is made through MainActivity's launcher, and the
                            // picker can then open from the EVENTBUS_PERMISSION_READ_PHOTO
                            // handler.
                            mPhotoLauncher.launch(null)
                        } else {
                            (requireActivity() as? MainActivity)?.let { mainActivity ->
                                PermissionHelper.requestReadPhotoPermission(mainActivity.mPermissionLauncher)
                            }
                        }
                    }),
                leftBtn = DialogConfig.ButtonBean(
                    getString(R.string.cancel), Color.parseColor("#FFFFFF"),
                    R.drawable.btn_dialog_right
                )
            )
        ).setContentTextConfig(DialogConfig.TextConfig(15f, Color.parseColor("#333333"))).show()
    }

    private fun toClipCover(filePath: String?) {
        filePath ?: return
        // Files over 5 MB are rejected with a toast, and exactly 5.0 passes. Smaller files open
        // the clip page with 1 as the third argument.
        if(FileManager.instance.getFileSizeMB(File(filePath))>5.0){
            ToastManager.instance.showToast(getString(R.string.image_cover_dialog_content))
        }else{
            ImageManager.instance.toOpenClipPage(activity, filePath, 1)
        }

    }

    /**
     * Shared by the three counter buttons, with buttonName filling the last argument.
     */
    private fun reportButtonClick(buttonName:String){
        DataManager.instance.reportClickEvent(10003,"UserInfoButton",null,"1",buttonName)
    }

}
