/*
 * Defines the contract that each platform SDK module implements, so that CommonSDKManager can
 * forward activity lifecycle, login, account binding, payment and order calls to it. Only initSdk
 * and OnDestroy are abstract. Every other method either does nothing by default or returns an
 * empty string, so a module overrides only what it handles.
 */
package org.syvirex.platformsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 公共接口，SDK 子模块实现该接口后注册到 CommonSDKManager
 */

public interface CommonSDK {
    void initSdk(Activity activity);
    default void onActivityCreated(Activity activity, android.os.Bundle bundle){}
    default void sdkAccountBinding(Activity activity, int bindType){}
    default void onPostCommonShowGLView(Activity activity) {}
    /**
     * An empty string means the module has no id to offer, and the manager skips it when picking
     * one.
     */
    default  String getRegistrationId(){return "";}
    default String getGoodsLocalPrice(){return "";}
    default void setGoodsIds(String goodsIds){}
    default void onLogin(){};
    default void signOut(){};

    //必须实现该方法
    void OnDestroy();
    default void OnStop(){};

    default void Pay(String orderInfo, float payPrice, String payDesc, int itemType, int goodsLocalPrice, String productId){}

    default void consumePurchase(String purchaseToken){};
    default void orderQuery(String orderId, String zamobiOrderId){};
    default void thirdAuthLogin(String result){};
    default void thirdAccountBind(String result){};
    default void OnCreate(){};
    default void OnStart(){};
    default void OnPause(){};
    default void OnResume(){};
    default void OnNewIntent(Intent intent){};
    default void OnRestart(){};
    default void OnActivityResult(int requestCode, int resultCode, Intent data){};
}
