package org.syvirex.lib.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastCompat {

    /**
     * Made on the application context, so the toast outlives the screen that shows it.
     */
    public static Toast makeText(Context context, String text, int duration) {
        // context must not be null; only its application context is used.
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
