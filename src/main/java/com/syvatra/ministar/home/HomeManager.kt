/*
 * A process-wide singleton holding home-screen UI state: the popup currently shown, the selected
 * tab id, and flags for home page, game page and game loading. It also holds references to three
 * dialogs and one loading dialog, and its show methods decide which dialog wins. Showing the
 * enter-map failure dialog hides the other three. The lite alert is suppressed while the enter-map
 * dialog, the multi-device dialog or its loading dialog is showing. The multi-device dialog hides
 * the lite alert and gives way to the enter-map dialog and to game loading. Every hide method
 * dismisses only a dialog that is showing, and always clears its reference.
 */
package com.syvatra.ministar.home

import android.content.Context
import android.view.ContextThemeWrapper
import android.widget.PopupWindow
import com.evlatro.common.base.ActivityManager
import com.evlatro.common.base.dialog.CommonDialog
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.base.dialog.bean.DialogConfig
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ResourceHelper
import com.syvatra.ministar.R
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.home.bean.HomeTabItem

/**
 * 用来管理主页相关的辅助，例如选中tab的id，用来区分游戏中和非在游戏中，因为考虑到游戏的整个生命周期是贯穿和
 * [MainActivity] ， 所以选择这种方式来处理，后续如果有改变在处理即可
 */
object HomeManager {
    const val TAG = "HomeManager"

    /**
     * Kept only so dismissPopupWindow can reach the popup; the listener installed in
     * setPopupWindow clears it after every dismissal.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * [popupWindow] 设置进来PopUpWindow，纯粹用来判断是否有显示PopUpWindow
     * [onDismissListener] 当前PopupWindow的消失回调，模拟PopupWindow的dismissListener监听，但是PopupWindow不是单例，会把之前的对象进行置空
     */
    fun setPopupWindow(popupWindow: PopupWindow, onDismissListener: PopupWindow.OnDismissListener){
        this.popupWindow = popupWindow
        // The listener wraps the caller's listener. The field is then cleared whether the popup
        // closes through dismissPopupWindow or on its own.
        popupWindow.setOnDismissListener {
            onDismissListener.onDismiss()
            this.popupWindow = null
        }
    }
    /**
     * Returns true only when a popup was showing and has now been dismissed, so the caller can
     * tell whether anything was closed.
     */
    fun dismissPopupWindow() : Boolean{
        if(popupWindow != null && popupWindow!!.isShowing){
            popupWindow!!.dismiss()
            return true
        }

        return false
    }

    var mCurTabId = 0

    /**
     * 是否在主页，是的话进行其他操作
     */
    var isHomePage = false

    /**
     * Returns -1 whenever isHomePage is false, even if mCurTabId still holds a tab selected
     * earlier.
     */
    fun getCurHomeTabId() : Int{
        if (isHomePage) {
            return mCurTabId
        }

        return -1
    }

    /**
     * 是否在游戏页面中
     */
    var isGamePage = false

    /**
     * While this is true, showMultipleDeviceLoginDialog returns without showing anything.
     */
    var isGamePageLoading = false
    /**
     * 获取底部Navigation
     */
    fun obtainHomeTabItems(): List<HomeTabItem> {
        // Resets the selection to the game tab, which this list puts first. The tabs are built in
        // the order game, trend, message, mine, so they take positions 0 to 3.
        mCurTabId = R.id.home_game

        val tabs: MutableList<HomeTabItem> = ArrayList()
        tabs.add(
            HomeTabItem(
                R.id.home_game, ResourceHelper.getString(R.string.home_tab_game),
                R.drawable.home_tab_icon_game, "games"
            )
        )
        tabs.add(
            HomeTabItem(
                R.id.home_trend, ResourceHelper.getString(R.string.home_tab_trend),
                R.drawable.home_tab_icon_trend, "activity"
            )
        )
        tabs.add(
            HomeTabItem(
                R.id.home_message, ResourceHelper.getString(R.string.home_tab_message),
                R.drawable.home_tab_icon_message, "message"
            )
        )
        tabs.add(
            HomeTabItem(
                R.id.home_mine, ResourceHelper.getString(R.string.home_tab_mine),
                R.drawable.home_tab_icon_mine, "mine"
            )
        )
        return tabs
    }


    /**
     * Each field is null when its dialog was never shown or has been hidden through its hide
     * method.
     */
    private var enterMapFailedDialog: CommonDialog? = null
    private var multipleDeviceLoginDialog: CommonDialog? = null
    private var liteAlertDialog: CommonDialog? = null
    private var multipleDeviceLoginLoadingDialog: SquareLoadingDialog? = null

    /**
     * 显示登入失败的弹窗
     */
    fun showEnterMapFailedDialog(context: Context?, dialogConfig: DialogConfig) {
        // The other dialogs are hidden before the context check. They are therefore dismissed even
        // when this call then returns without showing anything.
        hideMultipleDeviceLoginDialog()
        hideMultipleDeviceLoginLoadingDialog()
        hideLiteAlertDialog()
        if (context !is ContextThemeWrapper) {
            return
        }
        val curDialog = enterMapFailedDialog
        // If the dialog is already showing, it is kept and the new dialogConfig is ignored.
        if (curDialog != null && curDialog.isShowing) {
            return
        }
        enterMapFailedDialog = CommonDialog.newInstance(context, dialogConfig)
        enterMapFailedDialog?.show()
    }
    fun hideEnterMapFailedDialog() {
        val curDialog = enterMapFailedDialog
        if (curDialog != null && curDialog.isShowing) {
            curDialog.dismiss()
        }
        enterMapFailedDialog = null
    }
    private fun isEnterMapFailedDialogShowing(): Boolean {
        val curDialog = enterMapFailedDialog
        return if (curDialog != null && curDialog.isShowing) {
            true
        } else {
            false
        }
    }

    // 显示 确定简易弹窗
    fun showLiteAlertDialog(context: Context?, dialogConfig: DialogConfig) {
        // If the multi-device dialog or its loading dialog is showing, the alert is dropped rather
        // than queued.
        if (isMultipleDeviceLoginShowing()) {
            return
        }
        if (isEnterMapFailedDialogShowing()) {
            return
        }
        if (context !is ContextThemeWrapper) {
            return
        }
        val curDialog = liteAlertDialog
        if (curDialog != null && curDialog.isShowing) {
            // An alert that is already showing only gets its title replaced, and a null title
            // becomes an empty string. All other fields of the new config are ignored.
            curDialog.updateTitle(dialogConfig.title ?: "")
            return
        }
        liteAlertDialog = CommonDialog.newInstance(context, dialogConfig)
        liteAlertDialog?.show()
    }

    // 隐藏 确定简易弹窗
    fun hideLiteAlertDialog() {
        val curDialog = liteAlertDialog
        if (curDialog != null && curDialog.isShowing) {
            curDialog.dismiss()
        }
        liteAlertDialog = null
    }


    /**
     * 多设备登入提示弹窗
     */
    fun showMultipleDeviceLoginDialog() {
        // The lite alert is hidden first, so it disappears even if one of the following checks
        // aborts the call.
        hideLiteAlertDialog()
        if (isEnterMapFailedDialogShowing()) {
            return
        }
        if (isMultipleDeviceLoginShowing()) {
            return
        }
        if (isGamePageLoading) {
            return
        }
        // Takes the current activity from ActivityManager, because this method has no context
        // parameter.
        val activity = ActivityManager.getInstance().curActivity
        if (activity == null) {
            DLog.d(TAG, "showMultipleDeviceLoginDialog ignore: curActivity is null")
            return
        } else if (activity.isFinishing || activity.isDestroyed) {
            DLog.d(
                TAG,
                "showMultipleDeviceLoginDialog ignore: curActivity isFinishing or isDestroyed"
            )
            return
        }
        var dialogConfig: DialogConfig? = null
        // On the game page, the button swaps this dialog for a loading dialog instead of logging
        // out. Elsewhere, it calls toLogout directly.
        if (isGamePage) {
            dialogConfig = DialogConfig(
                null, ResourceHelper.getString(R.string.tip), 0,
                ResourceHelper.getString(R.string.logout_dialog_des_game), null,
                DialogConfig.ButtonBean(
                    ResourceHelper.getString(R.string.determine)
                ) { view ->
                    hideMultipleDeviceLoginDialog()
                    showMultipleDeviceLoginLoadingDialog(activity)
                },
                true, true, false
            )
        } else {
            dialogConfig = DialogConfig(
                null, ResourceHelper.getString(R.string.tip), 0,
                ResourceHelper.getString(R.string.logout_dialog_des), null,
                DialogConfig.ButtonBean(
                    ResourceHelper.getString(R.string.got_it)
                ) { view ->
                    hideMultipleDeviceLoginDialog()
                    AccountManager.getInstance().toLogout()
                },
                true, true, false
            )
        }
        multipleDeviceLoginDialog = CommonDialog.newInstance(activity, dialogConfig)
        multipleDeviceLoginDialog?.show()
    }

    private fun hideMultipleDeviceLoginDialog() {
        val curDialog = multipleDeviceLoginDialog
        if (curDialog != null && curDialog.isShowing) {
            curDialog.dismiss()
        }
        multipleDeviceLoginDialog = null
    }

    /**
     * The caller hides the login dialog first, so this check only blocks the call when a loading
     * dialog is already showing. That prevents a second loading dialog.
     */
    private fun showMultipleDeviceLoginLoadingDialog(context: Context) {
        if (isMultipleDeviceLoginShowing()) {
            return
        }
        multipleDeviceLoginLoadingDialog = SquareLoadingDialog(context)
        multipleDeviceLoginLoadingDialog?.show()
    }

    fun hideMultipleDeviceLoginLoadingDialog() {
        val curDialog = multipleDeviceLoginLoadingDialog
        if (curDialog != null && curDialog.isShowing) {
            curDialog.dismiss()
        }
        multipleDeviceLoginLoadingDialog = null
    }

    private fun isMultipleDeviceLoginShowing(): Boolean {
        val curLoginDialog = multipleDeviceLoginDialog
        val curLoadingDialog = multipleDeviceLoginLoadingDialog
        // Returns false only when both the login dialog and the loading dialog are null or not
        // showing.
        if (curLoginDialog == null || !curLoginDialog.isShowing) {
            if (curLoadingDialog == null || !curLoadingDialog.isShowing) {
                return false
            }
        }
        return true
    }

}
