/*
 * A LinearLayout subclass that adds no behavior; its constructors only forward to the superclass,
 * so it can be inflated from XML.
 */
package com.zentelio.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SplashLayout extends LinearLayout {

    public SplashLayout(Context context) {
        super(context);
    }

    public SplashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This four-argument superclass constructor exists only from API level 21.
     */
    public SplashLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }
}
