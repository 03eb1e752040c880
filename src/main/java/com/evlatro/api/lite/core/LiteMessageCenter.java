/*
 * Routes JSON messages between the app side ("native") and the engine sides ("cpp" and "lua").
 * Outbound messages get a sequence number in createMessageBean. sendMessage then serializes them
 * with Gson and hands them to the engine's main task. Inbound strings are parsed and checked for
 * known from/to tags. Engine-bound strings are forwarded unchanged, and app-bound ones are handled
 * on the main thread. There the center records requests that need an answer under a "seq_type" key
 * and arms a timeout that auto-answers unless sendAnswerMessage removes the entry first.
 */
package com.evlatro.api.lite.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evlatro.api.AppPlayBaseActivity;
import com.evlatro.api.lite.LiteMessageManager;
import com.evlatro.api.lite.bean.LiteMessageBean;
import com.evlatro.api.lite.listener.OnMessageCenterListener;
import com.evlatro.api.log.ILog;

import java.util.HashMap;

import org.syvirex.lib.AppPlayNatives;

public class LiteMessageCenter {

    /**
     * These tags are matched against the from and to fields of every message; "native" identifies
     * this side.
     */
    private final String PLATFORM_APP                 = "native";
    private final String PLATFORM_LITE                = "cpp";
    private final String PLATFORM_LUA                 = "lua";
    /**
     * This is the 20000 ms (20 s) that a request waits for an answer before handleMessageToApp's
     * timer answers it.
     */
    private final Long   DEF_MESSAGE_TIME_OUT         = 20000L;
    /**
     * Together with the message below, this forms the timeout answer data {"code": -1, "message":
     * "time out"}.
     */
    private final int    ERROR_CODE_TIME_OUT          = -1;
    private final String ERROR_MESSAGE_TIME_OUT       = "time out";
    private final String TAG                          = LiteMessageManager.TAG;
    private final Gson   mGson                        = new Gson();
    /**
     * Bound to the main looper, so app-bound handling and timeouts both run on the main thread in
     * posting order.
     */
    private final Handler mHandler                    = new Handler(Looper.getMainLooper());
    /**
     * Pending requests are keyed by seq and type joined with "_", so seq 5 with type
     * "lua-showShop" gives "5_lua-showShop". Whichever of the answer and the timeout removes the
     * entry first is the only one that replies.
     */
    private final HashMap<String, LiteMessageBean> mAnswerMessages = new HashMap<>();
    private OnMessageCenterListener onMessageListener;
    /**
     * One counter is shared by the "cpp" and "lua" sends.
     */
    private int    mSendSeq                      = 0;


    /**
     * 设置监听
     */
    public void setMessageListener(OnMessageCenterListener listener) {
        onMessageListener = listener;
    }

    /**
     * 发送消息到lite
     *
     * @param type       类型
     * @param needAnswer 是否需要回调
     * @param data       数据
     */
    public void sendMessageToLite(String type, Boolean needAnswer, HashMap<String, Object> data) {
        LiteMessageBean message = createMessageBean(PLATFORM_LITE, type, needAnswer, data);
        sendMessage(message);
    }

    /**
     * 发送消息到lua
     *
     * @param type       类型
     * @param needAnswer 是否需要回调
     * @param data       数据
     */
    public void sendMessageToLua(String type, Boolean needAnswer, HashMap<String, Object> data) {
        LiteMessageBean message = createMessageBean(PLATFORM_LUA, type, needAnswer, data);
        sendMessage(message);
    }

    /**
     * 构建回调消息并发回给提问方
     *
     * @param data 回调数据
     */
    public void sendAnswerMessage(LiteMessageBean messageBean, HashMap<String, Object> data) {
        // 移除计时器
        String timerId = messageBean.getSeq() + "_" + messageBean.getType();
        // With the entry gone, the timeout callback gets null from remove and sends no second
        // answer.
        mAnswerMessages.remove(timerId);
        mHandler.removeCallbacksAndMessages(timerId);
        // 构建消息
        LiteMessageBean message = new LiteMessageBean();
        message.setFrom(PLATFORM_APP);
        // The reply goes back to the request's sender. If that sender was "native", sendMessage
        // forwards nothing, because it only routes to "cpp" or "lua".
        message.setTo(messageBean.getFrom());
        message.setType(messageBean.getType());
        // The answer reuses the request's seq and type and sets the answer flag, so the requester
        // can match it.
        message.setSeq(messageBean.getSeq());
        message.setAnswer(true);
        message.setData(data);
        sendMessage(message);
    }

    /**
     * 接收到消息
     *
     * @param message 数据
     */
    public void onReceiveMessage(String message) {
        // A null or "" input is ignored before parsing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // 解析
        try {
            // Gson returns null for input like "null", and a missing "from" or "to" gives null;
            // such messages are dropped.
            LiteMessageBean messageBean = mGson.fromJson(message, LiteMessageBean.class);
            if (messageBean == null || messageBean.getFrom() == null || messageBean.getTo() == null) {
                ILog.d(TAG, "LiteMessageCenter >> onReceiveMessage # message is null or lacks from/to");
                return;
            }
            // 检查消息来源
            String messageFrom = messageBean.getFrom();
            // The switch below cannot get a null, because the check above already returned on a
            // missing "to".
            if (messageFrom.equals(PLATFORM_APP) || messageFrom.equals(PLATFORM_LITE) || messageFrom.equals(PLATFORM_LUA)) {
                // 检查消息去向
                String messageTo = messageBean.getTo();
                switch (messageTo) {
                    case PLATFORM_APP:
                        // 切到主线程处理，注意消息顺序性
                        mHandler.post(() -> handleMessageToApp(messageBean));
                        break;
                    case PLATFORM_LITE:
                    case PLATFORM_LUA:
                        // The original raw string is forwarded unchanged, so any JSON fields the
                        // bean does not map are kept.
                        transferMessageToLite(message);
                        break;
                    default:
                        ILog.d(TAG, "LiteMessageCenter >> onReceiveMessage # message to $messageFrom undefine");
                }
            } else {
                ILog.d(TAG, "LiteMessageCenter >> onReceiveMessage # message from $messageFrom undefine");
            }
        } catch (JsonSyntaxException e) {
            ILog.e(TAG, "LiteMessageCenter >> onReceiveMessage # e = " + e.getMessage());
        }
    }

    /**
     * 发送消息
     *
     * @param messageBean MessageBean
     * @return Boolean
     */
    private Boolean sendMessage(LiteMessageBean messageBean) {
        Boolean result = false;
        // Both createMessageBean and sendAnswerMessage set from to "native", so only messages
        // built in this class pass this check.
        if (messageBean == null || !PLATFORM_APP.equals(messageBean.getFrom())) {
            ILog.d(TAG, "LiteMessageCenter >> sendMessage # message is null or not from $PLATFORM_APP");
            return result;
        }
        ILog.d(TAG, "sendMessage >> messageBean = " + messageBean);

        try {
            String jsonData = mGson.toJson(messageBean);
            String messageTo = messageBean.getTo();
            // Only "lua" and "cpp" targets are sent; any other target is serialized and then
            // dropped.
            switch (messageTo) {
                case PLATFORM_LUA:
                case PLATFORM_LITE:
                    transferMessageToLite(jsonData);
                    break;
            }
        } catch (Exception e) {
            ILog.e(TAG, "LiteMessageCenter >> sendMessage # e = " + e.getMessage());
        }
        return result;
    }

    /**
     * 创建消息对象
     */
    private LiteMessageBean createMessageBean(String to, String type, Boolean needAnswer, HashMap<String, Object> data) {
        // The counter is incremented before use, so the first seq is 1. On reaching
        // Integer.MAX_VALUE it is reset to 1, so seqs stay within 1 to MAX_VALUE-1 and never go
        // negative.
        mSendSeq++;
        if (mSendSeq == Integer.MAX_VALUE) {
            mSendSeq = 1;
        }
        LiteMessageBean message = new LiteMessageBean();
        message.setFrom(PLATFORM_APP);
        message.setTo(to);
        message.setType(type);
        message.setSeq(mSendSeq);
        message.setNeedAnswer(needAnswer);
        message.setData(data);
        return message;
    }

    // 创建回调数据
    private HashMap<String, Object> createAnswerData(int code, String errorMsg, HashMap<String, Object> data) {
        HashMap<String, Object> result = new HashMap<>();
        result.put("code", code);
        if (errorMsg != null) {
            result.put("message", errorMsg);
        }
        if (data != null) {
            // Because data is merged last, its own "code" or "message" keys override the ones set
            // above.
            result.putAll(data);
        }
        return result;
    }

    /**
     * 传递至app层
     */
    private void handleMessageToApp(LiteMessageBean messageBean) {
        try {
            // The request is registered before the listener runs, so a listener that answers
            // synchronously finds and removes the entry.
            if (messageBean.isNeedAnswer()) {
                String seqId = messageBean.getSeq() + "_" + messageBean.getType();
                // A second request with the same seq and type replaces the earlier pending entry.
                mAnswerMessages.put(seqId, messageBean);
                // 开定时器，做消息超时回调
                mHandler.postAtTime(() -> {
                    LiteMessageBean message = mAnswerMessages.remove(seqId);
                    if (message != null) {
                        sendAnswerMessage(message, createAnswerData(ERROR_CODE_TIME_OUT, ERROR_MESSAGE_TIME_OUT, null));
                    }
                }, seqId, SystemClock.uptimeMillis() + DEF_MESSAGE_TIME_OUT);
            }
            // 消息回调
            if (onMessageListener != null) {
                // Exceptions thrown by the listener are caught below and only logged.
                onMessageListener.handleAppMessage(messageBean);
            }
        } catch (Exception e) {
            ILog.e(TAG, "LiteMessageCenter >> handleMessageToApp # e = " + e.getMessage());
        }
    }

    /**
     * 传递至lite层
     */
    private void transferMessageToLite(String message) {
        try {
            // This only queues the task, so exceptions from onMsgToLite happen later on the engine
            // task and are not caught here.
            AppPlayBaseActivity.postEngineMainTask(() -> {
                AppPlayNatives.onMsgToLite(message);
            });
        } catch (Exception e) {
            ILog.e(TAG, "LiteMessageCenter >> transferMessageToLite # e = " + e.getMessage());
        }
    }

}
