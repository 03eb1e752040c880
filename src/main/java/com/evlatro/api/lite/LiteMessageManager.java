/*
 * A process-wide singleton that connects the app to the lite engine through one LiteMessageCenter.
 * Raw inbound strings go to the center through onMessage. The center's LiteMessageHandler turns
 * them into LiteMessageEvent objects and calls back into onCallbackMessage, which passes each
 * event to every registered listener. enterLite sends the stored user info and scene data to the
 * "cpp" side. The scene data is kept so that reEnterLite can resend it until clearCacheMap drops
 * it.
 */
package com.evlatro.api.lite;

import com.evlatro.api.lite.bean.LiteMessageEvent;
import com.evlatro.api.lite.core.LiteMessageCenter;
import com.evlatro.api.lite.core.LiteMessageHandler;
import com.evlatro.api.lite.core.LiteMessageParam;
import com.evlatro.api.lite.listener.OnMessageEventListener;

import java.util.HashMap;

/**
 * @desc : mini create 消息及事件分发管理类
 */
public class LiteMessageManager {

    public static final String TAG = "LiteMessageManager";

    // 单例
    private static class Holder {
        /**
         * Holder is loaded only on the first getInstance call, so the instance is created lazily
         * and the JVM's class-initialization locking makes it a single instance.
         */
        private final static LiteMessageManager INSTANCE = new LiteMessageManager();
    }

    public static LiteMessageManager getInstance() {
        return LiteMessageManager.Holder.INSTANCE;
    }

    /**
     * Holds at most one listener per event-type key, and putting the same key again replaces the
     * old listener. Every listener still receives every event whatever its key.
     */
    private final HashMap<Object, OnMessageEventListener> mEventListeners;
    private final HashMap<String, Object> mUserInfo;
    private final LiteMessageCenter mMessageCenter;
    // 进入minicreate的参数，供重新进入时使用
    private HashMap<String, Object> mEnterMapData;

    /**
     * The LiteMessageHandler wired in here is what calls back into onCallbackMessage and
     * clearCacheMap on this singleton.
     */
    private LiteMessageManager() {
        mEventListeners = new HashMap<>();
        mUserInfo = new HashMap<>();
        mMessageCenter = new LiteMessageCenter();
        // 消息处理
        mMessageCenter.setMessageListener(new LiteMessageHandler());
    }

    // 设置用户信息
    public void initUserInfoParams(String uin, String mToken, String sign, String auth) {
        // Call this before enterLite, because sendMessage serializes the map at send time and
        // later calls overwrite the same four keys.
        mUserInfo.put("uin", uin);
        mUserInfo.put("mtoken", mToken);
        mUserInfo.put("sign", sign);
        mUserInfo.put("auth", auth);
    }

    // 消息通知监听添加
    public void addMessageEventListener(Object eventType, OnMessageEventListener listener) {
        mEventListeners.put(eventType, listener);
    }

    // 消息通知监听移除
    public void removeMessageEventListener(Object eventType) {
        mEventListeners.remove(eventType);
    }

    // 收到原生消息
    public void onMessage(String msg) {
        mMessageCenter.onReceiveMessage(msg);
    }

    // 消息分发，交由原生层处理
    public void onCallbackMessage(LiteMessageEvent event) {
        // A listener must not add or remove listeners from inside onMessageEvent; doing so changes
        // the HashMap during this keySet iteration and throws ConcurrentModificationException.
        for (Object key : mEventListeners.keySet()) {
            OnMessageEventListener listener = mEventListeners.get(key);
            if (listener != null) {
                listener.onMessageEvent(event);
            }
        }
    }

    // 进入minicreate
    public void enterLite(HashMap<String, Object> mapData) {
        // Only the reference is stored, so later changes the caller makes to this map show up when
        // reEnterLite resends it.
        if (mEnterMapData != mapData) {
            mEnterMapData = mapData;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("userInfo", mUserInfo);
        data.put("sceneInfo", mEnterMapData);
        // needAnswer is false, so the center starts no timeout and expects no reply.
        mMessageCenter.sendMessageToLite(LiteMessageParam.TYPE_NATIVE_ENTER_LITE, false, data);
    }

    // 重新进入minicreate
    public void reEnterLite() {
        // Does nothing before the first enterLite call or after clearCacheMap.
        if (mEnterMapData != null) {
            enterLite(mEnterMapData);
        }
    }

    public void clearCacheMap() {
        mEnterMapData = null;
    }

}
