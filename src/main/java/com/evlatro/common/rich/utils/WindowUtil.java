/*
 * Returns the screen size in pixels as a two-element array, with width at index 0 and height at
 * index 1.
 */
package com.evlatro.common.rich.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class WindowUtil
{
    public static int[] getScreenSize(Context context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // The metrics object is filled in place from the default display.
        wm.getDefaultDisplay().getMetrics(metrics);
        return new int[]
        {metrics.widthPixels, metrics.heightPixels};
    }
}
