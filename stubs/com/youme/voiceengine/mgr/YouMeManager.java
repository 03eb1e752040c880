/*
 * Stand-in for the YouMe voice engine's manager (com.youme.voiceengine), because no registry here
 * serves it and its native engine can't run on this host. Plain: initialising does nothing, and
 * no voice chat is offered.
 */
package com.youme.voiceengine.mgr;

import android.content.Context;

public class YouMeManager {

    public static void Init(Context context) {
    }
}
