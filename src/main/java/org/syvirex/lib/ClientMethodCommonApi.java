/*
 * Routes a long list of static entry points to one ClientMethodImpl delegate that is kept in a
 * static field. init must run first. Until it stores a delegate, methods with no result do
 * nothing, and methods with a result return a fixed fallback: an empty string, false, 0, 0.0, an
 * empty byte array or, for getServiceTime only, -1. Each method reads the field at call time, so
 * calling init again changes the target of every later call. Passing null brings the fallback
 * behaviour back. Most methods write a debug line on every call, and a group of methods only log,
 * return a constant or do nothing, even after init.
 */
package org.syvirex.lib;

import android.util.Log;

import org.syvirex.lib.client.ClientMethodImpl;

public class ClientMethodCommonApi {
    /**
     * Tag used by the Log.d calls in this class; getMergeLogin also writes one line under a
     * separate literal tag. The field is static but not final.
     */
    private static String TAG = "ClientMethodCommonApi";
    /**
     * The only shared state in the class. It starts as null and is written only by init, so every
     * forwarding method checks it before use. No method copies it into a local for later calls, so
     * replacing it takes effect on the very next call.
     */
    private static ClientMethodImpl clientMethod = null;

    /**
     * Stores the argument without any checks and replaces any earlier delegate. Passing null is
     * accepted and puts every method back on its fallback path.
     */
    public static void init(ClientMethodImpl method) {
        clientMethod = method;
    }

    /**
     * The log line is written before the null check, so a call shows up in the log even when it is
     * answered with the fallback.
     */
    public static String callMethod(String funcName, String dataType) {
        Log.d(TAG,"ClientMethodCommonApi -> callMethod");
        // Returns an empty string rather than null when no delegate is set. With a delegate,
        // funcName and dataType reach callMethod unchanged and its result is returned as is.
        if (clientMethod == null) {
            return "";
        }
        return clientMethod.callMethod(funcName, dataType);
    }

    /**
     * Returns nothing. With no delegate, the body, status code and data are dropped and the caller
     * gets no signal.
     */
    public static void responseLuaWithCallback(String body, String statusCode,String data) {
        Log.d(TAG,"ClientMethodCommonApi -> responseLuaWithCallback");
        if (clientMethod != null) {
            clientMethod.responseLuaWithCallback(body,statusCode,data);
        }
    }

    /**
     * One of the no-argument notifications: it forwards only when a delegate exists and otherwise
     * just leaves the log line.
     */
    public static void InitGameDataFinished() {
        Log.d(TAG,"ClientMethodCommonApi -> InitGameDataFinished");
        if (clientMethod != null) {
            clientMethod.InitGameDataFinished();
        }
    }

    public static void	OnFreeTimeCallback() {
        Log.d(TAG,"ClientMethodCommonApi -> OnFreeTimeCallback");
        if (clientMethod != null) {
            clientMethod.OnFreeTimeCallback();
        }
    }

    /**
     * Answers false until init has run, so callers see a device that is not collapsable rather
     * than an error.
     */
    public static boolean	isCollapsableDevice() {
        Log.d(TAG,"ClientMethodCommonApi -> isCollapsableDevice");
        if (clientMethod == null) {
            return false;
        }
        return clientMethod.isCollapsableDevice();
    }

    public static void updateCustomerInfo() {
        Log.d(TAG,"ClientMethodCommonApi -> updateCustomerInfo");
        if (clientMethod != null) {
            clientMethod.updateCustomerInfo();
        }
    }

    /**
     * The two ints are passed through in the same order. Swapping them here would not fail; it
     * would only exchange the values the delegate receives.
     */
    public static void showConversationNative(int x, int y) {
        Log.d(TAG,"ClientMethodCommonApi -> showConversationNative");
        if (clientMethod != null) {
            clientMethod.showConversationNative(x, y);
        }
    }

    /**
     * Gets the value before logging so that the log line can carry it. Example: before init, str
     * stays "", the line ends with "GetDToken:" and nothing after it, and "" is returned.
     */
    public static String GetDToken() {
        String str = "";
        if (clientMethod != null) {
            str = clientMethod.GetDToken();
        }
        Log.d(TAG,"ClientMethodCommonApi -> GetDToken:" + str);
        return str;
    }

    /**
     * Same shape as most getters: log, check for null, then either the fallback "" or the
     * delegate's value.
     */
    public static String GetAndroidAdid() {
        Log.d(TAG,"ClientMethodCommonApi -> GetAndroidAdid");
        if (clientMethod == null) {
            return "";
        }
        return clientMethod.GetAndroidAdid();
    }

    /**
     * The public name has a leading underscore and a capital G, but the delegate method is
     * getSchemeJson. Any rename has to keep both sides in step.
     */
    public static String _GetSchemeJson() {
        Log.d(TAG,"ClientMethodCommonApi -> _GetSchemeJson");
        if (clientMethod == null) {
            return "";
        }
        return clientMethod.getSchemeJson();
    }

    /**
     * activeKey is passed through without inspection; what gets cleared for a given key is decided
     * by the delegate alone.
     */
    public static void ClearSchemeJson(String activeKey) {
        Log.d(TAG,"ClientMethodCommonApi -> ClearSchemeJson");
        if (clientMethod != null) {
            clientMethod.clearSchemeJson(activeKey);
        }
    }

    @Deprecated
    public static String _GetConfigCountry() {
        Log.d(TAG,"ClientMethodCommonApi -> _GetConfigCountry");
        if (clientMethod == null) {
            return "";
        }
        return clientMethod.getConfigCountry();
    }

    /**
     * Uses the same compute-then-log order as GetDToken. Before init it logs "_GetLanguageCode:"
     * with an empty value and returns "". Otherwise it returns what getLanguageCode gives.
     */
    public static String _GetLanguageCode() {
        String str = "";
        if (clientMethod != null) {
            str = clientMethod.getLanguageCode();
        }
        Log.d(TAG,"ClientMethodCommonApi -> _GetLanguageCode:" + str);
        return  str;
    }

    /**
     * Calls the no-argument setGameEnv overload. changeGameEnv further down reaches the int
     * overload of the same name, so the two entry points are not interchangeable.
     */
    public static void SetGameEnvJNI() {
        Log.d(TAG,"ClientMethodCommonApi -> SetGameEnvJNI");
        if (clientMethod != null) {
            clientMethod.setGameEnv();
        }
    }

    /**
     * All five parameters are Strings passed by position, so a change in order here would compile
     * and silently hand the delegate the wrong fields.
     */
    public static void StartOnlineShare(String account, String title, String desc, String hashtag, String platform) {
        Log.d(TAG,"ClientMethodCommonApi -> StartOnlineShare");
        if (clientMethod != null) {
            clientMethod.StartOnlineShare(account, title, desc, hashtag, platform);
        }
    }

    /**
     * platType is forwarded unchanged. A false result can mean either that the delegate said no or
     * that no delegate is set.
     */
    public static boolean IsShareAppInstalled(String platType) {
        Log.d(TAG,"ClientMethodCommonApi -> IsShareAppInstalled");
        if (clientMethod == null) {
            return false;
        }
        return clientMethod.isShareAppInstalled(platType);
    }

    /**
     * The body is empty: no log line and no call to the delegate, whether or not init has run.
     * openQQ below has the same shape.
     */
    public static void openWechat() {
    }

    public static void openQQ() {
    }

    /**
     * Produces no identifier of its own. An empty result means no delegate was set, and a caller
     * needing a unique value has to check for "".
     */
    public static String GenerateUUID() {
        Log.d(TAG,"ClientMethodCommonApi -> GenerateUUID");
        if (clientMethod == null) {
            return "";
        }
        return clientMethod.generateUUID();
    }

    /**
     * Returns 0 before init. The two contact getters below also fall back to "", so a loop from 0
     * up to this count runs no iterations when no delegate is set.
     */
    public static int QueryContactPersons() {
        Log.d(TAG,"ClientMethodCommonApi -> QueryContactPersons");
        if (clientMethod == null) {
            return 0;
        }
        return clientMethod.queryContactPersons();
    }

    /**
     * The index goes to the delegate without any range check here; how an index out of range is
     * handled is up to the delegate.
     */
    public static String GetContactPersonName(int i) {
        Log.d(TAG,"ClientMethodCommonApi -> GetContactPersonName");
        if (clientMethod == null) {
            return "";
        }
        return clientMethod.getContactPersonName(i);
    }

    /**
     * Same fallback and forwarding as GetContactPersonName, but it reaches getContactPersonPhone.
     */
    public static String GetContactPersonPhone(int i) {
        Log.d(TAG,"ClientMethodCommonApi -> GetContactPersonPhone");
        if (clientMethod == null) {
            return "";
        }
        return clientMethod.getContactPersonPhone(i);
    }

    /**
     * The int type code is passed as is. A false result covers both a missing permission and a
     * missing delegate.
     */
    public static boolean CheckHasPermission(int type) {
        Log.d(TAG,"ClientMethodCommonApi -> CheckHasPermission");
        if (clientMethod == null) {
            return false;
        }
        return clientMethod.checkHasPermission(type);
    }

    /**
     * Deprecated, but the message is still forwarded whenever a delegate exists, just as before.
     */
    @Deprecated
    public static void writeFirebaseCrashlyticsLog(String message) {
        Log.d(TAG,"ClientMethodCommonApi -> writeFirebaseCrashlyticsLog");
        if (clientMethod != null) {
            clientMethod.writeFirebaseCrashlyticsLog(message);
        }
    }

    /**
     * The URL is forwarded unchanged and no value is returned, so the caller gets no result back
     * from this method.
     */
    public static void DeveloperCertificationToMinibox(String url) {
        Log.d(TAG,"ClientMethodCommonApi -> DeveloperCertificationToMinibox");
        if (clientMethod != null) {
            clientMethod.developerCertificationToMinibox(url);
        }
    }

    /**
     * This method and GetDeviceModel2 reach two different delegate methods, getDeviceModel and
     * GetDeviceModel2; the second keeps its capitalised name on the delegate.
     */
    public static String GetDeviceModel() {
        Log.d(TAG,"ClientMethodCommonApi -> GetDeviceModel");
        if (clientMethod == null) {
            return "";
        }
        return clientMethod.getDeviceModel();
    }

    public static String GetDeviceModel2() {
        Log.d(TAG,"ClientMethodCommonApi -> GetDeviceModel2");
        if (clientMethod == null) {
            return "";
        }
        return clientMethod.GetDeviceModel2();
    }

    /**
     * Logs after fetching so that the returned text appears in the log line. Before init the line
     * ends with an empty value and "" is returned.
     */
    public static String GetMobilePhoneInfo() {
        String str = "";
        if (clientMethod != null) {
            str = clientMethod.getMobilePhoneInfo();
        }
        Log.d(TAG,"ClientMethodCommonApi -> GetMobilePhoneInfo:" + str);
        return str;
    }

    /**
     * packageName reaches isAppExist unchanged. With no delegate, false is returned and no lookup
     * is made.
     */
    public static boolean IsAppExist(String packageName) {
        Log.d(TAG,"ClientMethodCommonApi -> IsAppExist");
        if (clientMethod == null) {
            return false;
        }
        return clientMethod.isAppExist(packageName);
    }

    public static String getOneLink() {
        Log.d(TAG,"ClientMethodCommonApi -> getOneLink");
        if (clientMethod == null) {
            return "";
        }
        return clientMethod.getOneLink();
    }

    public static String GetPackageName() {
        Log.d(TAG,"ClientMethodCommonApi -> GetPackageName");
        if (clientMethod == null) {
            return "";
        }
        return clientMethod.getPackageName();
    }

    /**
     * title, max_count, edit, width and height are passed by position in that order. false comes
     * both from a delegate refusal and from a missing delegate.
     */
    public static boolean ShowImagePicker(String title, int max_count, boolean edit, int width, int height) {
        Log.d(TAG,"ClientMethodCommonApi -> ShowImagePicker");
        if (clientMethod == null) {
            return false;
        }
        return clientMethod.showImagePicker(title, max_count, edit, width, height);
    }

    /**
     * Shares showCameraQRScanner with showCameraQRScannerForSkin. The only difference between the
     * two entry points is the fixed integer handed over.
     */
    public static boolean ShowCameraQRScanner() {
        Log.d(TAG,"ClientMethodCommonApi -> ShowCameraQRScanner");
        if (clientMethod == null) {
            return false;
        }
        return clientMethod.showCameraQRScanner(1467125467);
    }

    /**
     * Passes a constant one greater than the one in ShowCameraQRScanner; the null check and the
     * false fallback are the same.
     */
    public static boolean showCameraQRScannerForSkin() {
        Log.d(TAG,"ClientMethodCommonApi -> showCameraQRScannerForSkin");
        if (clientMethod == null) {
            return false;
        }
        return clientMethod.showCameraQRScanner(1467125468);
    }

    /**
     * recipient and text are forwarded in order, and false is returned if init has not run.
     */
    public static boolean SendTextMessage(String recipient, String text) {
        Log.d(TAG,"ClientMethodCommonApi -> SendTextMessage");
        if (clientMethod == null) {
            return false;
        }
        return clientMethod.sendTextMessage(recipient, text);
    }

    /**
     * Returns an empty string on every call. It writes no log line and never reads the delegate
     * field, so init has no effect on it.
     */
    public static String sendRealNameData() {
        return "";
    }

    public static void ScanImage(String img_RST) {
        Log.d(TAG,"ClientMethodCommonApi -> ScanImage");
        if (clientMethod != null) {
            clientMethod.scanImage(img_RST);
        }
    }

    /**
     * The public name SavevideoWithphoto maps to saveVideoWithPhoto on the delegate; the path is
     * passed through as given.
     */
    public static void SavevideoWithphoto(String path) {
        Log.d(TAG,"ClientMethodCommonApi -> SavevideoWithphoto");
        if (clientMethod != null) {
            clientMethod.saveVideoWithPhoto(path);
        }
    }

    public static void GameRestart() {
        Log.d(TAG,"ClientMethodCommonApi -> GameRestart");
        if (clientMethod != null) {
            clientMethod.gameRestart();
        }
    }

    /**
     * Reports false until a delegate exists, otherwise whatever canShowARCameraBackground returns.
     */
    public static boolean CanShowARCameraBackground() {
        Log.d(TAG,"ClientMethodCommonApi -> CanShowARCameraBackground");
        if (clientMethod == null) {
            return false;
        }
        return clientMethod.canShowARCameraBackground();
    }

    /**
     * The four ints are forwarded in the order width, height, left, top. They are all int, so
     * swapping any two would compile and only change the size or position the delegate receives.
     */
    public static void WindowBrowserOpenWebpage(String url, int width, int height, int left, int top) {
        Log.d(TAG,"ClientMethodCommonApi -> WindowBrowserOpenWebpage");
        if (clientMethod != null) {
            clientMethod.windowBrowserOpenWebpage(url, width, height, left, top);
        }
    }

    /**
     * The open, show and close window methods each reach their own delegate method. Nothing here
     * tracks whether a page is open, so any ordering rule between them is enforced by the
     * delegate, if at all.
     */
    public static void WindowBrowserCloseWebpage() {
        Log.d(TAG,"ClientMethodCommonApi -> WindowBrowserCloseWebpage");
        if (clientMethod != null) {
            clientMethod.windowBrowserCloseWebpage();
        }
    }

    public static void WindowBrowserShowWebpage() {
        Log.d(TAG,"ClientMethodCommonApi -> WindowBrowserShowWebpage");
        if (clientMethod != null) {
            clientMethod.windowBrowserShowWebpage();
        }
    }

    /**
     * urlid and modeid go to browserShowWebpage unchanged; this class keeps no page state.
     */
    public static void BrowserShowWebpage(String urlid, int modeid) {
        Log.d(TAG,"ClientMethodCommonApi -> BrowserShowWebpage");
        if (clientMethod != null) {
            clientMethod.browserShowWebpage(urlid, modeid);
        }
    }

    /**
     * callFun and callbackStr are forwarded untouched. This class never invokes a callback itself,
     * so any reply comes from the delegate.
     */
    public static void OpenWebView(String openWebUrl, int callFun, String callbackStr) {
        Log.d(TAG,"ClientMethodCommonApi -> OpenWebView");
        if (clientMethod != null) {
            clientMethod.OpenWebView(openWebUrl, callFun, callbackStr);
        }
    }

    public static void PlayAdSuccessCallback(int i) {
        Log.d(TAG,"ClientMethodCommonApi -> PlayAdSuccessCallback");
        if (clientMethod != null) {
            clientMethod.playAdSuccessCallback(i);
        }
    }

    /**
     * Returns nothing; OnGetClipBoard below is the method here that returns clipboard-related text
     * as a String.
     */
    public static void getClipboard() {
        Log.d(TAG,"ClientMethodCommonApi -> getClipboard");
        if (clientMethod != null) {
            clientMethod.getClipboard();
        }
    }

    /**
     * The public name OnGetClipBoard maps to onGetClipboard on the delegate, and "" is returned
     * before init.
     */
    public static String OnGetClipBoard() {
        Log.d(TAG,"ClientMethodCommonApi -> OnGetClipBoard");
        if (clientMethod == null) {
            return "";
        }
        return clientMethod.onGetClipboard();
    }

    public static void JumpPolicyPage(String type) {
        Log.d(TAG,"ClientMethodCommonApi -> JumpPolicyPage");
        if (clientMethod != null) {
            clientMethod.jumpPolicyPage(type);
        }
    }

    public static void ShowPrivacyUpdateDialog(String updateContent) {
        Log.d(TAG,"ClientMethodCommonApi -> ShowPrivacyUpdateDialog");
        if (clientMethod != null) {
            clientMethod.showPrivacyUpdateDialog(updateContent);
        }
    }

    /**
     * No price is kept in this class: each call reads getGoogleGoodsLocalPrice afresh, and "" is
     * returned without a delegate.
     */
    public static String GetGoogleGoodsLocalPrice() {
        Log.d(TAG,"ClientMethodCommonApi -> GetGoogleGoodsLocalPrice");
        if (clientMethod == null) {
            return "";
        }
        return clientMethod.getGoogleGoodsLocalPrice();
    }

    /**
     * Returns nothing. A later GetGoogleGoodsLocalPrice call is the only way this class offers to
     * read a price back.
     */
    public static void RequestGoogleGoodsLocalPrice(String goodsID) {
        Log.d(TAG,"ClientMethodCommonApi -> RequestGoogleGoodsLocalPrice");
        if (clientMethod != null) {
            clientMethod.requestGoogleGoodsLocalPrice(goodsID);
        }
    }

    /**
     * The caller's tag and message are forwarded as given, while this method's own log line always
     * uses TAG and leaves out the message.
     */
    public static void postLogDebug(String tag, String log) {
        Log.d(TAG,"ClientMethodCommonApi -> postLogDebug");
        if (clientMethod != null) {
            clientMethod.postLogDebug(tag, log);
        }
    }

    /**
     * Same as postLogDebug except that it reaches postLogInfo on the delegate.
     */
    public static void postLogInfo(String tag, String log) {
        Log.d(TAG,"ClientMethodCommonApi -> postLogInfo");
        if (clientMethod != null) {
            clientMethod.postLogInfo(tag, log);
        }
    }

    public static void OpenSystemSetting() {
        Log.d(TAG,"ClientMethodCommonApi -> OpenSystemSetting");
        if (clientMethod != null) {
            clientMethod.openSystemSetting();
        }
    }

    public static void startToSubscribe() {
        Log.d(TAG,"ClientMethodCommonApi -> startToSubscribe");
        if (clientMethod != null) {
            clientMethod.startToSubscribe();
        }
    }

    /**
     * Returns nothing. CheckHasPermission is the method here that answers with a boolean for the
     * same kind of int code.
     */
    public static void RequestPermission(int type) {
        Log.d(TAG,"ClientMethodCommonApi -> RequestPermission");
        if (clientMethod != null) {
            clientMethod.requestPermission(type);
        }
    }

    public static void jumpToGameCenter() {
        Log.d(TAG,"ClientMethodCommonApi -> jumpToGameCenter");
        if (clientMethod != null) {
            clientMethod.jumpToGameCenter();
        }
    }

    /**
     * Returns false before init, so a missing delegate looks the same as a game center that is not
     * installed.
     */
    public static boolean checkGameCenterInstalled() {
        Log.d(TAG,"ClientMethodCommonApi -> checkGameCenterInstalled");
        if (clientMethod == null) {
            return false;
        }
        return clientMethod.checkGameCenterInstalled();
    }

    public static void chooseARKeyFrameFile() {
        Log.d(TAG,"ClientMethodCommonApi -> chooseARKeyFrameFile");
        if (clientMethod != null) {
            clientMethod.chooseARKeyFrameFile();
        }
    }

    /**
     * Starts from 0 and overwrites it only when a delegate exists. Before init it logs
     * "getMobileLang:0" and returns 0.
     */
    public static int getMobileLang() {
        int mobileLang = 0;
        if (clientMethod != null) {
            mobileLang = clientMethod.getMobileLang();
        }
        Log.d(TAG,"ClientMethodCommonApi -> getMobileLang:" + mobileLang);
        return mobileLang;
    }

    /**
     * iLanType and defaultLanguage are forwarded together. Nothing is stored here, so
     * getMobileLang always asks the delegate.
     */
    public static void setMobileLang(int iLanType, String defaultLanguage) {
        Log.d(TAG,"ClientMethodCommonApi -> setMobileLang");
        if (clientMethod != null) {
            clientMethod.setMobileLang(iLanType, defaultLanguage);
        }
    }

    /**
     * Falls back to 0 when no delegate is set, the same value a delegate could return for a weak
     * signal.
     */
    public static int GetNetworkSignal() {
        Log.d(TAG,"ClientMethodCommonApi -> GetNetworkSignal");
        if (clientMethod == null) {
            return  0;
        }
        return clientMethod.getNetworkSignal();
    }

    /**
     * The array reference is handed to the delegate by this method without copying or checking.
     * false is returned before init, and no file is created here.
     */
    public static boolean createFileInDocuments(String uNameAndKey, byte[] data) {
        Log.d(TAG,"ClientMethodCommonApi -> createFileInDocuments");
        if (clientMethod == null) {
            return false;
        }
        return clientMethod.createFileInDocuments(uNameAndKey, data);
    }

    /**
     * Nothing is stored in this class. A state set before init is lost, and
     * getSoundPermissionState then returns 0 no matter what was set.
     */
    public static void setSoundPermissionState(int state) {
        Log.d(TAG,"ClientMethodCommonApi -> setSoundPermissionState");
        if (clientMethod != null) {
            clientMethod.setSoundPermissionState(state);
        }
    }

    /**
     * Reads the state from the delegate on every call and falls back to 0.
     */
    public static int getSoundPermissionState() {
        Log.d(TAG,"ClientMethodCommonApi -> getSoundPermissionState");
        if (clientMethod == null) {
            return 0;
        }
        return clientMethod.getSoundPermissionState();
    }

    /**
     * productId and the int are forwarded in order to startToMusicSubscribe.
     */
    public static void startToMusicSubscribe(String productId, int i) {
        Log.d(TAG,"ClientMethodCommonApi -> startToMusicSubscribe");
        if (clientMethod != null) {
            clientMethod.startToMusicSubscribe(productId, i);
        }
    }

    public static void removeSplashView() {
        Log.d(TAG,"ClientMethodCommonApi -> removeSplashView");
        if (clientMethod != null) {
            clientMethod.removeSplashView();
        }
    }

    /**
     * All seven values are Strings, including level and vipLev, and they are forwarded in the same
     * order, so a swapped argument would compile without complaint.
     */
    public static void AppsFlyerStatisticsGameEvent(String eventName, String userId, String roleID, String roleName, String level, String vipLev, String eventValue) {
        Log.d(TAG,"ClientMethodCommonApi -> AppsFlyerStatisticsGameEvent");
        if (clientMethod != null) {
            clientMethod.appsFlyerStatisticsGameEvent(eventName, userId, roleID, roleName, level, vipLev, eventValue);
        }
    }

    /**
     * Only logs. None of its seven arguments are read and the delegate is never called; the same
     * holds for every Statistics method from here through StatisticsOnChargeSuccess.
     */
    public static void StatisticsGameEvent(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        Log.d(TAG,"ClientMethodCommonApi -> StatisticsGameEvent");
    }

    public static void StatisticsGameChooseRole(String str, String str2, int i) {
        Log.d(TAG,"ClientMethodCommonApi -> StatisticsGameChooseRole");
    }

    public static void StatisticsGameBuyRole(String str) {
        Log.d(TAG,"ClientMethodCommonApi -> StatisticsGameBuyRole");
    }

    public static void StatisticsRewardMiniCoin(int i, String str) {
        Log.d(TAG,"ClientMethodCommonApi -> StatisticsRewardMiniCoin");
    }

    public static void StatisticsPurchaseMiniCoin(String str, int i, float f) {
        Log.d(TAG,"ClientMethodCommonApi -> StatisticsPurchaseMiniCoin");
    }

    public static void StatisticsOnChargeRequest(String str, String str2, String str3, float f, int i) {
        Log.d(TAG,"ClientMethodCommonApi -> StatisticsOnChargeRequest");
    }

    public static void StatisticsOnChargeSuccess(String str) {
        Log.d(TAG,"ClientMethodCommonApi -> StatisticsOnChargeSuccess");
    }

    /**
     * The int player ID and the report string are forwarded together to setAccount.
     */
    public static void SetAccount(int playerID, String reportUserIDStr) {
        Log.d(TAG,"ClientMethodCommonApi -> SetAccount");
        if (clientMethod != null) {
            clientMethod.setAccount(playerID, reportUserIDStr);
        }
    }

    public static void showToast(String value) {
        Log.d(TAG,"ClientMethodCommonApi -> showToast");
        if (clientMethod != null) {
            clientMethod.showToast(value);
        }
    }

    /**
     * str, i and z reach takeARAvatar by position, and nothing is returned to the caller.
     */
    public static void takeARAvatar(String str, int i, boolean z) {
        Log.d(TAG,"ClientMethodCommonApi -> takeARAvatar");
        if (clientMethod != null) {
            clientMethod.takeARAvatar(str, i, z);
        }
    }

    private static void setEnableMVCShop(boolean z) {
        Log.d(TAG,"ClientMethodCommonApi -> takeARAvatarsetEnableMVCShop");
        if (clientMethod != null) {
            clientMethod.setEnableMVCShop(z);
        }
    }

    /**
     * domain is forwarded and nothing is returned, so any result has to come back through the
     * delegate.
     */
    public static void GetIpsJNI(String domain) {
        Log.d(TAG,"ClientMethodCommonApi -> GetIpsJNI");
        if (clientMethod != null) {
            clientMethod.getIpsJNI(domain);
        }
    }

    public static void GameExit() {
        Log.d(TAG,"ClientMethodCommonApi -> GameExit");
        if (clientMethod != null) {
            clientMethod.gameExit();
        }
    }

    /**
     * The float is passed as given; no range limit is applied in this method.
     */
    public static void SetScreenBright(float value) {
        Log.d(TAG,"ClientMethodCommonApi -> SetScreenBright");
        if (clientMethod != null) {
            clientMethod.setScreenBright(value);
        }
    }

    /**
     * Starts at 0, replaces it with the delegate's value when there is one, then logs it. Before
     * init the line ends with ":0".
     */
    public static int GetNetworkState() {
        int networkState = 0;
        if (clientMethod != null) {
            networkState = clientMethod.getNetworkState();
        }
        Log.d(TAG,"ClientMethodCommonApi -> GetNetworkState:" + networkState);
        return networkState;
    }

    public static int GetGameApiIdJNI() {
        Log.d(TAG,"ClientMethodCommonApi -> GetGameApiIdJNI");
        if (clientMethod == null) {
            return 0;
        }
        return clientMethod.getGameApiIdJNI();
    }

    /**
     * Deprecated but still forwarding, and "" is returned until init.
     */
    @Deprecated
    public static String GetDeviceUniqueID() {
        Log.d(TAG,"ClientMethodCommonApi -> GetDeviceUniqueID");
        if (clientMethod == null) {
            return "";
        }
        return clientMethod.getDeviceUniqueID();
    }

    /**
     * The public name OnClickCopy maps to clickCopy on the delegate; value is not inspected.
     */
    public static void OnClickCopy(String value) {
        Log.d(TAG,"ClientMethodCommonApi -> OnClickCopy");
        if (clientMethod != null) {
            clientMethod.clickCopy(value);
        }
    }

    public static void Vibrate(int value) {
        Log.d(TAG,"ClientMethodCommonApi -> Vibrate");
        if (clientMethod != null) {
            clientMethod.vibrate(value);
        }
    }

    /**
     * orderId, price, offerId, coinNum, foreignId and modeName are forwarded in that order and
     * price stays a float. With no delegate the request is dropped and nothing reports it.
     */
    public static void Pay(String orderId, float price, String offerId, int coinNum, int foreignId, String modeName) {
        Log.d(TAG,"ClientMethodCommonApi -> Pay");
        if (clientMethod != null) {
            clientMethod.pay(orderId, price, offerId, coinNum, foreignId, modeName);
        }
    }

    public static void SdkAccountBinding(int api) {
        Log.d(TAG,"ClientMethodCommonApi -> SdkAccountBinding");
        if (clientMethod != null) {
            clientMethod.sdkAccountBinding(api);
        }
    }

    /**
     * Unlike most neighbours, the log line includes the argument. For example, platformId 3 logs
     * "InitAdvertisementsSDK,platformId:3", and false is returned if init has not run.
     */
    public static boolean InitAdvertisementsSDK(int platformId) {
        Log.d(TAG,"ClientMethodCommonApi -> InitAdvertisementsSDK,platformId:" + platformId);
        if (clientMethod == null) {
            return false;
        }
        return clientMethod.initAdvertisementsSDK(platformId);
    }

    /**
     * LoadSdkAD, AdLoadStatus, getSdkAdInfo, SdkAdShow and SdkAdOnClick each take two ints that
     * are forwarded by position. No ad state is kept in this class.
     */
    public static void LoadSdkAD(int i, int i2) {
        Log.d(TAG,"ClientMethodCommonApi -> LoadSdkAD");
        if (clientMethod != null) {
            clientMethod.loadSdkAD(i, i2);
        }
    }

    /**
     * The load status comes only from the delegate; false is returned before init.
     */
    public static boolean AdLoadStatus(int i, int i2) {
        Log.d(TAG,"ClientMethodCommonApi -> AdLoadStatus");
        if (clientMethod == null) {
            return false;
        }
        return clientMethod.adLoadStatus(i, i2);
    }

    /**
     * str and the three ints are forwarded, and 0 is returned when there is no delegate.
     */
    public static int ReqSdkAD(String str, int i, int i2, int i3) {
        Log.d(TAG,"ClientMethodCommonApi -> ReqSdkAD");
        if (clientMethod == null) {
            return 0;
        }
        return clientMethod.reqSdkAD(str, i, i2, i3);
    }

    public static String getSdkAdInfo(int i, int i2) {
        Log.d(TAG,"ClientMethodCommonApi -> getSdkAdInfo");
        if (clientMethod == null) {
            return "";
        }
        return clientMethod.getSdkAdInfo(i, i2);
    }

    public static void SdkAdShow(int i, int i2) {
        Log.d(TAG,"ClientMethodCommonApi -> SdkAdShow");
        if (clientMethod != null) {
            clientMethod.sdkAdShow(i, i2);
        }
    }

    public static void SdkAdOnClick(int i, int i2) {
        Log.d(TAG,"ClientMethodCommonApi -> SdkAdOnClick");
        if (clientMethod != null) {
            clientMethod.sdkAdOnClick(i, i2);
        }
    }

    /**
     * type and name reach omletDeepLink unchanged.
     */
    public static void OmletDeepLink(int type, String name) {
        Log.d(TAG,"ClientMethodCommonApi -> OmletDeepLink");
        if (clientMethod != null) {
            clientMethod.omletDeepLink(type, name);
        }
    }

    /**
     * The throwable is not inspected here. Without a delegate the result is "" rather than a
     * trace.
     */
    public static String getStackTrace(Throwable throwable) {
        Log.d(TAG,"ClientMethodCommonApi -> getStackTrace");
        if (clientMethod == null) {
            return "";
        }
        return clientMethod.getStackTrace(throwable);
    }

    /**
     * openId, nickname and apiId are forwarded in order, and "" is returned before init.
     */
    public static String UploadRegistrationId(String openId, String nickname, String apiId) {
        Log.d(TAG,"ClientMethodCommonApi -> UploadRegistrationId");
        if (clientMethod == null) {
            return "";
        }
        return clientMethod.uploadRegistrationId(openId, nickname, apiId);
    }

    public static void OnOpenNotificationPermission() {
        Log.d(TAG,"ClientMethodCommonApi -> OnOpenNotificationPermission");
        if (clientMethod != null) {
            clientMethod.openNotificationPermission();
        }
    }

    /**
     * Returns the delegate's int status, or 0 when init has not run.
     */
    public static int OnCheckNotificationPermission() {
        Log.d(TAG,"ClientMethodCommonApi -> OnCheckNotificationPermission");
        if (clientMethod == null) {
            return 0;
        }
        return clientMethod.checkNotificationPermission();
    }

    public static String getAppStartTime() {
        Log.d(TAG,"ClientMethodCommonApi -> getAppStartTime");
        if (clientMethod == null) {
            return "";
        }
        return clientMethod.getAppStartTime();
    }

    /**
     * The no-argument overload is the one that reaches sdkLogin on the delegate.
     */
    public static void SdkLogin() {
        Log.d(TAG,"ClientMethodCommonApi -> SdkLogin");
        if (clientMethod != null) {
            clientMethod.sdkLogin();
        }
    }

    /**
     * Writes the same log text as the no-argument overload, but it does not call the delegate and
     * does not read i.
     */
    public static void SdkLogin(int i) {
        Log.d(TAG,"ClientMethodCommonApi -> SdkLogin");
    }

    /**
     * Fetches first and then logs the session ID. Before init it returns "" and the log line has
     * nothing after the colon.
     */
    public static String getAppReportSessionId() {
        String sessionId = "";
        if (clientMethod != null) {
            sessionId = clientMethod.getAppReportSessionId();
        }
        Log.d(TAG,"ClientMethodCommonApi -> getAppReportSessionId:" + sessionId);
        return sessionId;
    }

    public static int getTimePassedSinceAppInit() {
        Log.d(TAG,"ClientMethodCommonApi -> getTimePassedSinceAppInit");
        // Returns 0 when no delegate is set.
        if (clientMethod == null ) {
            return 0;
        }
        return clientMethod.getTimePassedSinceAppInit();
    }

    public static String getFirebaseCloudMessageToken() {
        Log.d(TAG,"ClientMethodCommonApi -> getFirebaseCloudMessageToken");
        if (clientMethod == null ) {
            return "";
        }
        return clientMethod.getFirebaseCloudMessageToken();
    }

    /**
     * dataInfo is forwarded unchanged and nothing is stored in this class.
     */
    public static void setDatasForCrashReport(String dataInfo) {
        Log.d(TAG,"ClientMethodCommonApi -> setDatasForCrashReport");
        if (clientMethod != null ) {
            clientMethod.setDatasForCrashReport(dataInfo);
        }
    }

    /**
     * The orientation int reaches switchScreenOrientation as given.
     */
    public static void SwitchScreenOrientation(int orientation) {
        Log.d(TAG,"ClientMethodCommonApi -> SwitchScreenOrientation");
        if (clientMethod != null ) {
            clientMethod.switchScreenOrientation(orientation);
        }
    }

    @Deprecated
    public static String getOperatorAndNetworkType() {
        Log.d(TAG,"ClientMethodCommonApi -> getOperatorAndNetworkType");
        if (clientMethod == null ) {
            return "";
        }
        return clientMethod.getOperatorAndNetworkType();
    }

    public static void luaShowCaptchaDialog() {
        Log.d(TAG,"ClientMethodCommonApi -> luaShowCaptchaDialog");
        if (clientMethod != null ) {
            clientMethod.luaShowCaptchaDialog();
        }
    }

    /**
     * Returns the boolean result, while getAllABTestData below returns the full data as a String;
     * both go to separate delegate methods.
     */
    public static boolean getABTestResult() {
        Log.d(TAG,"ClientMethodCommonApi -> getABTestResult");
        if (clientMethod == null ) {
            return false;
        }
        return clientMethod.getABTestResult();
    }

    /**
     * Only logs; none of the four arguments are used and the delegate is not called, even after
     * init.
     */
    public static void setGameEventData(String p_eventName, String p_eventData, String p_exceptionCode, String p_exceptionEvent) {
        Log.d(TAG,"ClientMethodCommonApi -> setGameEventData");
    }

    public static String getAllABTestData() {
        Log.d(TAG,"ClientMethodCommonApi -> getAllABTestData");
        if (clientMethod == null ) {
            return "";
        }
        return clientMethod.getAllABTestData();
    }

    public static boolean getPrivacyAgreementShow() {
        Log.d(TAG,"ClientMethodCommonApi -> getPrivacyAgreementShow");
        if (clientMethod == null ) {
            return false;
        }
        return clientMethod.getPrivacyAgreementShow();
    }

    public static void GoogleOrderConsume(String orderId) {
        Log.d(TAG,"ClientMethodCommonApi -> GoogleOrderConsume");
        if (clientMethod != null ) {
            clientMethod.googleOrderConsume(orderId);
        }
    }

    /**
     * querydata and orderid are forwarded in that order to googleOrderQuery.
     */
    public static void GoogleOrderQuery(String querydata, String orderid) {
        Log.d(TAG,"ClientMethodCommonApi -> GoogleOrderQuery");
        if (clientMethod != null ) {
            clientMethod.googleOrderQuery(querydata, orderid);
        }
    }

    public static void SetCrashReportUserId(String uid) {
        Log.d(TAG,"ClientMethodCommonApi -> SetCrashReportUserId");
        if (clientMethod != null ) {
            clientMethod.setCrashReportUserId(uid);
        }
    }

    /**
     * All six parameters are ints forwarded by position, so their order here must match the
     * delegate's signature for the values to land correctly.
     */
    public static void showNativeAd(int adSourceType, int adDisplayType, int adType, int isReqSuc, int columns, int placementNum) {
        Log.d(TAG,"ClientMethodCommonApi -> showNativeAd");
        if (clientMethod != null ) {
            clientMethod.showNativeAd(adSourceType, adDisplayType, adType, isReqSuc, columns, placementNum);
        }
    }

    public static void removeNativeAd(int adType, int ad) {
        Log.d(TAG,"ClientMethodCommonApi -> removeNativeAd");
        if (clientMethod != null ) {
            clientMethod.removeNativeAd(adType, ad);
        }
    }

    /**
     * This method, notifyChargeStateToChannel and checkPayOrder reach delegate methods whose names
     * carry an extra prefix, while callers use the plain names here.
     */
    public static boolean channelAgreementState() {
        Log.d(TAG,"ClientMethodCommonApi -> channelAgreementState");
        if (clientMethod == null ) {
            return false;
        }
        return clientMethod.honorChannelAgreementState();
    }

    public static void notifyChargeStateToChannel(String params) {
        Log.d(TAG,"ClientMethodCommonApi -> notifyChargeStateToChannel");
        if (clientMethod != null ) {
            clientMethod.honorNotifyChargeStateToChannel(params);
        }
    }

    public static void checkPayOrder() {
        Log.d(TAG,"ClientMethodCommonApi -> checkPayOrder");
        if (clientMethod != null ) {
            clientMethod.honorCheckPayOrder();
        }
    }

    public static String getDeviceRegisterInfo() {
        Log.d(TAG,"ClientMethodCommonApi -> getDeviceRegisterInfo");
        if (clientMethod == null ) {
            return "";
        }
        return clientMethod.getDeviceRegisterInfo();
    }

    /**
     * The public name GetFlyerUID maps to getFlyerUID, and "" is returned before init.
     */
    public static String GetFlyerUID() {
        Log.d(TAG,"ClientMethodCommonApi -> GetFlyerUID");
        if (clientMethod == null ) {
            return "";
        }
        return clientMethod.getFlyerUID();
    }

    public static String getAdCampaignInfo() {
        Log.d(TAG,"ClientMethodCommonApi -> getAdCampaignInfo");
        if (clientMethod == null ) {
            return "";
        }
        return clientMethod.getAdCampaignInfo();
    }

    /**
     * This method and the deprecated getAvailableStorageBytes both return an int from separate
     * delegate methods, and both return 0 without a delegate.
     */
    public static int getAvailableStorage() {
        Log.d(TAG,"ClientMethodCommonApi -> getAvailableStorage");
        if (clientMethod == null ) {
            return 0;
        }
        return clientMethod.getAvailableStorage();
    }

    @Deprecated
    public static int getAvailableStorageBytes() {
        Log.d(TAG,"ClientMethodCommonApi -> getAvailableStorageBytes");
        if (clientMethod == null ) {
            return 0;
        }
        return clientMethod.getAvailableStorageBytes();
    }

    public static String getDeviceStorageInfo() {
        Log.d(TAG,"ClientMethodCommonApi -> getDeviceStorageInfo");
        if (clientMethod == null ) {
            return "";
        }
        return clientMethod.getDeviceStorageInfo();
    }

    /**
     * type, path and params are forwarded as three Strings, and the delegate's String result is
     * returned, or "" before init.
     */
    public static String OperateSound(String type, String path, String params) {
        Log.d(TAG,"ClientMethodCommonApi -> OperateSound");
        if (clientMethod == null ) {
            return "";
        }
        return clientMethod.operateSound(type, path, params);
    }

    /**
     * messageType, function and params are forwarded in order, with "" as the fallback.
     */
    public static String OperateVideo(int messageType, String function, String params) {
        Log.d(TAG,"ClientMethodCommonApi -> OperateVideo");
        if (clientMethod == null ) {
            return "";
        }
        return clientMethod.operateVideo(messageType, function, params);
    }

    /**
     * Returns a new zero-length array rather than null when no delegate is set, so callers can
     * read its length without a null check. Each such call allocates a fresh array.
     */
    public static byte[] getByteArr(int type, String filePath) {
        Log.d(TAG,"ClientMethodCommonApi -> getByteArr");
        if (clientMethod == null ) {
            return new byte[0];
        }
        return clientMethod.getByteArr(type, filePath);
    }

    /**
     * This method and the two that follow reach delegate methods under different, prefixed names;
     * the fallbacks are false and "".
     */
    public static boolean luaGetLoginFlag() {
        Log.d(TAG,"ClientMethodCommonApi -> luaGetLoginFlag");
        if (clientMethod == null ) {
            return false;
        }
        return clientMethod.huaweiGetLoginFlag();
    }

    public static String luaGetProductPrices() {
        Log.d(TAG,"ClientMethodCommonApi -> luaGetProductPrices");
        if (clientMethod == null ) {
            return "";
        }
        return clientMethod.huaweiGetProductPrices();
    }

    /**
     * str and the double are forwarded together, and no rate is kept in this class.
     */
    public static void saveRegionCurrencyRate(String str, double d2) {
        Log.d(TAG,"ClientMethodCommonApi -> saveRegionCurrencyRate");
        if (clientMethod != null ) {
            clientMethod.vivoSaveRegionCurrencyRate(str, d2);
        }
    }

    /**
     * Returns 0.0 before init. Multiplying a price by it then gives 0, so a caller can tell this
     * fallback from a real rate only by checking for 0.0.
     */
    public static double luaGetCurrencyRate() {
        Log.d(TAG,"ClientMethodCommonApi -> luaGetCurrencyRate");
        if (clientMethod == null ) {
            return 0.0;
        }
        return clientMethod.vivoGetCurrencyRate();
    }

    public static String luaGetCurrencyCode() {
        Log.d(TAG,"ClientMethodCommonApi -> luaGetCurrencyCode");
        if (clientMethod == null ) {
            return "";
        }
        return clientMethod.vivoGetCurrencyCode();
    }

    /**
     * Writes no log line, unlike most methods; only the null check and the forward remain.
     */
    public static boolean isBuildAab() {
        if (clientMethod == null ) {
            return false;
        }
        return clientMethod.isBuildAab();
    }

    public static boolean isPushEnter() {
        Log.d(TAG,"ClientMethodCommonApi -> isPushEnter");
        if (clientMethod == null ) {
            return false;
        }
        return clientMethod.isPushEnter();
    }

    /**
     * Logs the requested value and calls the int overload setGameEnv(env). For example, env 2 logs
     * "changeGameEnv:2".
     */
    public static void changeGameEnv(int env) {
        Log.d(TAG,"ClientMethodCommonApi -> changeGameEnv:" + env);
        if (clientMethod != null ) {
            clientMethod.setGameEnv(env);
        }
    }

    /**
     * isGooglePay and isGooglePlayIdentical reach two separate delegate methods, and both return
     * false before init.
     */
    public static boolean isGooglePay() {
        Log.d(TAG,"ClientMethodCommonApi -> isGooglePay");
        if (clientMethod == null ) {
            return false;
        }
        return clientMethod.isGooglePay();
    }

    public static boolean isGooglePlayIdentical() {
        Log.d(TAG,"ClientMethodCommonApi -> isGooglePay");
        if (clientMethod == null ) {
            return false;
        }
        return clientMethod.isGooglePlayIdentical();
    }

    /**
     * Writes no log line; returns 0 as the notch height when there is no delegate.
     */
    public static int getNotchHeight() {
        if (clientMethod == null ) {
            return 0;
        }
        return clientMethod.getNotchHeight();
    }

    /**
     * The only int getter here whose fallback is -1 instead of 0, so 0 is left free to be a real
     * result from the delegate.
     */
    public static int getServiceTime() {
        if (clientMethod == null ) {
            return -1;
        }
        return clientMethod.getServiceTime();
    }

    /**
     * Logs after fetching, with the source name appended. Before init it returns "" for any
     * adType.
     */
    public static String getAdSource(int adType) {
        String adSource = "";
        if (clientMethod != null ) {
            adSource = clientMethod.getAdSource(adType);
        }
        Log.d(TAG,"ClientMethodCommonApi -> getAdSource:" + adSource);
        return adSource;
    }

    public static String getCurrentAppIconName() {
        if (clientMethod == null ) {
            return "";
        }
        return clientMethod.getCurrentAppIconName();
    }

    /**
     * Returns 0.0f when no delegate is set; like the other getters at the end of the class, it
     * writes no log line.
     */
    public static float getScreenBrightness() {
        if (clientMethod == null ) {
            return 0.0f;
        }
        return clientMethod.getScreenBrightness();
    }

    /**
     * iconName is forwarded without a log line or any check of its value.
     */
    public static void setAppIconWithName(String iconName) {
        if (clientMethod != null ) {
            clientMethod.setAppIconWithName(iconName);
        }
    }

    public static boolean copyARBlueprintPng() {
        if (clientMethod == null ) {
            return false;
        }
        return clientMethod.copyARBlueprintPng();
    }

    /**
     * Returns an empty string every time. The delegate call is made only for its effect, and
     * nothing from it is returned to the caller.
     */
    public static String reopenWebView(String url) {
        if (clientMethod != null ) {
            clientMethod.reopenWebView(url);
        }
        return "";
    }

    /**
     * The full value string goes into the log line before it is forwarded.
     */
    public static void thirdAuthLogin(String value) {
        Log.d(TAG,"ClientMethodCommonApi -> thirdAuthLogin:" + value);
        if (clientMethod != null ) {
            clientMethod.thirdAuthLogin(value);
        }
    }

    /**
     * Same log-then-forward steps as thirdAuthLogin, but it reaches thirdAccountBind.
     */
    public static void thirdAccountBind(String value) {
        Log.d(TAG,"ClientMethodCommonApi -> thirdAccountBind:" + value);
        if (clientMethod != null ) {
            clientMethod.thirdAccountBind(value);
        }
    }

    /**
     * This method and the five after it, through AccountLogout, only log and never reach the
     * delegate, even after init.
     */
    public static void  OpenSpeechRecognize() {
        Log.d(TAG,"ClientMethodCommonApi -> OpenSpeechRecognize");
    }

    public static void  CancelSpeechRecognize(){
        Log.d(TAG,"ClientMethodCommonApi -> CancelSpeechRecognize");
    }

    public static void  StopSpeechRecognize() {
        Log.d(TAG,"ClientMethodCommonApi -> StopSpeechRecognize");
    }

    public static void  ThirdPlatformLogout() {
        Log.d(TAG,"ClientMethodCommonApi -> ThirdPlatformLogout");
    }

    public static void  StartUpdate() {
        Log.d(TAG,"ClientMethodCommonApi -> StartUpdate");
    }

    public static void  AccountLogout() {
        Log.d(TAG,"ClientMethodCommonApi -> AccountLogout");
    }

    /**
     * Returns 0, widened to 0.0, without consulting the delegate; GetLatitude does the same.
     */
    public static double  GetLongitude() {
        Log.d(TAG,"ClientMethodCommonApi -> GetLongitude");
        return 0;
    }

    public static double  GetLatitude() {
        Log.d(TAG,"ClientMethodCommonApi -> GetLatitude");
        return 0;
    }

    /**
     * Returns 1 on every call, whether or not a delegate is set.
     */
    public static int  HasTPPay() {
        Log.d(TAG,"ClientMethodCommonApi -> HasTPPay");
        return 1;
    }

    /**
     * Empty body: no log line, and both arguments go unused.
     */
    public static void openFileSelector(String str1, String str2) {}

    public static void  LogoutAccount() {
        Log.d(TAG,"ClientMethodCommonApi -> LogoutAccount");
    }

    public static void installApk(String path) {
        Log.d(TAG,"ClientMethodCommonApi -> installApk");
    }

    /**
     * Only logs; str and time are not read.
     */
    public static void startTraceRoute(String str, int time) {
        Log.d(TAG,"ClientMethodCommonApi -> startTraceRoute");
    }

    public static void jumpNetworkDiagnoseActivity() {
        Log.d(TAG,"ClientMethodCommonApi -> jumpNetworkDiagnoseActivity");
    }

    public static void closeKeyboard() {
        if (clientMethod != null ) {
            clientMethod.closeKeyboard();
        }
    }

    public static void fabricLog(String p_msg) {
        Log.d(TAG,"ClientMethodCommonApi -> fabricLog");
    }

    public static void callSdkCertification() {
        Log.d(TAG,"ClientMethodCommonApi -> callSdkCertification");
    }

    /**
     * Writes two debug lines, the first under its own literal tag, and does nothing else.
     */
    public static void getMergeLogin() {
        Log.d("MNWRHSDK","MergeLogin方法被调用");
        Log.d(TAG,"ClientMethodCommonApi -> getMergeLogin");
    }

    /**
     * Returns 1 on every call without consulting the delegate.
     */
    public static int isChannelLoginSuccess() {
        Log.d(TAG,"ClientMethodCommonApi -> isChannelLoginSuccess");
        return 1;
    }

    /**
     * Only writes the key and value to the debug log; nothing is stored or forwarded.
     */
    public static void setCrashTag(String tagKey, String tagValue) {
        Log.d(TAG,"setSentryTag|tagKey:"+tagKey+", tagValue:"+tagValue);
    }

    public static void rmCrashTag(String tagKey) {
        Log.d(TAG,"rmSentryTag|tagKey:"+tagKey);
    }

    /**
     * Forwards the JSON string untouched and writes no log line; with no delegate the message is
     * dropped.
     */
    public static void msgToNative(String p_json) {
        if (clientMethod != null ) {
            clientMethod.msgToNative(p_json);
        }
    }
}
