/*
 * Carries an integer event code from LiteMessageParam plus an optional payload to listeners.
 */
package com.evlatro.api.lite.bean;

/**
 * @desc : app层面消息回调
 */
public class LiteMessageEvent {

    public final int message;
    public Object data;

    public LiteMessageEvent(int message, Object data) {
        this.message = message;
        this.data = data;
    }
}
