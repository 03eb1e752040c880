package cn.belretra.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

public class ProcessUtils {

    /**
     * The main process carries the package name. A process whose name can't be read counts as
     * the main one.
     */
    public static boolean isMainProcess(Context context) {
        String name = getCurProcessName(context);
        // An unreadable name counts as main, so main-process setup still runs when the name can't
        // be read.
        return name == null || name.equals(context.getPackageName());
    }

    /**
     * Null when the system doesn't tell.
     */
    public static String getCurProcessName(Context context) {
        // Application.getProcessName exists from API 28 on; older systems use the running-process
        // list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Application.getProcessName() != null) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null; only the entry with this process's pid is used.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
