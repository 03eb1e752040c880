/*
 * Static bridge between Android callbacks and a native game library that runs Lua. Most public
 * methods first check sHasLoadedSoFiles and then call a native method, swallowing link or other
 * errors and returning a neutral value ("", false or null). Many callbacks build a Lua statement
 * as text and hand it to CallLuaString; toLuaStringLiteral quotes any free text so it cannot break
 * the statement. A few methods (CallLuaString, javaCallLuaEvent, getMiniGameInfo,
 * getLuaCommonData, callGameStringWithCallback, openGameFile) skip the flag check and rely only on
 * their catch blocks.
 */
package org.syvirex.lib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;

public class CommonNatives {
    /**
     * Defaults to false; every guarded method returns early with its default value until this
     * becomes true.
     */
    public static boolean sHasLoadedSoFiles;

    /**
     * Catches Throwable, so any failure inside the native call is silently dropped and the caller
     * never learns of it.
     */
    public static  void OnImagePickedCatch(int taskID)
    {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        try
        {
            OnImagePicked(taskID);
        }catch (Throwable e){

        }
    }

    public static  void onWatchAD(int adId)
    {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        try
        {
            OnWatchAD(adId);
        }catch (Throwable e){

        }
    }

    public static void OnStatisticsAdEventCatch(String event,int placeIndex)
    {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        try
        {
            OnStatisticsAdEvent(event,placeIndex);
        }catch (Throwable e){

        }
    }

    /**
     * Returns false when the libraries are not loaded or the native call throws; returns true
     * otherwise, including when data is null or empty and OnNewIntent is skipped.
     */
    public static boolean OnNewIntentThrowable(String data)
    {
        if(!sHasLoadedSoFiles)
        {
            Log.d("sss","onewintent not load so " + data);
            return false;
        }
        try
        {
            Log.d("sss","传过来的json" + data);
            if( !TextUtils.isEmpty(data) )
                OnNewIntent(data);
            return true;
        }catch (Throwable e){
            e.printStackTrace();
            return false;
        }
    }

    public static void onSetGameData(String key, int dataIndex)
    {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        try
        {
            OnSetGameData(key,dataIndex);
        }catch (Throwable e){

        }
    }

    public static  void onNetworkChanged(int state)
    {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        try
        {
            OnNetworkChanged(state);
        }catch (Throwable e){

        }
    }

    /**
     * Starts at false, so both the not-loaded case and any native failure report false.
     */
    public static boolean IsPlayerAgeMoreThen13()
    {
        boolean isPB=false;
        if(!sHasLoadedSoFiles)
        {
            return isPB;
        }
        try
        {
            isPB=nativeIsPlayerOlderThan13();
        }catch (Throwable e){

        }
        return isPB;
    }

    /**
     * Builds a Lua call that resolves the string id on the Lua side, e.g. i = 5 gives
     * ShowGameTips(GetS(5),3);.
     */
    public static void ShowGameTips(int i)
    {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        CallLuaString("ShowGameTips(GetS(" + i + "),3);");
    }

    public static void ShowGameTips(String tips)
    {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        // The tip text is quoted and escaped, so quotes or newlines in it stay inside the Lua
        // string.
        CallLuaString("ShowGameTips(" + toLuaStringLiteral(tips) + ",3);");
    }


    @Deprecated
    private static native void OnCameraQRScanned(int code, String QRCodeStr);

    // 打开系统相册选择图片
    private static native void OnImagePicked(int taskID);

    private static native void OnSetGameData(String key, int dataIndex);

    private static native void OnNewIntent(String data);

    public static native void OnWatchAD(int adId);

    /**
     * Wraps the value in double quotes, escaping backslash, quote, CR, LF and NUL (as the decimal
     * escape \000), so the result is one valid Lua string literal. Example: a, quote, b, newline
     * becomes "a\"b\n" with surrounding quotes. A null value becomes the text null via
     * String.valueOf.
     */
    private static String toLuaStringLiteral(Object value)
    {
        String s = String.valueOf(value);
        // Capacity is the length plus the two quotes; escapes only grow the builder beyond that.
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('"');
        for (int i = 0; i < s.length(); ++i) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\0': sb.append("\\000"); break;
                default: sb.append(c); break;
            }
        }
        sb.append('"');
        return sb.toString();
    }

    /**
     * No flag check here; any Throwable from the native call, including a missing symbol, is
     * swallowed, so callers cannot tell whether the Lua code ran.
     */
    public static void CallLuaString(String code)
    {
        try {
            nativeCallLuaString(code);
        }catch (Throwable e)
        {

        }
    }

    /**
     * Returns "" on any failure, which callers cannot tell apart from a real empty value.
     */
    public static String getMiniGameInfo(String gameID, String key) {
        try {
            return nativeGetMiniGameInfo(gameID, key);
        } catch (Throwable throwable) {
            return "";
        }

    }

    public static String getLuaCommonData(String key) {
        try {
            return nativeGetLuaCommonData(key);
        } catch (Throwable throwable) {
            return "";
        }
    }

    private static native  String nativeGetLuaCommonData(String key);
    private static native String nativeGetMiniGameInfo(String gameID, String key);
    private static native void nativeCallLuaString(String code);

    public static String GetS(int id, Object... values) {
        if(!sHasLoadedSoFiles)
        {
            return "";
        }
        try
        {
            String strRet = GetStringDef(id);
            for(int i=0; i<values.length;++i)
            {
                // A null element in values throws NullPointerException, which the
                // UnsatisfiedLinkError catch does not handle.
                strRet = strRet.replaceFirst("@" + (i+1), Matcher.quoteReplacement(values[i].toString()));
            }
            return strRet;
        }catch ( UnsatisfiedLinkError e){

        }
        return "";
    }

    public static boolean matchPackage(String key) {
        if(!sHasLoadedSoFiles)
        {
            return false;
        }
        try {
            return nativeMatchPackage(key);
        } catch ( UnsatisfiedLinkError e) {
            return false;
        }
    }

    public static boolean verifyPackage(Context context) {
        if(!sHasLoadedSoFiles)
        {
            return false;
        }
        try {
            return nativeVerifyPackage(context);
        } catch ( UnsatisfiedLinkError e) {
            return false;
        }
    }


    /**
     * Supplies the raw template that GetS fills in.
     */
    private native static String GetStringDef(int id);

    private native static void OnNetworkChanged(int state);

    private native static void OnStatisticsAdEvent(String event,int placeIndex);

    private native static boolean nativeIsPlayerOlderThan13();

    private native static boolean nativeMatchPackage(String key);

    private native static boolean nativeVerifyPackage(Context context);

    private static native void nativeOnSetSkeletonPoint(float[] pointData);

    private static native void nativeOnSetSkeletonPointFromBodyAR(float[] pointData,
                                                                  float[] addonData,
                                                                  long timeStamp);

    private static native void nativeOnSetSkeletonPointFromWorldBodyAR(float[] imagePointData,
                                                                       float[] imageTransData,
                                                                       long imageTimeStamp,
                                                                       float[] worldPointData,
                                                                       float[] worldTransData);

    private static native void nativeChkRoomTick();

    private static native void nativeOnARChooseKeyFrameFile(String key);

    private static native void nativeOnSetARReadTPose();

    private static native String nativeGetUrlAuth();

    private static native String GetNativeData(String key);

    private static native void nativeOnSdkLoginCallBack(int result, String openid, String token, int platform);
    private static native void nativePostOnLuaCtrlCallback(String tag,String code);

    /**
     * These public natives have no Java wrapper, so calling them before the library loads throws
     * UnsatisfiedLinkError at the caller.
     */
    public native static boolean GetServerCanshowAD(int adType);

    public native static String GetShareParams(int shareType);

    // 分享的结果
    public static void ShareResult(int type) {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        // The int is placed inside quotes, so Lua receives it as a string, e.g. type 2 gives
        // ShareCallFuncation("2");. No escaping is needed for a number.
        CallLuaString("ShareCallFuncation(\"" + type + "\");");
    }

    // 压测的结果
    public static void PressureResult() {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        CallLuaString("UpLoadPressureResult();");
    }

    // 预约的结果
    public static void WriteCalendarResult(int type) {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        CallLuaString("WeekendSubscribeSDKCallback(\"" + type + "\");");
    }
    public static void MiniMusicCanlenrResult(int type) {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        CallLuaString("MiniMusicCanlenrCallback(\"" + type + "\");");
    }
    public static void MiniMoneyGodCanlenrCallback(int type) {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        CallLuaString("MiniMoneyGodCanlenrCallback(\"" + type + "\");");
    }

    public static void saveDeviceModel(String model) {
    }
    /**
     * Passes errorCode as a Lua number and the path as an escaped string literal, e.g.
     * SaveFileFinish(0,"...").
     */
    public static void saveFileFinishCallback(int errorCode, String path) {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        CallLuaString("SaveFileFinish(" + errorCode + "," + toLuaStringLiteral(path) + ");");
    }

    public static void onSetSkeletonPoint(float[] sendData) {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        try {
            nativeOnSetSkeletonPoint(sendData);
        } catch ( UnsatisfiedLinkError e) {

        }
    }

    public static void onSetSkeletonPointFromBodyAR(float[] imageData, float[] addonData, long timeStamp) {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        try {
            nativeOnSetSkeletonPointFromBodyAR(imageData, addonData, timeStamp);
        } catch ( UnsatisfiedLinkError e) {

        }
    }

    /**
     * If either world array is null, the world data is dropped and the body-only native call is
     * used, with imageTrans passed in the addonData position.
     */
    public static void onSetSkeletonPointFromWorldBodyAR(float[] imageData, float[] imageTrans, long timeStamp, float[] world, float[] worldTrans) {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        try {
            if(world == null || worldTrans == null) {
                nativeOnSetSkeletonPointFromBodyAR(imageData, imageTrans, timeStamp);
            } else{
                nativeOnSetSkeletonPointFromWorldBodyAR(imageData, imageTrans, timeStamp, world, worldTrans);
            }
        } catch ( UnsatisfiedLinkError e) {

        }
    }

    public static void chkRoomTick() {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        try {
            nativeChkRoomTick();
        } catch ( UnsatisfiedLinkError e) {

        }
    }

    public static void onARChooseKeyFrameFile(String fileName) {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        try {
            nativeOnARChooseKeyFrameFile(fileName);
        } catch ( UnsatisfiedLinkError e) {

        }
    }

    public static void onSetARReadTPose() {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        try {
            nativeOnSetARReadTPose();
        } catch ( UnsatisfiedLinkError e) {

        }
    }

    public static String getUrlAuth() {
        if(!sHasLoadedSoFiles)
        {
            return "";
        }
        try {
            return nativeGetUrlAuth();
        } catch ( UnsatisfiedLinkError e) {
            return "";
        }
    }

    public static String getNativeData(String key) {
        if(!sHasLoadedSoFiles)
        {
            return "";
        }
        try {
            return GetNativeData(key);
        } catch ( UnsatisfiedLinkError e) {
            return "";
        }
    }

    /**
     * NullPointerException is caught too, so null login fields that make the native side throw one
     * are ignored.
     */
    public static void onSdkLoginCallBack(int result, String openid, String token, int platform) {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        try {
            nativeOnSdkLoginCallBack(result, openid, token, platform);
        } catch ( UnsatisfiedLinkError | NullPointerException e) {

        }
    }
    public static void postOnLuaCtrlCallback(String tag, String jsonstr) {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        try {
            nativePostOnLuaCtrlCallback(tag, jsonstr);
        } catch ( UnsatisfiedLinkError e) {

        }
    }
    /**
     * Builds eventName(p1,p2,...); and runs it without checking sHasLoadedSoFiles. Strings are
     * quoted and escaped, while anything else is appended via toString. Example: ("Foo", "x", 2,
     * true) gives Foo("x",2,true);. A null param is appended as the bare word null, and with no
     * params the result is Foo();.
     */
    public static void javaCallLuaEvent(String eventName, Object... params) {
        StringBuilder builder = new StringBuilder();
        builder.append(eventName).append("(");
        for(int i = 0; i < params.length; ++i) {
            Object param = params[i];
            if (param instanceof String)
            {
                builder.append(toLuaStringLiteral(param));
            }
            else
            {
                builder.append(param);
            }

            // A comma goes only between arguments, never after the last one.
            if(i < params.length - 1) {
                builder.append(",");
            }
        }
        builder.append(");");
        String str  = builder.toString();
        CallLuaString(str);
    }

    public static void returnRecognizeData(int ErrorCode, String text) {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        // Error code and text are joined with an underscore before quoting, e.g. 0 and "ok" give
        // "0_ok".
        String content = ErrorCode + "_" + text;
        CallLuaString("ReturnRecognizeVoiceData(" + toLuaStringLiteral(content) + ")");
    }

    public static void returnMicDbData(String  microphoneDB) {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        CallLuaString("ReturnMicDbData(" + toLuaStringLiteral(microphoneDB) + ")");
    }


    public static void backgroundSwitchToForegroundCallfun() {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        CallLuaString("BackgroundSwitchToForegroundCallfun([[]])");
    }

    public static void setDeviceRegisterInfo(String json) {
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        try {
            nativeSetDeviceRegisterInfo(json);
        } catch ( UnsatisfiedLinkError e) {

        }
    }

    private static native void nativeSaveDeviceModel(String model);
    private static native int ReqSdkAdBrowser(int adId);
    private static native void nativeSetDeviceRegisterInfo(String json);
    
    public static void nativeCallFeatureResult(int type, String params) {
        // The log runs before the flag check, so calls made before the libraries load are still
        // recorded.
        Log.d("JuHeLoginHelper", "nativeCallFeatureResult --> type:" + type + ",pararms:" + params);
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        try {
            NativeCallFeatureResult(type, params);
        } catch ( UnsatisfiedLinkError e) {

        }
    }

    public static void nativeCalledViewOp(int viewType, int nativeOpType, String params) {
        Log.d("JuHeLoginHelper", "nativeCalledViewOp --> viewType:" + viewType + ", opType:" + nativeOpType + ", pararms:" + params);
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        try {
            NativeCalledViewOp(viewType, nativeOpType, params);
        } catch ( UnsatisfiedLinkError e) {

        }
    }
    private static native void NativeCallFeatureResult(int type, String params);
    private static native void NativeCalledViewOp(int viewType, int nativeOpType, String params);

    // perrmission
    public static void onPermissionCallback(String permission, boolean isVoiceType){
        if(!sHasLoadedSoFiles)
        {
            return;
        }
        // Catches Throwable, unlike most wrappers here, which catch only UnsatisfiedLinkError.
        try{
            NativePermissionCallback(permission, isVoiceType);
        } catch (Throwable e){

        }
    }
    private static native void NativePermissionCallback(String permission, boolean isVoice);

    /**
     * No flag check; the native call is attempted anyway and only a missing native method is
     * absorbed.
     */
    public static void callGameStringWithCallback(String base64String, String filename, String callback){
        try {
            nativeCallGameStringWithCallback(base64String, filename, callback);
        } catch ( UnsatisfiedLinkError e) {

        }
    }

    private static native void nativeCallGameStringWithCallback(String base64String, String filename, String callback);
    /**
     * Returns null when the native method is unavailable, so callers must handle null as well as
     * whatever the native side returns.
     */
    public static byte[] openGameFile(String fileName, int mode) {
        try{
            return nativeOpenGameFile(fileName, mode);
        } catch (UnsatisfiedLinkError e){
            return null;
        }
    }
    private static native byte[] nativeOpenGameFile(String fileName, int mode);

}
