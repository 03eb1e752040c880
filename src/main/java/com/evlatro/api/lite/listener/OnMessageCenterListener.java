/*
 * Callback interface through which an app message, wrapped in a LiteMessageBean, is handed to the
 * listener.
 */
package com.evlatro.api.lite.listener;

import com.evlatro.api.lite.bean.LiteMessageBean;

/**
 * @desc: sdk相关回调
 */
public interface OnMessageCenterListener {

    void handleAppMessage(LiteMessageBean appMessageBean);
}
