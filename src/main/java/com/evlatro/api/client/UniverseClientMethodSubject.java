/*
 * Maps the game engine's client callbacks onto Android services: device ids, locale, network
 * state, storage, billing, orientation and the soft keyboard. Ad and purchase calls go to the
 * static MiniApiManager.onClientInterface when it is set. When it is not set, they return fixed
 * defaults: true for the ad checks and 0 for ad requests. Many hooks are empty or return "" or
 * false. Many methods reach the application or game activity through AppUtils, so these must be
 * ready before such calls. The constructor context backs getContext, GetDToken, getConfigCountry
 * and both setGameEnv methods.
 */
package com.evlatro.api.client;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.belretra.utils.AppUtils;
import cn.belretra.utils.ExtStorageUtils;
import cn.belretra.utils.devices.MobilePhoneInfoUtil;
import cn.belretra.utils.http.LDNetUtil;

import com.evlatro.api.MiniApiManager;
import com.evlatro.api.lite.LiteMessageManager;
import com.evlatro.api.log.ILog;
import com.evlatro.api.network.NetworkSignalManager;
import com.evlatro.api.report.ReportTrackingManager;
import com.evlatro.api.utils.IdDevice;
import com.evlatro.api.utils.LanguageManager;

import java.io.File;
import java.util.Locale;

import org.syvirex.lib.CommonNatives;
import org.syvirex.lib.client.ClientMethodSubject;
import org.syvirex.lib.utils.ScreenBrightnessHelper;
import org.syvirex.lib.utils.SimplePreference;
import org.syvirex.platformsdk.CommonSDKManager;
import org.json.JSONException;
import org.json.JSONObject;

public class UniverseClientMethodSubject extends ClientMethodSubject {

    private static final String TAG = UniverseClientMethodSubject.class.getSimpleName();

    /**
     * Context given at construction. It is used for the advertising id, the SIM country, the
     * resource locale and the game-env preference, while other calls go through AppUtils instead.
     */
    private Context context;

    public UniverseClientMethodSubject(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String GetDToken() {
        // Looks up the advertising id with the stored context, whereas GetAndroidAdid reads
        // IdDevice's Google ad id without passing a context.
        return IdDevice.getAdvertisingId(context);
    }

    @Override
    public String GetAndroidAdid() {
        return IdDevice.getGoogleAdId();
    }

    @Override
    public String getConfigCountry() {
        String iso3166Code = MobilePhoneInfoUtil.getCountryBySIM(context);
        // A null or empty SIM country maps to "EN"; any other code is returned exactly as the
        // helper gives it.
        return TextUtils.isEmpty(iso3166Code) ? "EN" : iso3166Code;
    }

    @Override
    public String getLanguageCode() {
        Locale defLocale = Locale.getDefault();
        if (defLocale != null) {
            String langCode = defLocale.getLanguage();
            // Only Chinese keeps its full tag, for example "zh-CN" instead of "zh", and the match
            // ignores case; the toLanguageTag branch is gated on API 21, so older devices return
            // plain "zh".
            if (langCode.equalsIgnoreCase("zh") && Build.VERSION.SDK_INT >= 21) {
                langCode = defLocale.toLanguageTag();
            }
            return langCode;
        }
        // Reached only when there is no default locale.
        return null;
    }

    @Override
    public void setGameEnv() {
        ILog.d("appplay.ap", "kekeke SetGameEnvJNI");
        // Takes the locale from the stored context's resource configuration rather than
        // Locale.getDefault. It maps the locale to the language manager's integer code and pushes
        // that to native code under the key "lang". A null locale skips the push.
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale != null) {
            int val = LanguageManager.getInstance().translateLanguageToInt(locale);
            ILog.d("appplay.ap", "kekeke SetGameEnvJNI val:" + val);
            CommonNatives.onSetGameData("lang", val);
        }
    }


    @Override
    public int getNetworkSignal() {
        return NetworkSignalManager.getInstance().GetNetworkSignal();
    }

    @Override
    public int getNetworkState() {
        return NetworkSignalManager.getInstance().getNetworkState();
    }


    @Override
    public String getOneLink() {
        // Reads APPSFLYER_LINK_PATH from the application's manifest meta-data, and a missing entry
        // yields "". Any exception also yields "", including the NullPointerException raised when
        // the application has no meta-data bundle.
        String oneLink = "";
        try {
            ApplicationInfo appInfo = AppUtils.getApplication().getPackageManager()
                    .getApplicationInfo(AppUtils.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            Object obj = appInfo.metaData.getString("APPSFLYER_LINK_PATH");
            if (obj != null) {
                oneLink = (String) obj;
            }
            return oneLink;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void jumpPolicyPage(String type) {
        // A null type is logged as the text "null"; the method only logs and opens nothing.
        String typeCode = type == null ? "null" : type;
        ILog.i(TAG, "JumpPolicyPage type:" + typeCode);
    }


    @Override
    public void showPrivacyUpdateDialog(String updateContent) {
        ILog.i(TAG, "JumpToPrivacyUpdateDialog");
        // Shows no dialog and only saves the content as the privacy agreement version;
        // String.valueOf turns a null argument into the stored text "null".
        SimplePreference.putString("PRE_PRIVACY_AGREEMENT_VERSION", String.valueOf(updateContent), AppUtils.getApplication());
    }

    @Override
    public void browserShowWebpage(String urlid, int modeid) {

    }

    @Override
    public void windowBrowserShowWebpage() {

    }

    @Override
    public String getGoogleGoodsLocalPrice() {
        return CommonSDKManager.getInstance().getGoodsLocalPrice();
    }

    @Override
    public void requestGoogleGoodsLocalPrice(String productId) {
        // Hands the product id to the billing manager, from which getGoogleGoodsLocalPrice reads
        // the local price.
        CommonSDKManager.getInstance().setGoodsIds(productId);
    }

    @Override
    public void jumpToGameCenter() {
        // Shows a native game tip with a fixed id instead of opening any game center.
        CommonNatives.ShowGameTips(1255);
    }

    @Override
    public boolean checkGameCenterInstalled() {

        return false;
    }

    @Override
    public int getMobileLang() {
        // Reads the current language from the same manager that setMobileLang writes to.
        return LanguageManager.getInstance().getCurrentLanguage();
    }

    @Override
    public void setMobileLang(int iLanType, String defaultLanguage) {
        ILog.e("CustomerManager", "setMobileLang:" + iLanType);
        // Saves the language through the current game activity together with the given default
        // language.
        LanguageManager.getInstance().saveLanguage(AppUtils.getGameActivity(), iLanType, defaultLanguage);
    }

    @Override
    public void setAccount(int playerID, String reportUserIDStr) {
        // Builds an id such as "42_7" from player id 42 and API id 7, and the method only logs it.
        final String reportUserId = Integer.toString(playerID) + "_" + String.valueOf(AppUtils.getApiId());
        ILog.d(TAG, "SetGameAccount reportUserId: " + reportUserId);
    }

    @Override
    public String getDeviceUniqueID() {
        return AppUtils.getUniqueDeviceID();
    }

    @Override
    public void pay(String transactionId, float price, String productId, int uid, int gameGoodsId, String receipt) {
        // Forwards the product id as the goods id and gameGoodsId as the order id, along with the
        // game activity. Without a registered handler the call does nothing.
        if (MiniApiManager.onClientInterface != null) {
            MiniApiManager.onClientInterface.pay(AppUtils.getGameActivity(), productId, gameGoodsId);
        }
    }

    @Override
    public void sdkAccountBinding(int type) {
        // Binding runs against the current game activity.
        CommonSDKManager.getInstance().sdkAccountBinding(AppUtils.getGameActivity(), type);
    }

    @Override
    public boolean initAdvertisementsSDK(int platformId) {

        // Sends the platform id with the advertising id read from the application context; without
        // a handler it returns true.
        if (MiniApiManager.onClientInterface != null) {
            return MiniApiManager.onClientInterface.initSdkAd(platformId, IdDevice.getAdvertisingId(AppUtils.getApplication()));
        }
        return true;

    }

    @Override
    public boolean adLoadStatus(int adType, int adId) {
        if (MiniApiManager.onClientInterface != null) {
            // Returns true when no handler is registered.
            return MiniApiManager.onClientInterface.adLoadStatus(adType, adId);
        }
        return true;
    }

    @Override
    public int reqSdkAD(String packageName, int type, int id, @Deprecated int sdkType) {
        if (MiniApiManager.onClientInterface != null) {
            // Adds the game activity to the request; 0 is returned when no handler is registered.
            return MiniApiManager.onClientInterface.reqSdkAd(AppUtils.getGameActivity(), packageName, type, id, sdkType);
        }
        return 0;
    }

    @Override
    public void loadSdkAD(int i, int i1) {

    }

    @Override
    public void sdkAdShow(int i, int i1) {

    }

    @Override
    public void sdkAdOnClick(int i, int i1) {

    }

    @Override
    public String getAppReportSessionId() {
        return ReportTrackingManager.getInstance().getSessionId();
    }

    @Override
    public int getServiceTime() {
        // Only when the obtain state is 1 is the server time returned, cast to int. Any other
        // state value is returned itself, so the result is either a time or a state code.
        int state = ReportTrackingManager.getInstance().getServiceTimeObtainState();
        if (state == 1) {
            return (int) ReportTrackingManager.getInstance().getServiceTime();
        }
        return state;
    }

    @Override
    public int getTimePassedSinceAppInit() {
        // Milliseconds since the AppUtils start time, cast to int. The cast wraps negative once
        // the gap passes Integer.MAX_VALUE ms, about 24.8 days.
        return (int) (System.currentTimeMillis() - AppUtils.getStartTime());
    }

    @Override
    public void switchScreenOrientation(int i) {
        // 1 selects sensor landscape and 2 sensor portrait; any other value leaves the orientation
        // unchanged.
        if (i == 1) {
            AppUtils.getGameActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (i == 2) {
            AppUtils.getGameActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public String getOperatorAndNetworkType() {
        String data;
        // Produces text of the form {networktype=N,operator=X}. It uses key=value pairs, so it is
        // not JSON.
        data = "{" + "networktype=" + LDNetUtil.getNetWorkType(AppUtils.getApplication()) + "," + "operator=" + LDNetUtil.getMobileOperator(AppUtils.getApplication())
                + "}";
        ILog.i(TAG, "getOperatorAndNetworkType" + data);

        return data;
    }

    @Override
    public String getSdkAdInfo(int i, int i1) {
        return "";
    }


    @Override
    public boolean isShareAppInstalled(String platForm) {
        boolean isInstalledShareApp = false;
        return isInstalledShareApp;
    }

    @Override
    public String getFirebaseCloudMessageToken() {
        return "";
    }

    @Override
    public void OpenWebView(String openWebUrl, int callFun, String callbackStr) {
    }

    @Override
    public void reopenWebView(String url) {
    }

    @Override
    public void StartOnlineShare(String account, String title, String desc, String hashtag, String platform) {

    }

    @Override
    public void OnFreeTimeCallback() {

    }

    @Override
    public void luaShowCaptchaDialog() {
        // Answers the captcha request at once by running the Lua login callback with arguments 2
        // and 0, without showing a dialog.
        CommonNatives.CallLuaString("LoginManager:CheckCodeCallback(2,0)");
    }

    @Override
    public boolean createFileInDocuments(String fileName, byte[] data) {
        return false;
    }

    @Override
    public boolean getPrivacyAgreementShow() {
        ILog.d(TAG, "AndroidPrivacyShow isShow" );
        return false;
    }

    @Override
    public void googleOrderConsume(String orderId) {
        // Consumes the purchase for this order id through the billing manager; googleOrderQuery
        // forwards its query data and order id to the same manager.
        CommonSDKManager.getInstance().consumePurchase(orderId);
    }

    @Override
    public void googleOrderQuery(String querydata, String orderid) {
        CommonSDKManager.getInstance().orderQuery(querydata, orderid);
    }

    @Override
    public void writeFirebaseCrashlyticsLog(String logInfo) {
        TextUtils.isEmpty(logInfo);
    }

    @Override
    public void setCrashReportUserId(String useid) {

    }

    @Override
    public void setDatasForCrashReport(String version) {
    }

    @Override
    public String getAdCampaignInfo() {
        String data = SimplePreference.getString("ad_data", "", AppUtils.getApplication());
        // A missing key yields the default "", and a null result is also turned into "".
        return data != null ? data : "";
    }

    @Override
    public int getAvailableStorage() {
        File file = ExtStorageUtils.getExternalStorageDirectory(AppUtils.getApplication());
        // Free space on the external storage directory in whole megabytes, truncated at each
        // division. For example, 5,767,168 bytes (5.5 MiB) gives 5.
        StatFs stat = new StatFs(file.getAbsolutePath());
        int backInfo = (int) (stat.getAvailableBytes() / 1024 / 1024);
        ILog.d(TAG, "getAvailableStorage: " + backInfo);
        return backInfo;
    }

    @Override
    public int getAvailableStorageBytes() {
        File file = ExtStorageUtils.getExternalStorageDirectory(AppUtils.getApplication());
        // Unlike getAvailableStorage this counts bytes, so any free space of about 2 GiB or more
        // reads as Integer.MAX_VALUE.
        StatFs stat = new StatFs(file.getAbsolutePath());
        // The long byte count is narrowed to int, capped at Integer.MAX_VALUE.
        int backInfo = (int) Math.min(stat.getAvailableBytes(), Integer.MAX_VALUE);
        return backInfo;
    }


    @Override
    public String getDeviceRegisterInfo() {
        return "";
    }

    @Override
    public String getDeviceStorageInfo() {
        String storageInfo = "";
        try {
            // The SD and RAM totals and the remaining SD space go in as the helpers return them,
            // while available RAM is stored as a string. A JSONException leaves the result as "".
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("SDTotal", MobilePhoneInfoUtil.getSDTotalSizeByte(AppUtils.getApplication()));
            deviceInfo.put("RamTotal", MobilePhoneInfoUtil.getRamTotalSizeByte(AppUtils.getApplication()));
            deviceInfo.put("SDTotalRemain", MobilePhoneInfoUtil.getSDTotalRemainSizeByte(AppUtils.getApplication()));
            deviceInfo.put("AvailableRam", String.valueOf(MobilePhoneInfoUtil.getAvailableRAM()));
            storageInfo = deviceInfo.toString();
        } catch (JSONException e) {
        }
        ILog.d(TAG, "getDeviceStorageInfo:" + storageInfo);
        return storageInfo != null ? storageInfo : "";
    }

    @Override
    public void playAdSuccessCallback(int i) {
    }

    @Override
    public void omletDeepLink(int type, String name) {
    }

    @Override
    public boolean isPushEnter() {
        boolean isPushEnter = false;
        try {
            // Reads a cached flag, and a missing value gives false. A non-Boolean value throws
            // ClassCastException on the cast, which is caught and also gives false.
            Object obj = AppUtils.getFrequentlyValue("isPushEnter");
            if (obj != null) {
                isPushEnter = (boolean) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPushEnter;
    }


    @Override
    public void appsFlyerStatisticsGameEvent(String eventName, String userId, String roleID, String roleName, String level, String vipLev, String eventValue) {

    }

    @Override
    public boolean getABTestResult() {
        return true;
    }


    @Override
    public void showNativeAd(int adSourceType, int adDisplayType, int adType, int isReqSuc,
                             int columns, int placementNum) {

    }

    @Override
    public void removeNativeAd(int adType, int ad) {

    }

    @Override
    public void setAppIconWithName(String iconName) {
    }

    @Override
    public String getCurrentAppIconName() {
        return "";
    }

    @Override
    public void setGameEnv(int env) {
        // Overload of the no-argument setGameEnv. It stores the numeric environment in preferences
        // under GAME_ENV_KEY through the stored context.
        SimplePreference.putInt("GAME_ENV_KEY", env, context);
    }

    @Override
    public String getAdSource(int adType) {

        return "";
    }

    @Override
    public String getAllABTestData() {
        return "";
    }

    @Override
    public String getSchemeJson() {
        return "";
    }

    @Override
    public void clearSchemeJson(String fileName) {
    }

    @Override
    public void msgToNative(String msg) {
        // Passes the raw message string straight to the lite message manager.
        LiteMessageManager.getInstance().onMessage(msg);
    }

    @Override
    public float getScreenBrightness() {
        // Reads the system brightness through the current game activity.
        return ScreenBrightnessHelper.getSystemBrightness(AppUtils.getGameActivity());
    }

    @Override
    public void windowBrowserOpenWebpage(String url, int width, int height, int anchor, int tansparency) {

    }

    @Override
    public void windowBrowserCloseWebpage() {

    }

    @Override
    public String getFlyerUID() {
        return "";
    }

    @Override
    public void closeKeyboard() {
        try {
            // A null game activity throws here and is caught, so the call simply returns.
            Window window = AppUtils.getGameActivity().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Hides the keyboard open now and keeps it hidden through the window's soft input
            // state, keeping its adjust flags. Exceptions are caught, so a missing game activity
            // or window fails quietly.
            attributes.softInputMode = (attributes.softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
            window.setAttributes(attributes);
            ((InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
