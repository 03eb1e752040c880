/*
 * Measures the width of the content area and a notch inset after the decor view's queued work, and
 * passes both to native code through AppPlayNatives. Before API 28 the notch height is estimated
 * from the aspect ratio and the status bar height. From API 28 on, it is read from the window's
 * DisplayCutout.
 */
package org.syvirex.lib.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import cn.belretra.utils.devices.NotchesUtil;

import org.syvirex.lib.AppPlayNatives;

public class ScreenAdaptationHelper {

    /**
     * Only the pre-API-28 branch sets this, and only after a non-zero measurement. On API 28 and
     * later, every call therefore measures and reports again.
     */
    private static boolean s_NotchHeightBeenRead = false;
    public static  void readNotchHeight(Activity i_activity){    //读取刘海高度和屏幕宽度
        if (s_NotchHeightBeenRead)
            return;

        final Activity activity = i_activity;
        View decorView = i_activity.getWindow().getDecorView();
        // Posting runs the measurement later on the UI thread, after the messages already queued,
        // rather than inside the caller.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                if(Build.VERSION.SDK_INT < 28){
                    Rect visibleBounds = new Rect();
                    activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(visibleBounds);
                    int width = visibleBounds.width();
                    int height = visibleBounds.height();
                    // A zero width or height returns without setting the flag, so a later call can
                    // measure again.
                    if (width == 0 || height == 0){
                        return;
                    }
                    s_NotchHeightBeenRead = true;
                    int v = 0;
                    // Only screens at least twice as wide as tall get a notch height. For example,
                    // 2160x1080 gives 2.0 and uses the status bar height, while 1920x1080 gives
                    // about 1.78 and reports 0.
                    if(width * 1.0f / height >= 2.0f){
                        v = NotchesUtil.getStatusBarHeight(activity);
                        Log.i("Notch","getStatusBarHeight: " + v);
                        // A zero status bar height on such a wide screen is replaced by the fixed
                        // 94.
                        if(v == 0){
                            v = 94;
                            Log.i("Notch","notchHeight == 0, forced to 94, screen.size " + width + " x " + height);
                        }
                    }
                    Log.d("Notch", "getNotchWidth >> " + v + ", width: " + width);
                    AppPlayNatives.setNotchHeight(v);
                    AppPlayNatives.setScreenWidth(width);
                }
                else{
                    Rect visibleBounds = new Rect();
                    activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(visibleBounds);
                    AppPlayNatives.setScreenWidth(visibleBounds.width());
                    // With no insets or no cutout, the notch height is reported as 0; the width
                    // has already been sent above.
                    WindowInsets insets = decorView.getRootWindowInsets();
                    if (insets == null) {
                        AppPlayNatives.setNotchHeight(0);
                        return;
                    }
                    DisplayCutout displayCutout = insets.getDisplayCutout();
                    if (displayCutout == null) {
                        AppPlayNatives.setNotchHeight(0);
                        return;
                    }
                    // Takes the first non-zero safe inset in the order left, right, top, bottom.
                    // For example, left 0, right 0 and top 80 give 80. Only one side is used even
                    // when several are non-zero.
                    int left = displayCutout.getSafeInsetLeft();
                    if (left == 0) {
                        left = displayCutout.getSafeInsetRight();
                    }
                    if (left == 0) {
                        left = displayCutout.getSafeInsetTop();
                    }
                    if (left == 0) {
                        left = displayCutout.getSafeInsetBottom();
                    }

                    AppPlayNatives.setNotchHeight(left);
                }

            }
        });

    }
}
