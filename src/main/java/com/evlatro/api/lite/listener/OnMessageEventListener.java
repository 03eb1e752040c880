/*
 * Callback interface through which each LiteMessageEvent is delivered to the listener.
 */
package com.evlatro.api.lite.listener;

import com.evlatro.api.lite.bean.LiteMessageEvent;

public interface OnMessageEventListener {
    void onMessageEvent(LiteMessageEvent message);
}
