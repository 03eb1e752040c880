package com.zentelio.player;

import android.os.Build;

// Marshmallow (6.x, API 23, M)
// Lollipop 	(5.x, API 21, L)
// Kitkat 		(4.4, API 19, K)
public class PlatformSupport {
    /**
     * Precomputed API-level gates, evaluated once when the class loads.
     */
    static final boolean MARSHMALLOW_SUPPORT = Build.VERSION.SDK_INT >= 23;
    static final boolean LOLLIPOP_SUPPORT = Build.VERSION.SDK_INT >= 21;
    static final boolean KITKAT_SUPPORT = Build.VERSION.SDK_INT >= 19;
}
