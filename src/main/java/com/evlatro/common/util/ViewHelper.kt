/*
 * Android window, view and WebView helpers, many of which reach private framework or library
 * fields by reflection. Most reflective steps sit in try/catch, so a missing field leaves the view
 * as it was and the error is printed or logged. The window helpers change the activity window's
 * LayoutParams alpha. The bottom navigation helpers assume the navigation view's first child is
 * the menu view and walk its item children. The WebView setup picks a per-process directory suffix
 * from the process name, which must be set before any WebView is created in that process, and then
 * checks the lock file inside that directory.
 */
package com.evlatro.common.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.evlatro.common.CommonManager
import com.evlatro.common.R

import java.io.File
import java.io.RandomAccessFile

object ViewHelper {

    /**
     *
     * activity 是否透明
     * @param activity Activity?
     * @return Boolean
     */
    fun isTranslucent(activity: Activity?): Boolean {
        // The result stays false when the activity is null or when any reflective lookup throws.
        var istransluent = false
        activity?.let {
            //Window_windowIsTranslucent 这个属性是指: Flag indicating whether this is a translucent window.
            //一个标志位,用来识别当前activity是否是透明的
            //通过反射取得该属性的索引,再返回style中的值{@link TypedArray#getBoolean(int index, boolean defValue)};
            try {
                val styleableClass = Class.forName("com.android.internal.R\$styleable")
                val field = styleableClass.getField("Window_windowIsTranslucent")
                // field.getInt(null) reads the static attribute index, and getBoolean reads that
                // attribute from the window's style, defaulting to false.
                istransluent = activity.window.windowStyle.getBoolean(field.getInt(null), false)
            } catch (e: Exception) {

            }
        }
        return istransluent

    }


    fun showMashWithPopView(activity: Activity?) {
        activity?.let {
           val lp= it.window .getAttributes()
        // An alpha of 0.5 makes the whole activity window half transparent, and setAttributes
        // applies the change.
        lp.alpha = 0.5f
            it.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.window .setAttributes(lp);
        }

    }

    fun dismissMashWithPopView(activity: Activity?) {
        activity?.let {
            val lp= it.window .getAttributes()
            // This restores full opacity after showMashWithPopView.
            lp.alpha = 1f
            it.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.window .setAttributes(lp);
        }

    }


    /**
     * 解决 ViewPager2 滑出区域小问题
     */
    fun desensitizationViewpager2(activity: Activity) {
        try {
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerViewField.isAccessible = true
            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            // Reads the field from each ViewPager2 found in the activity's view tree; any failure
            // is logged and the slop is left as it was.
            val pagers = mutableListOf<ViewPager2>()
            findViewPager2s(activity.window.decorView, pagers)
            for (pager in pagers) {
                val recyclerView = recyclerViewField.get(pager) as RecyclerView
                val touchSlop = touchSlopField.get(recyclerView) as Int
                // The slop is tripled, e.g. 8 px becomes 24 px, so a drag must travel farther
                // before the pager takes it. Calling this again multiplies the already enlarged
                // value.
                touchSlopField[recyclerView] = touchSlop * 3
            }
        } catch (e: Exception) {
            DLog.e("ViewHelper","desensitizationViewpager2 >> e = " + e.localizedMessage)
        }
    }

    /**
     * A depth-first walk collects every ViewPager2 in the tree, including ones nested inside other
     * pagers.
     */
    private fun findViewPager2s(view: View, out: MutableList<ViewPager2>) {
        if (view is ViewPager2) out.add(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findViewPager2s(view.getChildAt(i), out)
        }
    }


    /**
     * 调整NavigationBottom Icon的大小
     */
    fun adjustNavigationIcoSize(navigation: BottomNavigationView) {

        // A first child that is not a BottomNavigationMenuView throws ClassCastException, which
        // this method does not catch.
        val menu = navigation.getChildAt(0) as BottomNavigationMenuView
        for (i in 0 until menu.childCount) {
            val icon = menu.getChildAt(i).findViewById<View>(R.id.icon)
            val layoutParams = icon.layoutParams
            val displayMetrics: DisplayMetrics = CommonManager.applicationContext.resources.getDisplayMetrics()
            // 24 dp is converted to pixels and truncated by toInt, e.g. 72 px at density 3.0.
            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, displayMetrics)
                .toInt()
            layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, displayMetrics)
                .toInt()
            icon.layoutParams = layoutParams
        }

    }

    /**
     * NavigationBottom 固定显示文字不闪动
     */
    fun disableShiftMode(navigationView: BottomNavigationView) {
        val menuView = navigationView.getChildAt(0) as BottomNavigationMenuView
        try {
            // getDeclaredField looks only at the exact runtime class. If the field is absent, the
            // exception skips the item loop as well.
            val shiftingModeField = menuView.javaClass.getDeclaredField("mShiftingMode")
            shiftingModeField.isAccessible = true
            shiftingModeField.setBoolean(menuView, false)
            shiftingModeField.isAccessible = false
            for (i in 0 until menuView.childCount) {
                val item = menuView.getChildAt(i) as BottomNavigationItemView
                item.setShifting(false)
                // Checked state is set again from each item's menu data; the !! throws when that
                // data is unset, and the exception is caught below.
                item.setChecked(item.itemData!!.isChecked)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 使用反射设置点击Item 不增加padding
     */
    fun cancelLargePadding(navigationView: BottomNavigationView) {
        try {
            val menuView = navigationView.getChildAt(0) as BottomNavigationMenuView
            for (i in 0 until menuView.childCount) {
                val item = menuView.getChildAt(i) as BottomNavigationItemView
                val field = item.javaClass.getDeclaredField("largeLabel")
                field.isAccessible = true
                // Only a non-null TextView in the largeLabel field gets zero padding; other values
                // are skipped.
                val view = field[item] as? TextView
                if (view != null) {
                    view.setPadding(0, 0, 0, 0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 针对Android 9.0及以上，限制了某些场景下WebView数据目录的共享。
     * 通过设置目录后缀来隔离同一包下多进程之间的WebView数据。
     */
    fun initWebViewDataDirectoryForProcess() {
        // Android 9 is API 28, which this check requires before the directory suffix is set.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                var suffix = ""
                val processName = ResourceHelper.getCurProcessName(
                    CommonManager.applicationContext
                )
                // The main process, whose name equals the package name, keeps an empty suffix.
                // Other processes use their process name, or the package name when that is empty;
                // e.g. "pkg:remote" leads to a lock path under app_webview_pkg:remote.
                if (!TextUtils.equals(CommonManager.packageName, processName)) { //判断不等于默认进程名称
                    suffix = if (TextUtils.isEmpty(processName)) {
                        CommonManager.packageName
                    } else {
                        processName!!
                    }
                    WebView.setDataDirectorySuffix(suffix)
                    // The underscore is added only after the suffix is passed to WebView, so it
                    // matches the app_webview_<suffix> directory name.
                    suffix = "_$suffix"
                }
                tryLockOrRecreateFile(CommonManager.applicationContext, suffix)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun tryLockOrRecreateFile(c: Context, suffix: String) {
        val lockFilePath =
            c.dataDir.absolutePath + "/app_webview" + suffix + "/webview_data.lock"
        val lockFile = File(lockFilePath)
        // Nothing is done when the lock file does not exist.
        if (lockFile.exists()) {
            try {
                val channel = RandomAccessFile(lockFile, "rw").channel
                // If the lock is obtained it is released at once. A null result, meaning another
                // process holds it, leads to the file being deleted and created again.
                val lock = channel.tryLock()
                if (lock != null) {
                    lock.close()
                } else {
                    val isDeleted = lockFile.delete()
                    createFile(lockFile, isDeleted)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (lockFile.exists()) {
                    val isDeleted = lockFile.delete()
                    createFile(lockFile, isDeleted)
                } else {
                    createFile(lockFile, false)
                }
            }
        }
    }

    private fun createFile(lockFile: File, isDeleted: Boolean) {
        try {
            // An empty file is created only when deletion succeeded and the file is gone. A
            // creation failure is just printed.
            if (isDeleted && !lockFile.exists()) {
                lockFile.createNewFile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
