/*
 * Holds at most one pending callback per key and fires it once when a response arrives.
 * requestSingleRecorder registers a dispatcher under a key. touchCallbackDispatcher finds the
 * dispatcher whose key equals the method name, removes it, and then calls it with the response and
 * the job id. Until the first registration the map is null, so any response that arrives earlier
 * is dropped.
 */
package org.syvirex.lib.utils;

import java.util.concurrent.ConcurrentHashMap;

public class MultiTerminalBridgeManager {

    // 存放多个handler
    private ConcurrentHashMap<String, PlatformDispatcherImpl> mSingleDispatcherMap;  //map 单一Dispatcher


    private static MultiTerminalBridgeManager mInstance;

//获取mInstance
    public static MultiTerminalBridgeManager getInstance() {
        if (mInstance == null) {
            synchronized (MultiTerminalBridgeManager.class) {
                if (mInstance == null) {
                    mInstance = new MultiTerminalBridgeManager();
                }
            }
        }
        return mInstance;
    }

    private MultiTerminalBridgeManager() {
    }

    public void requestSingleRecorder(String type, PlatformDispatcherImpl l) {
        if (mSingleDispatcherMap == null) {
            mSingleDispatcherMap = new ConcurrentHashMap<>();
        }
        // The first dispatcher registered for a key wins. Later registrations for that key are
        // ignored until it has fired and been removed.
        if (mSingleDispatcherMap.containsKey(type)) {
            return;
        }
        mSingleDispatcherMap.put(type, l);
    }

    public void touchCallbackDispatcher(final String responseData, final String methodName, final String jobId) {
        if (mSingleDispatcherMap != null) {
            PlatformDispatcherImpl dispatcher = mSingleDispatcherMap.get(methodName);
            if (dispatcher != null) {
                // Removing the dispatcher before calling it makes each registration fire only
                // once. It also lets the callback register a new dispatcher under the same key.
                mSingleDispatcherMap.remove(methodName);
                dispatcher.onCallback(responseData, methodName, jobId);
            }
        }
    }


    public interface PlatformDispatcherImpl {
        void onCallback(final String responseData, final String methodName, final String jobId);
    }
}
