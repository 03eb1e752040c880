/*
 * Bridges SDK results between Java and native code through static native methods. Two Catch
 * wrappers call the pay-result and Facebook-info natives and swallow any Throwable, so a failure
 * on the native side never propagates to the Java caller.
 */
package org.syvirex.platformsdk;

public class TPSDKNatives {
     /*
    功能：支付结果回调
     */
    static public void OnPayResultCatch(int resultCode, String orderId, String productId) {
        // Catching Throwable rather than Exception also absorbs errors such as
        // UnsatisfiedLinkError.
        try {
            OnPayResult(resultCode, orderId, productId);
        } catch (Throwable e) {
            // errors from the native side are ignored
        }
    }
    static public void GetFaceBookInfoCatch(String accessToken, String second) {
        try {
            GetFaceBookInfo(accessToken, second);
        } catch (Throwable e) {
            // errors from the native side are ignored
        }
    }
    /**
     * Declared native with no Java body. Calling one before its implementing library is loaded
     * throws UnsatisfiedLinkError, which only the Catch wrappers absorb.
     */
    static public native void OnLoginResult(int resultCode, String account, String extension, String playType);
    static public native void OnPayResult(int resultCode, String orderId, String productId);
    static public native void SetTpLoginAccount(String account, String iconUrl);
    static public native void SdkRealNameCallback(int first);
    static public native void GetFaceBookInfo(String first, String second);
    static public native void BindOpenId(String account);
    /**
     * The only native that returns a value; its contents come entirely from the native side.
     */
    static public native String GetPayExtendParams(int payType);
    static public native void QQUserInfoResult(String userInfo);
    static public native void QQShareResult(int result);
}
