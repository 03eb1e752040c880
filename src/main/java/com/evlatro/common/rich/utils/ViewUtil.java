/*
 * Measures and lays out a view synchronously at an exact width, with a height no taller than the
 * given value.
 */
package com.evlatro.common.rich.utils;

import android.view.View;

public class ViewUtil
{
    public static void layoutView(View v, int width, int height)
    {
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        v.layout(0, 0, width, height);
        v.measure(measuredWidth, measuredHeight);
        // The final bounds use the measured size, so the height may end up below the cap.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }
}
