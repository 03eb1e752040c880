/*
 * Works out the screen size in pixels, converts between dp, sp and px, detects display cutouts,
 * and drives system bar and orientation settings. The size getters combine up to three sources and
 * keep the largest value per axis: the lazily read screenMetrics, the per-axis maxima stored by
 * initScreen, and fixed sizes set by initModelScreenInfo for listed models. All state lives in
 * this singleton and is filled by init calls. Until initScreen and initModelScreenInfo run, the
 * getters rely on screenMetrics alone. Bar styling is delegated to ImmersionBar: pads hide the
 * bars and other devices show them.
 */
package com.evlatro.common.util

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.evlatro.common.CommonManager
import com.evlatro.common.R
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Locale

/**
 * 屏幕工具类
 */
object ScreenHelper {
    // 需要修正的型号
    private const val MODEL_EEBBK_S6 = "EEBBK S6"
    /**
     * Models listed here get a fixed size from initModelScreenInfo, so they do not rely only on
     * the reported metrics.
     */
    private const val MODEL_Xiaomi_M2105K81C = "Xiaomi M2105K81C"
    /**
     * Set from outside through setHomePageRealWidth; a value of 0 or less means unset, and
     * getHomePageRealWidth then falls back to the screen width.
     */
    private var homeViewPageRealWidth = 0

    /**
     * Null unless initModelScreenInfo matched the current model; when set, it acts as a lower
     * bound for both size getters.
     */
    private var mModelScreenInfo: ScreenInfo? = null

    private const val TAG = "ScreenHelper"

    /**
     * Makes getScreenMaxWH write its summary log only on the first call.
     */
    private var isHasReport = false

    /**
     * 屏幕宽度、高度值，是两种方式获取的最大值
     */
    private var screenW = 0
    /**
     * Both stay 0 until initScreen runs, so before then they never raise the values returned by
     * the getters.
     */
    private var screenH = 0

    fun initScreen(activity: Activity) {
        val point = Point()
        // API 30 and later read the display attached to the activity; older versions use the
        // window manager's default display.
        if (Build.VERSION.SDK_INT >= 30) {
            activity.display?.getRealSize(point)
        } else {
            // Android 11.0以下调用
            activity.windowManager.defaultDisplay.getRealSize(point)
        }

        // DisplayMetrics 方式
        val metrics = getScreenRealMetrics(activity)
        // Each axis keeps the larger of the two readings, e.g. metrics 1080x2340 and point
        // 1080x2400 give 1080x2400.
        screenW = metrics.widthPixels.coerceAtLeast(point.x)
        screenH = metrics.heightPixels.coerceAtLeast(point.y)

        DLog.w(
            TAG,
            "修正屏幕数据[两种方式] >> metrics(w,h) = (${metrics.widthPixels},${metrics.heightPixels})，point(x,y) = (${point.x},${point.y})，最终(w,h) = ($screenW, $screenH)"
        )
    }

    /**
     * @return 返回屏幕宽度，和屏幕实际大小数据兼容处理。
     * 以及包含对特定机型的屏幕数据兼容处理
     */
    fun getScreenWidth(): Int {
        // Takes the largest of the lazy metrics width, the initScreen width and any model
        // override; e.g. 1600, 2560 and no override give 2560.
        var width = screenMetrics.widthPixels.coerceAtLeast(screenW)
        mModelScreenInfo?.run {
            width = width.coerceAtLeast(this.width)
        }
        return width
    }

    /**
     * @return 返回屏幕高度，和屏幕实际大小数据兼容处理。
     * 以及包含对特定机型的屏幕数据兼容处理
     */
    fun getScreenHeight(): Int {
        var height = screenMetrics.heightPixels.coerceAtLeast(screenH)
        mModelScreenInfo?.run {
            height = height.coerceAtLeast(this.height)
        }
        return height
    }

    fun getScreenMinWH(): Int {
        val width = getScreenWidth()
        val height = getScreenHeight()
        // Shorter side of the screen, taken from the same combined values as the width and height
        // getters.
        return width.coerceAtMost(height)
    }

    fun getScreenMaxWH(): Int {
        val width = getScreenWidth()
        val height = getScreenHeight()

        if (!isHasReport) {
            isHasReport = true
            DLog.w(
                TAG,
                "当前设备屏幕：宽度的最大值 = ${width}, 高度的最大值 = ${height}, 1dp = ${dp2px(1)}"
            )
        }
        // The log above runs once per process; later calls only compute the result.
        return width.coerceAtLeast(height)
    }

    fun getPadPageWidth(): Int {
        val max = ScreenHelper.getScreenMaxWH()
        // Integer arithmetic truncates: a longer side of 2176 gives 4352 / 5 = 870, and 2560 gives
        // 1024.
        val width = max * 2 / 5
        DLog.d(TAG, "getPadPageWidth >> width = $width")
        return width
    }

    fun setHomePageRealWidth(width: Int) {
        homeViewPageRealWidth = width
    }

    fun getHomePageRealWidth(): Int {
        return if (homeViewPageRealWidth <= 0) getScreenWidth() else homeViewPageRealWidth
    }

    /**
     * Read once from the application context and cached for the life of the process, so later
     * rotation or display changes do not update it.
     */
    private val screenMetrics by lazy {
        val metrics = getScreenRealMetrics(CommonManager.getApplicationContext<Application>())
        // 横屏的时候，需要将宽、高互换
        if (!DeviceManager.IS_PAD) {
            // On non-pad devices, width always holds the shorter side and height the longer one,
            // whatever the orientation at first access.
            val min = metrics.widthPixels.coerceAtMost(metrics.heightPixels)
            val max = metrics.widthPixels.coerceAtLeast(metrics.heightPixels)
            metrics.widthPixels = min
            metrics.heightPixels = max
        }
        metrics
    }

    private fun getScreenRealMetrics(context: Context): DisplayMetrics {
        //兼容api30
        val defaultDisplay = try {
            if (Build.VERSION.SDK_INT >= 30) {
                context.display
            } else {
                (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay
            }
        } catch (e: Exception) {
            (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay
        }

        // getRealMetrics reports the full display size; when no display is found, the system
        // resources' metrics are returned instead.
        return if (defaultDisplay != null) {
            DisplayMetrics().also {
                defaultDisplay.getRealMetrics(it)
            }
        } else {
            Resources.getSystem().displayMetrics
        }
    }

    data class ScreenInfo(
        val width: Int,
        val height: Int
    )

    /**
     * Compares DeviceManager.MODEL with the listed models; any other model resets the override to
     * null. It must run before the size getters for the override to apply.
     */
    fun initModelScreenInfo() {
        DLog.d(
            TAG,
            "当前设备情况：dcModel = ${DeviceManager.MODEL}, Android ${Build.VERSION.RELEASE}"
        )

        mModelScreenInfo = when (DeviceManager.MODEL) {
            MODEL_EEBBK_S6 -> {
                val ret = ScreenInfo(2176, 1600)
                DLog.w(TAG, "特定机型：${MODEL_EEBBK_S6}，固定(w,h) = (${ret.width},${ret.height}）")
                ret
            }
            MODEL_Xiaomi_M2105K81C -> {
                val ret = ScreenInfo(2560, 1600)
                DLog.w(
                    TAG,
                    "特定机型：${MODEL_Xiaomi_M2105K81C}，固定(w,h) = (${ret.width},${ret.height}）"
                )
                ret
            }
            else -> null
        }
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel: 1 dp at density 2.75 gives
     * 3.25, then 3.
     */
    fun dp2px(dpValue: Int) =
        (dpValue * CommonManager.getApplicationContext<Application>().resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Same conversion as dp2px without rounding, returned as a Float.
     */
    fun dp2pxFloat(dpValue: Int) =
        dpValue * CommonManager.getApplicationContext<Application>().resources.displayMetrics.density

    fun px2dp(pxValue: Int) =
        CommonManager.getApplicationContext<Application>().let {
            val density = it.resources.displayMetrics.density
            // With a density of 0, the pixel value comes back unchanged. Otherwise the result is
            // truncated, e.g. 1600 px at density 2 gives 800.
            if (density == 0f) pxValue else (pxValue / density).toInt()
        }

    /**
     * Uses scaledDensity so the user's font scale is applied; the fraction is dropped rather than
     * rounded.
     */
    fun sp2px(sp: Int) =
        (sp * CommonManager.getApplicationContext<Application>().resources.displayMetrics.scaledDensity).toInt()

    fun getDimenInt(id: Int): Int {
        return try {
            // getDimensionPixelSize rounds the dimension to whole pixels; an unknown id yields 0
            // instead of throwing.
            CommonManager.getApplicationContext<Application>().resources.getDimensionPixelSize(id)
        } catch (e: Resources.NotFoundException) {
            0
        }
    }

    fun getDimenFloat(id: Int): Float {
        return getDimenInt(id).toFloat()
    }


    /**
     * Guards initBang so that detection runs at most once per process.
     */
    private var isBanginit: Boolean = false
    var isBang = false
        private set
    fun initBang(currentActivity: Activity) {
        if (isBanginit) return
        var isBangs = false
        DLog.i(TAG, "initBang start")
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            // On API 28+, reads the cutout from the decor view's current insets. These are null
            // until the view is attached, and in that case the result stays false.
            val cutout = currentActivity.window?.decorView?.rootWindowInsets?.displayCutout
            if (cutout != null) {
                isBangs = (cutout.boundingRects.size > 0 && !cutout.boundingRects[0].isEmpty)
            }
        } else {
            DLog.i(TAG, "Build.BRAND: ${android.os.Build.BRAND}")
            // Below API 28, the brand selects a vendor-specific check; brands that match none of
            // them report no cutout.
            val brand = Build.BRAND.lowercase(Locale.ROOT)
            if (brand.contains("vivo")) {
                isBangs = hasNotchForVOIO()
            } else if (brand.contains("oppo")) {
                isBangs = hasNotchInScreenForOPPO()
            } else if (brand.contains("huawei")) {
                isBangs = hasNotchInScreenForEMUI()
            } else if (brand.contains("honor")) {
                isBangs = hasNotchInScreenForEMUI()
            } else if (brand.contains("xiaomi")) {
                isBangs = hasNotchInScreenForMIUI()
            }
        }
        // The flag is set even when no cutout data was available, so later calls return early and
        // keep the stored result.
        isBanginit = true
        isBang = isBangs
        DLog.i(TAG, "initBang end, isBangs: $isBangs")
    }

    /**
     * Loads a vendor class by reflection and invokes its static method, so the receiver argument
     * is ignored. Any failure, including Errors, yields false.
     */
    private fun hasNotchInScreenForEMUI(): Boolean {
        try {
            val HwNotchSizeUtil = CommonManager.getApplicationContext<Application>()
                .classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = HwNotchSizeUtil.getMethod("hasNotchInScreen")
            return get.invoke(HwNotchSizeUtil) as Boolean
        } catch (e: ClassNotFoundException) {
            DLog.e(TAG,"hasNotchInScreen ClassNotFoundException")
        } catch (e: NoSuchMethodException) {
            DLog.e(TAG,"hasNotchInScreen NoSuchMethodException")
        } catch (e: Exception) {
            DLog.e(TAG,"hasNotchInScreen Exception")
        } catch (e: Throwable) {
        }
        return false
    }

    val VIVO_NOTCH = 0x00000020 //是否有刘海

    /**
     * Same reflective pattern, passing VIVO_NOTCH as the feature argument; any failure returns
     * false.
     */
    private fun hasNotchForVOIO(): Boolean {
        try {
            val exception = CommonManager.getApplicationContext<Application>()
                .classLoader.loadClass("android.util.FtFeature")
            val method: Method = exception.getMethod("isFeatureSupport",Int::class.java)
            return method.invoke(exception, VIVO_NOTCH) as Boolean
        } catch (e: ClassNotFoundException) {
            DLog.e(TAG, "hasNotchAtVoio ClassNotFoundException")
        } catch (e: NoSuchMethodException) {
            DLog.e(TAG, "hasNotchAtVoio NoSuchMethodException")
        } catch (e: Exception) {
            DLog.e(TAG, "hasNotchAtVoio Exception")
        } catch (e: Throwable) {
        }
        return false
    }

    private fun hasNotchInScreenForOPPO(): Boolean {
        // Asks the package manager for a system feature, so no reflection or exception handling is
        // involved.
        return CommonManager.getApplicationContext<Application>()
            .packageManager
            .hasSystemFeature("com.oppo.feature.screen.heteromorphism")
    }

    private fun hasNotchInScreenForMIUI(): Boolean {
        try {
            val SystemProperties = Class.forName("android.os.SystemProperties")
            val method = SystemProperties.getMethod(
                "getInt",
                String::class.java,
                Int::class.java
            )
            // Reads the system property through reflection with a default of 0; only a value of
            // exactly 1 counts as a cutout.
            return method.invoke(SystemProperties, "ro.miui.notch", 0) as Int == 1
        } catch (e: ClassNotFoundException) {
            DLog.e(TAG,"hasNotchInScreen ClassNotFoundException")
        } catch (e: NoSuchMethodException) {
            DLog.e(TAG,"hasNotchInScreen NoSuchMethodException")
        } catch (e: IllegalAccessException) {
            DLog.e(TAG,"hasNotchInScreen IllegalAccessException")
        } catch (e: InvocationTargetException) {
            DLog.e(TAG,"hasNotchInScreen InvocationTargetException")
        } catch (e: Throwable) {
        }
        return false
    }

    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(): Int {
        var statusBarHeight = 0
        try {
            // Looks up the platform's status_bar_height dimension. If the id is not found or the
            // lookup throws, the method returns 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val system = Resources.getSystem()
                val resourceId =
                    system.getIdentifier("status_bar_height", "dimen", "android")
                if (resourceId > 0) {
                    statusBarHeight = system.getDimensionPixelSize(resourceId)
                }
            }
            DLog.i(TAG, "当前设备获取到的状态栏高度为${statusBarHeight}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return statusBarHeight
    }

    fun getNavBarHeight(activity: Activity?): Int {
        activity ?: return 0
        // A null activity gives 0; otherwise the height comes from ImmersionBar.
        return ImmersionBar.getNavigationBarHeight(activity)
    }

    fun statusNavBarColor(
        activity: Activity?, isDarkFont: Boolean = true,
        @ColorRes navColorResId: Int = R.color.white, isNavDarkIcon: Boolean = true
    ) {
        activity ?: return
        // Dark status text uses the two-argument statusBarDarkFont with 0.2f and a black font
        // color; light text uses the one-argument form with white.
        val immersionBar = if (isDarkFont) {
            ImmersionBar.with(activity)
                .statusBarDarkFont(isDarkFont, 0.2f)
                .flymeOSStatusBarFontColor(R.color.black)
        } else {
            ImmersionBar.with(activity)
                .statusBarDarkFont(isDarkFont)
                .flymeOSStatusBarFontColor(R.color.white)
        }
        immersionBar.navigationBarColor(navColorResId)
            .navigationBarDarkIcon(isNavDarkIcon)
        // Pads hide both bars and other devices show them; none of these settings take effect
        // until init() is called.
        if (DeviceManager.IS_PAD) {
            immersionBar.hideBar(BarHide.FLAG_HIDE_BAR)
        } else {
            immersionBar.hideBar(BarHide.FLAG_SHOW_BAR)

        }
        immersionBar
            .init()
    }

    fun statusNavBarColor(
        fragment: Fragment?, isDarkFont: Boolean = true,
        @ColorRes navColorResId: Int = R.color.white, isNavDarkIcon: Boolean = true
    ) {
        // Does nothing when the fragment is null or not attached to an activity; otherwise it
        // mirrors the activity overload.
        if (fragment != null && fragment.activity != null) {

            val immersionBar = if (isDarkFont) {
                ImmersionBar.with(fragment).statusBarDarkFont(
                    isDarkFont,
                    0.2f
                ).flymeOSStatusBarFontColor(R.color.black)
            } else {
                ImmersionBar.with(fragment).statusBarDarkFont(isDarkFont)
                    .flymeOSStatusBarFontColor(R.color.white)
            }
            immersionBar.navigationBarColor(navColorResId).navigationBarDarkIcon(isNavDarkIcon)
            if (DeviceManager.IS_PAD) {
                immersionBar.hideBar(BarHide.FLAG_HIDE_BAR)
            } else {
                immersionBar.hideBar(BarHide.FLAG_SHOW_BAR)

            }
            immersionBar.init()
        }
    }

    fun hideNavigationBar(activity: Activity?) {
        activity?.let {
            try {
                // Hides only the navigation bar; exceptions are printed and swallowed.
                ImmersionBar.with(activity).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    fun hideNavigationBar(activity: Activity?, dialog: Dialog?) {
        if (activity != null && dialog != null) {
            // Applies to the dialog's window. Unlike the single-argument overload, exceptions here
            // reach the caller.
            ImmersionBar.with(activity, dialog).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init()
        }
    }

    fun showSystemBar(activity: Activity?) {
        try {
            // Pads are skipped, matching statusNavBarColor, which keeps their bars hidden.
            if (activity != null && !DeviceManager.IS_PAD) {
                ImmersionBar.with(activity).hideBar(BarHide.FLAG_SHOW_BAR).init()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideSystemBar(activity: Activity?) {
        activity?.let {
            try {
                ImmersionBar.with(activity).hideBar(BarHide.FLAG_HIDE_BAR).init()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun fixEditKeyboard(activity: Activity?) {
        activity?.let {
            ImmersionBar.with(activity).keyboardEnable(true)
        }
    }

    fun destroyImmersionBar(activity: Activity?, dialog: Dialog?) {
        if (activity != null && dialog != null) {
            try {
                // Releases the ImmersionBar state tied to this dialog; nothing happens unless both
                // arguments are non-null.
                ImmersionBar.destroy(activity, dialog)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun toCheckPADScreen(activity: Activity?) {
        // Pads are locked to sensor landscape and other devices to portrait.
        toLandScreen(activity, DeviceManager.IS_PAD)
    }

    /**
     * 根据isLand将屏幕设为横屏或竖屏
     */
    fun toLandScreen(activity: Activity?, isLand: Boolean) {
        // On Android 8.0, a translucent activity that requests a fixed orientation throws
        // IllegalStateException, so its orientation is left unchanged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ViewHelper.isTranslucent(activity)) {
            // Android 8 透明的Activity不固定方向
            return
        }

        // Sensor landscape lets the screen flip between the two landscape sides, while portrait
        // stays fixed.
        activity?.setRequestedOrientation(
            if (isLand)
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        )
    }

    fun isMiniHeightScreen(): Boolean {
        // Compares the height in dp with 533: 1066 px at density 2 gives 533 and counts as mini,
        // while 1600 px gives 800 and does not.
        val heightDP = px2dp(getScreenHeight())
        return heightDP <= 533
    }
}
