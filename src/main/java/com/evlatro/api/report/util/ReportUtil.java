/*
 * Android helpers for reporting: reading a text asset, Base64 encoding and decoding of UTF-8 text
 * without line breaks, the app's version name, the hour offset of the default time zone and a
 * random 32-character id. All methods are static and keep no state.
 */
package com.evlatro.api.report.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public class ReportUtil {

    public static String loadFromAssetFile(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // Each line gets a '\n' appended, so non-empty output ends with a newline even if the
            // file did not; any IOException gives "".
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append('\n');
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            return "";
        }
    }

    public static String encodeWord(String value) throws UnsupportedEncodingException {
        byte[] valueDecode = value.getBytes("utf-8");
        return Base64.encodeToString(valueDecode, Base64.NO_WRAP);
    }

    public static String decodeWord(String value) throws UnsupportedEncodingException {
        byte[] valueDecode = Base64.decode(value, Base64.NO_WRAP);
        return new String(valueDecode, "utf-8");
    }

    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            // Only the part before the first "_" is kept, e.g. "2.3.1_beta" becomes "2.3.1"; on an
            // exception the result stays "".
            if (!TextUtils.isEmpty(versionName) && versionName.contains("_")) {
                versionName = versionName.split("_")[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // 获取时差 单位：小时
    public static int timeZone() {
        int offset = Calendar.getInstance(
                Locale.getDefault()).get(Calendar.ZONE_OFFSET);
        // ZONE_OFFSET is the raw offset in milliseconds without daylight saving; integer division
        // drops partial hours, e.g. 19800000 ms (5.5 h) gives 5.
        int zoneOffset = offset / 60 / 60 / 1000;
        return zoneOffset;
    }

    public static String getUUID32() {
        // The 36-character UUID text minus its four hyphens leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "").toLowerCase();
    }
}
