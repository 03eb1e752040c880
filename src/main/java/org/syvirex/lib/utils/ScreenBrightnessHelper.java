package org.syvirex.lib.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Brightness as 0 to 1, like WindowManager.LayoutParams.screenBrightness.
 */
public class ScreenBrightnessHelper {
    /**
     * The system setting runs from 0 to 255; this is also the value read when the setting is
     * missing.
     */
    private static final float MAX_SYSTEM_BRIGHTNESS = 255f;

    /**
     * Sets the brightness of the activity's window only; a negative value gives it back to the
     * system setting.
     */
    public static void changeBrightness(Activity activity, float value) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.screenBrightness = value;
        activity.getWindow().setAttributes(attributes);
    }

    public static float getSystemBrightness(Activity activity) {
        if (activity == null) {
            // With no activity there is no resolver to read, so full brightness is reported.
            return 1f;
        }
        int brightness = Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, (int) MAX_SYSTEM_BRIGHTNESS);
        // Scales to 0 to 1: a setting of 51 gives 0.2.
        return brightness / MAX_SYSTEM_BRIGHTNESS;
    }
}
