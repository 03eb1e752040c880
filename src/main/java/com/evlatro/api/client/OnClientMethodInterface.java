/*
 * Declares the handler that the client adapter hands ad setup, ad-status checks, ad requests and
 * purchases to once one is registered.
 */
package com.evlatro.api.client;

import android.app.Activity;

public interface OnClientMethodInterface {

    boolean adLoadStatus(int adType, int adId);

    /**初始化广告SDK**/
    boolean initSdkAd(int type,String googleAdId);
    /**请求广告**/
    int reqSdkAd(Activity activity ,String packageName ,int type ,int id, @Deprecated int sdkType);

    void pay(Activity activity, String goodsId, int orderId);

}
