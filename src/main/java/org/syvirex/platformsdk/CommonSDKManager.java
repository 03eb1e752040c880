/*
 * Acts as a composite CommonSDK: a lazily created singleton keeps a static list of registered
 * modules and forwards each interface call to them in registration order. A module only receives
 * calls made after registerSDK adds it, since each loop walks the list as it stands at that
 * moment. Void methods fan out to every module. getRegistrationId expects at most one module to
 * return a non-empty id. getGoodsLocalPrice returns the first non-empty price.
 */
package org.syvirex.platformsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共SDK 管理，将调用分发给所有注册的子模块
 */
public class CommonSDKManager implements CommonSDK {
    //所有注册的SDK
    private static List<CommonSDK> mCommonSDKList = new ArrayList<CommonSDK>();
    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed instance.
     */
    private static volatile CommonSDKManager mInstance;
    private CommonSDKManager() {
    }
    /**
     * The unlocked check serves the common path. The second check inside the lock makes two
     * threads racing on first use create only one instance.
     */
    public static CommonSDKManager getInstance() {
        if(mInstance == null) {
            synchronized(CommonSDKManager.class) {
                if(mInstance == null) {
                    mInstance = new CommonSDKManager();
                }
            }
        }
        return mInstance;
    }

    //注册子模块
    public void registerSDK(CommonSDK commonSDK) {
        // Nothing rejects duplicates, so a module registered twice receives every forwarded call
        // twice.
        mCommonSDKList.add(commonSDK);
    }

    //调用所有子模块的函数
    @Override
    public void initSdk(Activity activity) {
        // With no registered modules, this and every other forwarding method does nothing.
        for(CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.initSdk(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState){
        for(CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.onActivityCreated(activity, savedInstanceState);
        }
    };

    @Override
    public void sdkAccountBinding(Activity activity, int bindType){
        for(CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.sdkAccountBinding(activity, bindType);
        }
    }

    @Override
    public void onPostCommonShowGLView(Activity activity) {
        for(CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.onPostCommonShowGLView(activity);
        }
    }

    @Override
    public String getRegistrationId() {
        String strRegistrationId = "";
        for(CommonSDK commonSDK : mCommonSDKList) {
            // Throws once an earlier module has already supplied an id and the current one also
            // returns one. For example, modules returning "", "a", "b" pass the first two and
            // throw at the third.
            if(!TextUtils.isEmpty(strRegistrationId) && !TextUtils.isEmpty(commonSDK.getRegistrationId())){
                throw new IllegalArgumentException("CommonSDKManager#getRegistrationId : " +
                        "注册的子模块中有相同子模块实现了同样的函数，无法识别使用哪个，这是一个被禁止的行为");
            }
            // Only a non-empty id replaces the current value, so "a" then "" yields "a".
            String strModuleId = commonSDK.getRegistrationId();
            if(!TextUtils.isEmpty(strModuleId)){
                strRegistrationId = strModuleId;
            }
        }
        return strRegistrationId;
    }

    @Override
    public String getGoodsLocalPrice() {
        // Starts empty, so the result is "" when no modules are registered or none reports a
        // price.
        String strGoodsLocalPrice = "";
        for(CommonSDK commonSDK : mCommonSDKList) {
            if(!TextUtils.isEmpty(strGoodsLocalPrice) && !TextUtils.isEmpty(commonSDK.getGoodsLocalPrice())){
                throw new IllegalArgumentException("CommonSDKManager#getGoodsLocalPrice : " +
                        "组件中注册的子模块中有相同子模块实现了同样的函数，无法识别，这是一个被禁止的行为");
            }
            strGoodsLocalPrice = commonSDK.getGoodsLocalPrice();
            if(!TextUtils.isEmpty(strGoodsLocalPrice)){
                // Stops at the first non-empty price, so later modules are not asked. For example,
                // modules returning "" then "9.99" give "9.99".
                break;
            }
        }
        return strGoodsLocalPrice;
    }

    @Override
    public void setGoodsIds(String data){
        // Every module receives the same string unchanged.
        for(CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.setGoodsIds(data);
        }
    }

    /**
     * Lifecycle callbacks add no ordering of their own. A module that depends on another module's
     * work in the same callback must be registered after it.
     */
    @Override
    public void OnCreate(){
        for(CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.OnCreate();
        }
    };
    @Override
    public void OnStart(){
        for(CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.OnStart();
        }
    };
    @Override
    public void OnPause(){
        for(CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.OnPause();
        }
    };
    @Override
    public void OnResume(){
        for(CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.OnResume();
        }
    };
    @Override
    public void OnNewIntent(Intent intent){
        for(CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.OnNewIntent(intent);
        }
    };
    @Override
    public void OnStop(){
        for(CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.OnStop();
        }
    };
    @Override
    public void OnRestart(){
        for(CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.OnRestart();
        }
    };
    @Override
    public void OnActivityResult(int requestCode, int resultCode, Intent data){
        for(CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.OnActivityResult(requestCode, resultCode, data);
        }
    };
    @Override
    public void OnDestroy(){
        // Modules stay in the static list after OnDestroy, so a later initSdk reaches the same
        // instances again.
        for(CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.OnDestroy();
        }
    };

    @Override
    public void onLogin(){
        for(CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.onLogin();
        }
    };

    @Override
    public void signOut(){
        for(CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.signOut();
        }
    };


    @Override
    public void Pay(String orderInfo, float payPrice, String payDesc, int itemType,
                    int goodsLocalPrice, String productId) {
        // Each registered module gets the same payment request, so two payment modules would both
        // act on one order.
        for(CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.Pay(orderInfo, payPrice, payDesc, itemType,goodsLocalPrice, productId);
        }
    }

    @Override
    public void consumePurchase(String purchaseToken){
        for(CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.consumePurchase(purchaseToken);
        }
    };

    @Override
    public void orderQuery(String orderId, String zamobiOrderId){
        // Both order ids are passed through untouched. Each module decides whether the query
        // concerns it.
        for(CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.orderQuery(orderId, zamobiOrderId);
        }
    };
    @Override
    public void thirdAuthLogin(String result){
        for(CommonSDK commonSDK : mCommonSDKList) {
            // Like thirdAccountBind below, the result string goes to all modules as is.
            commonSDK.thirdAuthLogin(result);
        }
    };
    @Override
    public void thirdAccountBind(String result){
        for(CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.thirdAccountBind(result);
        }
    };


}
