/*
 * Lazily created process-wide singleton (holder idiom) whose only job is passing a Context to
 * YouMeManager.Init.
 */
package org.syvirex;

import android.content.Context;

import com.youme.voiceengine.mgr.YouMeManager;

public class MiniCommonManager {


    private static class Holder {
        private final static MiniCommonManager INSTANCE = new MiniCommonManager();
    }

    public static MiniCommonManager getInstance() {
        return Holder.INSTANCE;
    }

    public void initYouMe(final Context context) {
        YouMeManager.Init(context);
    }

}
