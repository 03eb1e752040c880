package cn.belretra.utils;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the process-wide game settings: the application, the game activity, the engine's paths,
 * api id and start time. The application fills it in initGameSettings and the game activity in
 * its onCreate.
 */
public class AppUtils {
    /**
     * Null until setApplication; getUniqueDeviceID, IsAppExist and NetworkUtils.getNetworkType()
     * need it set first.
     */
    private static Application sApplication;
    /**
     * Weak, so the holder never keeps a destroyed game activity alive.
     */
    private static WeakReference<Activity> sGameActivity = new WeakReference<>(null);
    private static int sApiId;
    private static long sStartTime;
    private static String sSourcePath;
    private static String sDataDir;
    /**
     * A concurrent map, so it can be read from any thread.
     */
    private static final Map<String, Object> sFrequentlyValues = new ConcurrentHashMap<>();

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static void setGameActivity(Activity activity) {
        // Replaces the reference, so the previous activity is no longer reachable from here.
        sGameActivity = new WeakReference<>(activity);
    }

    /**
     * Null before a game activity is created, or once it has been collected.
     */
    public static Activity getGameActivity() {
        return sGameActivity.get();
    }

    public static void setApiId(int apiId) {
        sApiId = apiId;
    }

    public static int getApiId() {
        return sApiId;
    }

    public static void setStartTime(long startTime) {
        sStartTime = startTime;
    }

    public static long getStartTime() {
        return sStartTime;
    }

    public static void setSourcePath(String sourcePath) {
        sSourcePath = sourcePath;
    }

    public static String getSourcePath() {
        return sSourcePath;
    }

    public static void setDataDir(String dataDir) {
        sDataDir = dataDir;
    }

    public static String getDataDir() {
        return sDataDir;
    }

    /**
     * The ANDROID_ID: one per device, user and app signing key; it stays across reinstalls.
     */
    public static String getUniqueDeviceID() {
        // Throws when called before setApplication.
        return Settings.Secure.getString(sApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Null when nothing is kept under the key.
     */
    public static Object getFrequentlyValue(String key) {
        // ConcurrentHashMap rejects a null key, so a null key returns null instead of throwing.
        return key == null ? null : sFrequentlyValues.get(key);
    }

    public static boolean IsAppExist(String packageName) {
        try {
            // Since Android 11, a package this app can't see also ends in NameNotFoundException
            // and reads as absent.
            sApplication.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Finishes the game activity; the host decides what follows its destruction.
     */
    public static void exitGame() {
        Activity activity = getGameActivity();
        if (activity != null) {
            // finish runs on the UI thread, so exitGame may be called from any thread.
            activity.runOnUiThread(activity::finish);
        }
    }
}
