package cn.belretra.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

public class ActivityUtils {

    /**
     * Restarts the app: starts its launcher activity in a new task, then ends this process.
     */
    public static void triggerRebirth(Context context) {
        // Null when the package has no launcher activity; the app is then left running as it is.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        // NEW_TASK lets a non-activity context start it, and CLEAR_TASK drops the old task's
        // activities so the launcher activity starts fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        Process.killProcess(Process.myPid());
    }
}
