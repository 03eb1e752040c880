/*
 * Callbacks that AppPlayBaseActivity calls on its subclass for the loading view, system UI, the
 * shop, and map failure or exit.
 */
package com.evlatro.api;

import com.evlatro.api.view.GameLoadingBaseView;

import java.util.HashMap;

public interface OnAppPlayListener {

    /**
     * Returning null means the activity shows no loading view.
     */
    default GameLoadingBaseView addGameLoadingView() {
        return null;
    }

    void hideSystemUI(Boolean isFullScreen);
    void showSystemUI();
    void showShopView(Object data);
    void onLiteEnterFailed(int type, String msg, HashMap<String, Object> sceneInfo);
    void onLiteExit(Object data);
}
