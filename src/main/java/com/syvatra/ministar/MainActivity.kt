/*
 * Hosts the home tabs and the lite game in one activity and switches between them by intent extras
 * instead of opening new screens. onCreate and onNewIntent both hand the intent to showHome, which
 * builds a phone or tablet home fragment, and to toGamePage, which enters the game when a
 * serializable map extra named data is present. The page state is mirrored into HomeManager's
 * isGamePage and isHomePage flags. A logout event only marks the activity, and the next intent
 * then rebuilds the home for the new account instead of handling game or tab extras.
 */
package com.syvatra.ministar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import com.evlatro.api.AppPlayBaseActivity
import com.evlatro.api.view.GameLoadingBaseView
import com.evlatro.common.base.ActivityManager
import com.evlatro.common.base.dialog.bean.DialogConfig
import com.evlatro.common.bean.MessageEvent
import com.evlatro.common.util.DeviceManager
import com.evlatro.common.util.ScreenHelper
import com.syvatra.ministar.common.ARouterHelper
import com.syvatra.ministar.common.constant.ARouterConstant
import com.syvatra.ministar.common.constant.AppConstant
import com.syvatra.ministar.home.BaseHomeFragment
import com.syvatra.ministar.home.HomeFragment
import com.syvatra.ministar.home.HomeManager
import com.syvatra.ministar.home.PADHomeFragment
import com.syvatra.ministar.view.GameLoadingView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

/**
 * 主页面：承载主页 tab，以及整个游戏(lite)的生命周期
 */
class MainActivity : AppPlayBaseActivity() {

    companion object {
        /**
         * 打开主页，bundle: isFromSplash, pageId(R.id.home_*)
         */
        fun actionHomePage(context: Context?, bundle: Bundle) {
            // Both entry points share action, which returns without doing anything when the
            // context is null.
            action(context, bundle)
            // 从闪屏进入时不使用过渡动画
            if (bundle.getBoolean("isFromSplash") && context is Activity) {
                // Runs right after startActivity so that this launch is the one that gets no
                // animation.
                context.overridePendingTransition(0, 0)
            }
        }

        /**
         * 进入游戏，bundle: data(进入地图的信息)
         */
        fun actionGamePage(context: Context?, bundle: Bundle) {
            action(context, bundle)
        }

        private fun action(context: Context?, bundle: Bundle) {
            context ?: return
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtras(bundle)
            if (context !is Activity) {
                // Starting an activity from a context that is not an activity needs a new task,
                // otherwise startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Posts the read-photo event only when every requested permission was granted; an empty result
     * posts nothing.
     */
    val mPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (result.isNotEmpty() && result.values.all { it }) {
            EventBus.getDefault().post(MessageEvent(AppConstant.EVENTBUS_PERMISSION_READ_PHOTO))
        }
    }

    private var mHomeFragment: BaseHomeFragment<*>? = null
    /**
     * Set by the logout event and cleared by the next new intent, which then rebuilds the home.
     */
    private var mLoggedOut = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // ActivityManager.Interface is nullable, so this callback runs only when it has been set.
        ActivityManager.Interface?.onCreate(javaClass.simpleName, savedInstanceState)
        super.onCreate(savedInstanceState)
        ScreenHelper.toCheckPADScreen(this)
        // The home is built before registering for events and before entering a game, so the home
        // fragment exists even when the launch intent goes straight into a game.
        showHome(intent)
        EventBus.getDefault().register(this)
        toGamePage(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Makes later getIntent calls return this intent instead of the one the activity was
        // created with.
        setIntent(intent)
        if (mLoggedOut) {
            // 退出登录后再次登录：主页换成新账号的
            mLoggedOut = false
            showHome(intent)
        } else if (!toGamePage(intent) && intent.hasExtra("pageId")) {
            mHomeFragment?.selectTab(intent.getIntExtra("pageId", 0))
        }
    }

    /**
     * 建主页 tab（当前账号），并启动首页创建后的逻辑
     */
    private fun showHome(intent: Intent) {
        val homeFragment = if (DeviceManager.IS_PAD) PADHomeFragment() else HomeFragment()
        homeFragment.arguments = intent.extras
        // commitNow applies the replace synchronously instead of queuing it, before the fragment
        // is stored and onHomeCreated runs.
        supportFragmentManager.beginTransaction().replace(getHomeContainerViewId(), homeFragment).commitNow()
        mHomeFragment = homeFragment
        ActivityManager.instance.onHomeCreated(this)
    }

    override fun onResume() {
        super.onResume()
        ActivityManager.instance.putActivity(this)
        // Home counts as showing only while no game is open; onPause clears it again.
        HomeManager.isHomePage = !HomeManager.isGamePage
    }

    override fun onPause() {
        super.onPause()
        HomeManager.isHomePage = false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        ActivityManager.instance.removeActivity(this)
    }

    override fun onBackPressed() {
        // Back first closes an open popup, then lets the game take it; the activity handles back
        // itself only when both return false.
        if (HomeManager.dismissPopupWindow() || onBackGame()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * intent 带有地图信息(data)时进入游戏
     */
    @Suppress("UNCHECKED_CAST")
    private fun toGamePage(intent: Intent): Boolean {
        // A missing extra, or one that is not a HashMap, returns false so the caller can treat the
        // intent as a tab switch.
        val data = intent.getSerializableExtra("data") as? HashMap<String, Any> ?: return false
        isCurGameModeView = true
        HomeManager.isGamePage = true
        HomeManager.isHomePage = false
        requestGameLandscape()
        enterLite(data)
        return true
    }

    /**
     * 离开游戏回到主页
     */
    private fun backToHomePage() {
        // Reverses the flags set by toGamePage and also clears full-screen mode before hiding the
        // game view and restoring the system bars.
        isCurGameModeView = false
        isFullScreen = false
        HomeManager.isGamePage = false
        HomeManager.isHomePage = true
        showGameView(false)
        ScreenHelper.toCheckPADScreen(this)
        showSystemUI()
    }

    override fun addGameLoadingView(): GameLoadingBaseView {
        return GameLoadingView(this, null)
    }

    override fun hideSystemUI(isFullScreen: Boolean) {
        // Only a true argument changes the flag here; backToHomePage is what clears it.
        if (isFullScreen) {
            this.isFullScreen = true
        }
        ScreenHelper.hideSystemBar(this)
    }

    override fun showSystemUI() {
        ScreenHelper.showSystemBar(this)
    }

    override fun showShopView(data: Any?) {
        ARouterHelper.openMimiWebPage(this, ARouterConstant.SHOP_LANDSCAPE)
    }

    override fun onLiteEnterFailed(type: Int, msg: String?, sceneInfo: HashMap<String, Any>?) {
        HomeManager.showEnterMapFailedDialog(
            this, DialogConfig(
                title = getString(R.string.tip),
                description = msg,
                rightBtn = DialogConfig.ButtonBean(getString(R.string.determine)) {
                    // The confirm button is the way back to the home page after a failed map
                    // entry.
                    backToHomePage()
                },
                contentCenter = true,
                isFullScreen = true
            )
        )
    }

    override fun onLiteExit(data: Any?) {
        // The played event goes out before the activity returns to the home page.
        EventBus.getDefault().post(MessageEvent(AppConstant.EVENTBUS_GAME_PLAYED))
        backToHomePage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBusMessage(event: MessageEvent) {
        // Every other message is ignored by the activity.
        if (event.message == AppConstant.EVENTBUS_USER_LOGOUT) {
            // 主页留在登录页之后，只放下旧账号的状态
            mLoggedOut = true
            ActivityManager.instance.logoutBehind()
        }
    }
}
