/*
 * Opens the zxing CaptureActivity for a QR scan and passes the scanned text to Lua. Call
 * bindActivity first, because showCameraQRScanner launches from that activity. The host activity
 * then forwards results for which isQRScannerAction is true to onQRScannerResult. That method
 * builds a QRCodeScanner:parseQRCode call and runs it through CommonNatives.CallLuaString.
 */
package org.syvirex.lib.utils;

import android.app.Activity;
import android.content.Intent;

import org.syvirex.lib.CommonNatives;
import org.syvirex.lib.zxing.CaptureActivity;

public class QRScannerHelper {   //扫码相关的类

    private static volatile QRScannerHelper mInstance;
    public Activity sActivity;
    /**
     * Both codes are accepted as scan results, but only the first is used to launch the scanner
     * here.
     */
    public final static int REQUEST_CODE_SCAN_QRCODE = 1467125467;
    public final static int REQUEST_CODE_SCAN_QRCODE_FOR_SKIN = 1467125468;

    private QRScannerHelper() {
    }

    public static QRScannerHelper getInstance() {
        if (mInstance == null) {
            synchronized (QRScannerHelper.class) {
                if (mInstance == null) {
                    mInstance = new QRScannerHelper();
                }
            }
        }
        return mInstance;
    }

    //绑定
    public void bindActivity(Activity act) {
        sActivity = act;
    }

    public void unBindActivity() {
        sActivity = null;
    }

    /**
     * Does nothing if the scan was cancelled, or data is null or has no "qrcode" extra.
     */
    public void onQRScannerResult(int requestCode, int resultCode, Intent data)  //扫码结果   显示在输入框中
    {
        // 先转义反斜杠再转义引号，避免扫码内容跳出 Lua 字符串
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String qrcode = data.getStringExtra("qrcode");
        if (qrcode == null) {
            return;
        }
        // For example, scanned text a"b\c becomes QRCodeScanner:parseQRCode("a\"b\\c").
        String cmd = "QRCodeScanner:parseQRCode(\"" + qrcode.replace("\\", "\\\\").replace("\"", "\\\"") + "\")";
        CommonNatives.CallLuaString(cmd);
    }

    public void showCameraQRScanner()  //扫码窗口弹出
    {
        // sActivity must already be bound through bindActivity before this runs.
        Intent intent = new Intent(sActivity, CaptureActivity.class);
        sActivity.startActivityForResult(intent, REQUEST_CODE_SCAN_QRCODE);
    }

    /**
     * Always returns false and launches nothing; the type argument is ignored.
     */
    public boolean showCameraQRScanner(int i_type)
    {
        return false;
    }

    /**
     * Compares a request code, not a result code, with the two scan request codes.
     */
    public boolean isQRScannerAction(int i_resultCode)  //扫码结果返回
    {
        if (i_resultCode == REQUEST_CODE_SCAN_QRCODE || i_resultCode == REQUEST_CODE_SCAN_QRCODE_FOR_SKIN) {
            return true;
        }
        return false;
    }

}
