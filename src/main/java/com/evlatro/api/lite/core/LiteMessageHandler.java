/*
 * Translates app-bound messages into LiteMessageEvent broadcasts. handleAppMessage picks a private
 * method by message type, and each method calls LiteMessageManager.onCallbackMessage with an event
 * code from LiteMessageParam. The progress and map-failure payloads are rebuilt into new maps; the
 * shop payload is passed through unchanged. The exit message also clears the manager's stored
 * entry data.
 */
package com.evlatro.api.lite.core;

import com.evlatro.api.lite.LiteMessageManager;
import com.evlatro.api.lite.bean.LiteMessageBean;
import com.evlatro.api.lite.bean.LiteMessageEvent;
import com.evlatro.api.lite.listener.OnMessageCenterListener;
import com.evlatro.api.log.ILog;

import java.util.HashMap;
import java.util.Objects;

public class LiteMessageHandler implements OnMessageCenterListener {

    private final String TAG = LiteMessageManager.TAG;

    @Override
    public void handleAppMessage(LiteMessageBean bean) {
        // Types not listed are ignored. A null type makes the String switch throw, which
        // handleMessageToApp catches and logs.
        switch (bean.getType()) {
            case LiteMessageParam.TYPE_LUA_MINI_W_LOADED_OK:
                cppMiniLoadedOk();
                break;
            case LiteMessageParam.TYPE_LUA_LOADING_PROCESS:
                luaLoadingProgress(bean);
                break;
            case LiteMessageParam.TYPE_LUA_LOADING_CLOSE:
                luaLoadingClose();
                break;
            case LiteMessageParam.TYPE_LUA_MAP_LOAD_FAIL:
                luaMapLoadFail(bean);
                break;
            case LiteMessageParam.TYPE_LUA_LITE_EXITED:
                luaLiteExited();
                break;
            case LiteMessageParam.TYPE_SHOW_SHOP:
                luaShowShop(bean);
                break;
        }
    }

    // lite初始化加载完成
    private void cppMiniLoadedOk() {
        ILog.i(TAG, "cppMiniLoadedOk >> lite加载完成");
        LiteMessageManager.getInstance().onCallbackMessage(
                new LiteMessageEvent(LiteMessageParam.EVENT_LITE_INIT_SUCCESS, null));
    }

    // loading 更新进度
    private void luaLoadingProgress(LiteMessageBean bean) {
        if (bean == null || bean.getData() == null) {
            ILog.d(TAG, "luaLoadingProgress >> 参数错误: data is null");
            return;
        }
        try {
            HashMap<String, Object> outs = new HashMap<>();
            // Gson stores untyped JSON numbers as Double, hence the cast, and intValue truncates,
            // so 42.7 becomes 42. A missing key throws from requireNonNull and a non-number throws
            // ClassCastException; both are caught below.
            int process = ((Double) Objects.requireNonNull(bean.getData().get("process"))).intValue();
            ILog.d(TAG, "luaLoadingProgress >> process = " + process);
            // Negative progress values are dropped without any event.
            if (process < 0) {
                return;
            }
            outs.put("progress", process);
            // "msg" is copied as-is and may be null.
            outs.put("msg", bean.getData().get("msg"));
            LiteMessageManager.getInstance().onCallbackMessage(
                    new LiteMessageEvent(LiteMessageParam.EVENT_LOADING_PROCESS, outs));
        } catch (Exception e) {
            ILog.d(TAG, "luaLoadingProgress >> 进度更新失败: e = " + e.getMessage());
        }

    }

    // loading 关闭
    private void luaLoadingClose() {
        ILog.i(TAG, "luaLoadingClose >> 关闭loading");
        LiteMessageManager.getInstance().onCallbackMessage(
                new LiteMessageEvent(LiteMessageParam.EVENT_LOADING_CLOSE, null));
    }

    // 地图加载失败
    private void luaMapLoadFail(LiteMessageBean bean) {
        ILog.d(TAG, "luaMapLoadFail >> 进地图失败");
        HashMap<String, Object> outs = new HashMap<>();
        try {
            // If data is null or "type" is missing or not a number, the exception is caught before
            // anything is put, so outs stays empty.
            int type = ((Double) Objects.requireNonNull(bean.getData().get("type"))).intValue();
            outs.put("type", type);
            outs.put("msg", bean.getData().get("msg"));
        } catch (Exception e) {
            ILog.d(TAG, "luaMapLoadFail >> e = " + e.getLocalizedMessage());
        }
        // The failure event is sent even when parsing failed, possibly with an empty map.
        LiteMessageManager.getInstance().onCallbackMessage(
                new LiteMessageEvent(LiteMessageParam.EVENT_LITE_ENTER_FAILED, outs));
    }

    // lite退出完成
    private void luaLiteExited() {
        ILog.i(TAG, "luaLiteExited >> 退出lite完成");
        // The cache is cleared before the exit event is broadcast, so a listener that calls
        // reEnterLite in response does nothing.
        LiteMessageManager.getInstance().clearCacheMap();
        LiteMessageManager.getInstance().onCallbackMessage(
                new LiteMessageEvent(LiteMessageParam.EVENT_LITE_EXIT, null));
    }

    // lua展示商店
    private void luaShowShop(LiteMessageBean bean) {
        // The data is passed through unchanged and may be null.
        LiteMessageManager.getInstance().onCallbackMessage(
                new LiteMessageEvent(LiteMessageParam.EVENT_SHOW_SHOP, bean.getData()));
    }
}
