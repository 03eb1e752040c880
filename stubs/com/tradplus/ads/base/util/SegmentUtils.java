/*
 * Stand-in for TradPlus's SegmentUtils (com.tradplus.ads), because no registry here serves the
 * TradPlus ad SDK. Plain: it keeps the custom segment values, which no ad request uses here.
 */
package com.tradplus.ads.base.util;

import java.util.HashMap;
import java.util.Map;

public class SegmentUtils {

    private static final Map<String, String> CUSTOM_MAP = new HashMap<>();

    public static synchronized void initCustomMap(Map<String, String> customMap) {
        CUSTOM_MAP.clear();
        CUSTOM_MAP.putAll(customMap);
    }
}
