/*
 * Static Java side of a native bridge. It forwards render resets, warnings and messages to native
 * code only while m_bNativeInited is true, and logs and absorbs failures. It also stores the
 * screen notch height and width that native code reads back. setNotchHeight must run before
 * getNotchHeight for a real value; until then the -1 sentinel makes the getter return 0. Back
 * presses and messages go straight to LiteEngine.
 */
package org.syvirex.lib;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import cn.belretra.utils.AppUtils;
import stubengine.LiteEngine;

public class AppPlayNatives {
    private static final String TAG = AppPlayNatives.class.getSimpleName();
    /**
     * Gate read through isInitSuccess; while it is false, onResetRender, OnUploadWarn and
     * onMsgToLite do nothing.
     */
    public static boolean m_bNativeInited = false;

    public AppPlayNatives() {
    }

    /**
     * Only UnsatisfiedLinkError is caught, so a missing native symbol is logged instead of
     * crashing the caller.
     */
    public static void onResetRender(int w, int h) {
        try {
            if (isInitSuccess()) {
                nativeOnResetRender(w, h);
            }
        } catch (UnsatisfiedLinkError e) {
            Log.w(TAG, "AppPlayNatives >> onResetRender # e = " + e);
        }
    }

    /**
     * Catches Exception, not Error, so an UnsatisfiedLinkError from the native call is not
     * absorbed here.
     */
    public static void OnUploadWarn(int warn_type, int warn_code, int param0, int param1) {
        try {
            if (isInitSuccess()) {
                nativeOnUploadWarn(warn_type, warn_code, param0, param1);
            }
        } catch (Exception e) {
            Log.w(TAG, "AppPlayNatives >> OnUploadWarn # e = " + e);
        }
    }

    private static native void nativeOnResetRender(int width, int height);

    private static native void nativeOnUploadWarn(int warn_type, int warn_code, int param0, int param1);

    private static Boolean isInitSuccess() {
        Log.d(TAG, "AppPlayNatives >> isInitSuccess # m_bNativeInited = " + false);
        return m_bNativeInited;
    }

    public static void nativeOnBackPressed() {
        LiteEngine.onBackPressed();
    }

    private static native void nativeSetMute(boolean mute);

    private static native void nativeClearCurrentGame();

    private static native void nativeLoadGameVersionXmlAfterDownload(String path);

    private static native void nativeNotifyMemoryLow(long size);

    private static native void nativeNotifyStoreLow(long size);

    private static native void nativeOnARCameraAvatar(String path);

    private static native void nativeOnARCameraAvatar(String path, int type);

    public static native void nativeGetIps(String host, String ips);

    public static void msgToLite(String msg) {
        LiteEngine.msgToLite(msg);
    }

    private static native void nativeSetRequestedOrientation(int orientation);

    private static native void nativeShowUpdateFrame(String msg, int param0, int param1, int param2);

    /**
     * -1 means never set; getNotchHeight reports 0 in that case, while a stored 0 is a real value.
     */
    private static int s_NotchHeight = -1;
    private static int s_ScreenWidth;

    public static void onMsgToLite(String param) {
        try {
            if (isInitSuccess()) {
                msgToLite(param);
            }
        } catch (UnsatisfiedLinkError e) {
            Log.w(TAG, "AppPlayNatives >> onMsgToLite # e = " + e);
        }
    }

    public static void setNotchHeight(int notchHeight) {
        // Negative input is clamped first, so -5 becomes 0 and then, on a round screen, 60.
        if (notchHeight < 0) {
            Log.e("Notch", "setNotchHeight(" + notchHeight + ") < 0, forced to 0 !");
            notchHeight = 0;
        }

        // A zero notch on a round screen is replaced by the fixed 60; any nonzero height is kept
        // as given.
        if (notchHeight == 0 && isScreenRound()) {
            notchHeight = 60; // 圆形屏幕（刘海）预设高度
            Log.i("Notch", "notchHeight changed from 0 to " + 60  + " for the screen is round");
        }
        s_NotchHeight = notchHeight;
        Log.i("Notch", "Java>> AppPlayNatives.setNotchHeight(" + notchHeight + ")");
    }

    public static void setScreenWidth(int screenWidth) {
        s_ScreenWidth = screenWidth;
        Log.i("Notch", "setScreenWidth " + screenWidth);
    }

    public static int getNotchHeight() {
        // The -1 sentinel survives only until the first setNotchHeight call, because that call
        // always stores a value of 0 or more.
        if (s_NotchHeight == -1) {
            Log.e("Notch", "s_NotchHeight not initialized while getNotchHeight() called! return 0. from Native: "
                    + s_NotchHeight);
            return 0;
        }
        Log.i("Notch", "Java getNotchHeight() called from C++, returned " + s_NotchHeight);
        return s_NotchHeight;
    }

    public static boolean isScreenRound() {
        boolean isRound = false;
        // Configuration.isScreenRound exists from API 23, so older devices always get false; newer
        // ones read the game activity's current configuration.
        if (Build.VERSION.SDK_INT >= 23) {
            Activity curActivity = AppUtils.getGameActivity();
            Configuration config = curActivity.getResources().getConfiguration();
            isRound = config.isScreenRound();
            if(!isRound)Log.i("Notch", "isScreenRound() got false");

            if(isRound) return true;
        }
        return false;
    }
}
