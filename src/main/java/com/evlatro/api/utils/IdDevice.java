/*
 * Builds and caches device identifiers and the Google advertising id. getDeviceId returns the id
 * stored under talsalin_device_id, or else takes the MD5 of a string joined from a telephony id or
 * Android ID, model, brand, board, serial or fingerprint and screen size, and stores that hash.
 * initAdId reads the ad id on an IO thread through a caller-supplied OnAdIdListener, keeps it only
 * if googAdidIsNomal accepts it, then sets adidHasRed and notifies the listeners queued by
 * setAdIdLoadListener. getAdvertisingId uses the ad id only if initAdId has already set it, so
 * needDelayedTime gives callers a delay of at most 500 ms while that read is pending.
 */
package com.evlatro.api.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.belretra.utils.AppUtils;
import cn.belretra.utils.ExtStorageUtils;
import cn.belretra.utils.devices.MobilePhoneInfoUtil;
import cn.belretra.utils.thread.ThreadHelper;

import com.evlatro.api.log.ILog;

import java.io.File;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.syvirex.lib.utils.SimplePreference;

@SuppressWarnings("all")
public class IdDevice {
    private static final String DEVICES_FILE_NAME = ".sys_device";
    /**
     * Together with DEVICES_FILE_NAME this gives the path mini/cache/devices/.sys_device under the
     * directory returned by ExtStorageUtils, as built by getDevicesDir.
     */
    private static final String CACHE_IMAGE_DIR = "mini/cache/devices";

    /**
     * Supplies the raw Google ad id to initAdId; it is called on the IO thread, so it may block.
     */
    public interface OnAdIdListener {
        String getAdId();
    }

    /**
     * Preference key for the last accepted ad id; initAdId rewrites it only when the value
     * changes.
     */
    public static final String REPORT_GOOGLE_ID = "report_google_id";
    /**
     * Upper bound in milliseconds for the delay that needDelayedTime returns.
     */
    private static final long MAX_DELAYED_TIME = 500;
    /**
     * Preference key shared by readDeviceID and saveDeviceID; getDeviceId and getAdvertisingId
     * both write it, so either may see the other's value.
     */
    private static final String TALSALIN_DEVICE_ID = "talsalin_device_id";

    /**
     * Set only by the first initAdId run, while it is still 0; needDelayedTime measures elapsed
     * time from it.
     */
    public static long getGoogADIDStartTime;

    /**
     * Becomes true in initAdId's finally block whether the read succeeded or threw, and is never
     * reset.
     */
    public static volatile boolean adidHasRed = false;
    /**
     * Raw value from the listener; it may be empty or contain only zeros and dashes.
     */
    private static volatile String google_adid = "";

    /**
     * Set only when googAdidIsNomal accepts the raw id; otherwise it stays empty, and
     * getAdvertisingId and isDeviceIdFromAdid treat that as no ad id.
     */
    private static volatile String google_adid_filter = "";

    public static boolean isAdidHasRed() {
        return adidHasRed;
    }

    public interface AdIdLoadListener {
        void onDeviceLoadFinish();
    }

    /**
     * Listeners waiting for the ad id read; the copy-on-write list lets initAdId iterate on the IO
     * thread while other threads add to it.
     */
    private static volatile CopyOnWriteArrayList<AdIdLoadListener> adIdLoadListeners = new CopyOnWriteArrayList<>();

    /**
     * 设置广告ID拉取完成监听
     *
     * @param listener
     */
    public static void setAdIdLoadListener(AdIdLoadListener listener) {
        // The listener is added before the flag check, so a read that finishes right after the add
        // still finds it in the list; if the read is already done, the listener runs at once on
        // the caller's thread and is removed.
        adIdLoadListeners.add(listener);
        // 如果读取广告id结束，则让其执行
        if (adidHasRed) {
            listener.onDeviceLoadFinish();
            adIdLoadListeners.remove(listener);
        }
    }

    public static String getDeviceId(Context context) {
        // A stored id ends the method, and every computed id is saved, so later calls return the
        // same value until the preference changes.
        String deviceId = readDeviceID(context);
        StringBuffer sbDeviceId = new StringBuffer();
        if (deviceId != null && !TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        try {
            // Each source has its own try block, so a failure such as a missing phone permission
            // only skips that part and the rest still go into the string.
            deviceId = getIMIEStatus(context);
        } catch (Exception e) {

        }
        try {
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getAndroidID(context);
            }
        } catch (Exception e) {

        }
        try {
            // An empty Android ID, or one equal to this fixed value, is replaced by getDevUUID.
            sbDeviceId.append(TextUtils.isEmpty(deviceId) || TextUtils.equals("9774d56d682e549c", deviceId)
                    ? getDevUUID(context)
                    : deviceId);
        } catch (Exception e) {

        }
        try {
            sbDeviceId.append(getSystemModel());
        } catch (Exception e) {

        }
        try {
            sbDeviceId.append(getDeviceBrand());
        } catch (Exception e) {

        }
        try {
            sbDeviceId.append(getDeviceBoand());
        } catch (Exception e) {

        }
        try {
            // The serial is used when one can be read; Build.FINGERPRINT takes its place when
            // getSerialNumber returns an empty string.
            String serialNumberDeviceId = getSerialNumber();
            if (!TextUtils.isEmpty(serialNumberDeviceId)) {
                sbDeviceId.append(serialNumberDeviceId);
            } else {
                sbDeviceId.append(Build.FINGERPRINT);
            }
        } catch (Exception e) {

        }


        try {
            sbDeviceId.append(MobilePhoneInfoUtil.getWindowWidth(context) + "");
        } catch (Exception e) {

        }

        try {
            sbDeviceId.append(MobilePhoneInfoUtil.getWindowHeigh(context) + "");
        } catch (Exception e) {

        }

        // A random UUID is used only if nothing could be appended, so the hash is never taken of
        // an empty string.
        if (sbDeviceId.length() <= 0) {
            sbDeviceId.append(UUID.randomUUID().toString().replace("-", ""));
        }

        // getMD5 returns 32 lowercase hex characters, or an empty string if hashing fails.
        String result = getMD5(sbDeviceId.toString(), false);
        if (sbDeviceId.length() > 0) {
            saveDeviceID(result, context);
        }
        return result;
    }


    public static String readDeviceID(Context context) {
        String deviceId = null;
        // Any context that is not the Application is swapped for AppUtils.getApplication(), so
        // reads and writes go to the same preference store; the result is null when nothing has
        // been saved.
        if (!(context instanceof Application)) {
            context = AppUtils.getApplication();
        }
        deviceId = SimplePreference
                .getInstance(context)
                .getString(TALSALIN_DEVICE_ID, null);
        return deviceId;
    }

    @SuppressLint("MissingPermission")
    private static String getIMIEStatus(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    private static String getAndroidID(Context context) {
        String androidId = Settings.Secure.getString(
                context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    /**
     * API 28 and up use Build.getSerial(), API 25 to 27 read Build.SERIAL, and older versions read
     * the system property ro.serialno by reflection; any exception leaves the empty string.
     */
    public static String getSerialNumber() {
        String serial = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                serial = Build.getSerial();
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                serial = Build.SERIAL;
            } else {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                serial = (String) get.invoke(c, "ro.serialno");
            }
        } catch (Exception e) {

        }
        return serial;
    }

    public static void saveDeviceID(String id, Context context) {
        if (!(context instanceof Application)) {
            context = AppUtils.getApplication();
        }
        // apply() writes in the background, so a read on the same SimplePreference instance right
        // afterwards is expected to see the value.
        SimplePreference
                .getInstance(context)
                .edit()
                .putString(TALSALIN_DEVICE_ID, id)
                .apply();
    }


    /**
     * Hashes the UTF-8 bytes and writes each byte as two lowercase hex digits; for example byte -1
     * becomes 255 and "ff", and byte 10 becomes "0a". Any exception, including a null input,
     * returns an empty string.
     */
    public static String getMD5(String password, boolean change) {
        String result = "";
        try {
            MessageDigest sig = MessageDigest.getInstance("MD5");
            sig.update(password.getBytes("utf-8"));

            byte[] b = sig.digest();
            int i;
            StringBuffer buffer = new StringBuffer("");

            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(i));
            }
            result = buffer.toString();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Uses the same two-digit conversion as getMD5, then upper- or lowercases the whole string
     * depending on capitalFlag.
     */
    public static String bytesToHex(byte[] bytes, boolean capitalFlag) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        if (capitalFlag == true) {
            return md5str.toString().toUpperCase();
        } else {
            return md5str.toString().toLowerCase();
        }
    }

    /**
     * Creates the directory if it is missing, but only returns the File for the device file
     * without creating it.
     */
    private static File getDevicesDir(Context context) {
        File dir = ExtStorageUtils.getExternalStorageDirectory(context);
        dir = new File(dir, CACHE_IMAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File newFile = new File(dir, DEVICES_FILE_NAME);

        return newFile;
    }

    /**
     * In-process cache for getAdvertisingId; once it is non-empty, no storage is read again until
     * the process restarts.
     */
    private static String mDeviceId = "";

    /**
     * The order is: cached value, then a stored 32-character id that is not the all-zero hash,
     * then talsalin_dtoken, then the MD5 of a valid Google ad id, and last the MD5 of two random
     * UUIDs. The result is cached in mDeviceId for the life of the process.
     */
    public static String getAdvertisingId(Context context) {
        if (!TextUtils.isEmpty(mDeviceId)) {
            return mDeviceId;
        }
        String deviceId = readDeviceID(context);
        // Only a 32-character value is accepted, and it must not equal either hash of the zero
        // UUID; it is then lowercased.
        if (deviceId != null && !TextUtils.isEmpty(deviceId) && deviceId.length() == 32 && !allZeroMd5(deviceId)) {
            mDeviceId = deviceId.toLowerCase();
            return mDeviceId;
        }
        SimplePreference sp = SimplePreference.getInstance(context);
        deviceId = sp.getString("talsalin_dtoken", "");
        // Values that ExtStorageUtils.isMessyCode flags are skipped, as are values that are not 32
        // characters long.
        if (deviceId != null && !TextUtils.isEmpty(deviceId) && !ExtStorageUtils.isMessyCode(deviceId)) {
            if (deviceId.length() == 32 && !allZeroMd5(deviceId)) {
                mDeviceId = deviceId.toLowerCase();
                return mDeviceId;
            }
        }
        if (!TextUtils.isEmpty(getGoogleAdidFilter())) {
            mDeviceId = getMD5(getGoogleAdidFilter(), false);
            mDeviceId = mDeviceId.toLowerCase();
            // Saved under talsalin_device_id, so the first branch returns it in the next process.
            saveDeviceID(mDeviceId, context);
            return mDeviceId;
        }
        try {
            UUID uuid1 = UUID.randomUUID();
            UUID uuid2 = UUID.randomUUID();
            String uuid3 = uuid1.toString() + uuid2.toString();
            String data = getMD5(uuid3, false);
            data = data.toLowerCase();
            // The random id is saved under talsalin_dtoken, which the second branch reads in later
            // processes; if hashing failed, mDeviceId is empty and the next call starts over.
            SimplePreference.putString("talsalin_dtoken", data, context);
            mDeviceId = data;
        } catch (Exception e) {

        }
        if (mDeviceId == null) {
            mDeviceId = "";
        }
        return mDeviceId;
    }

    /**
     * Calls getAdvertisingId, which may create and save an id. It returns true only when that id
     * equals the lowercase MD5 of the accepted ad id.
     */
    public static boolean isDeviceIdFromAdid() {
        String mDeviceId = getAdvertisingId(AppUtils.getApplication());
        if (TextUtils.isEmpty(mDeviceId)) {
            return false;
        }
        if (TextUtils.isEmpty(google_adid_filter)) {
            return false;
        }
        String googleAdidMd5 = IdDevice.getMD5(google_adid_filter, false);
        if (TextUtils.isEmpty(googleAdidMd5)) {
            return false;
        }
        return googleAdidMd5.toLowerCase().equals(mDeviceId);
    }

    public static void initAdId(Context context, OnAdIdListener listener) {
        // Runs on an IO thread, so google_adid_filter and adidHasRed are written off the caller's
        // thread, which is why they are volatile.
        ThreadHelper.runIO(() -> {
            try {
                if (getGoogADIDStartTime == 0) {
                    getGoogADIDStartTime = System.currentTimeMillis();
                }
                // A null listener gives an empty ad id, and the read still counts as finished.
                google_adid = listener != null ? listener.getAdId() : "";
                if (!TextUtils.isEmpty(google_adid) && googAdidIsNomal(google_adid)) {
                    google_adid_filter = google_adid;
                    // The preference is written only when the accepted id differs from the stored
                    // one.
                    if (!TextUtils.equals(google_adid, SimplePreference.getString(REPORT_GOOGLE_ID, "", context))) {
                        SimplePreference.putString(REPORT_GOOGLE_ID, google_adid, context);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block makes sure waiting listeners are notified and released even if
                // getAdId throws.
                adidHasRed = true;
                for (AdIdLoadListener adIdLoadListener : adIdLoadListeners) {
                    if (adIdLoadListener != null) {
                        adIdLoadListener.onDeviceLoadFinish();
                    }
                }
                // Clearing the list means a listener is notified once; listeners registered later
                // are called directly by setAdIdLoadListener.
                adIdLoadListeners.clear();
            }
        });

    }

    /**
     * Returns the raw id, which googAdidIsNomal may not have accepted; use getGoogleAdidFilter for
     * the accepted value.
     */
    public static String getGoogleAdId() {
        if (google_adid == null) {
            google_adid = "";
        }
        return google_adid;
    }

    public static String getGoogleAdidFilter() {
        return google_adid_filter;
    }


    /**
     * Strips dashes and zeros and accepts the id if any character is left; for example
     * "00000000-0000-0000-0000-000000000000" becomes empty and is rejected, while "0a00-..." keeps
     * "a" and is accepted.
     */
    public static boolean googAdidIsNomal(String google_adid) {
        if (TextUtils.isEmpty(google_adid)) {
            return false;
        }
        if (google_adid.contains("-")) {
            google_adid = google_adid.replace("-", "");
        }
        if (google_adid.contains("0")) {
            google_adid = google_adid.replace("0", "");
        }
        return google_adid.length() == 0 ? false : true;
    }


    /**
     * Returns true if the input exactly equals the lowercase MD5 of the zero UUID, written either
     * with or without dashes.
     */
    public static boolean allZeroMd5(String md5Data) {
        String md5 = getMD5("00000000-0000-0000-0000-000000000000", false);
        if (TextUtils.equals(md5Data, md5)) {
            return true;
        }
        String md5Allzero = "00000000-0000-0000-0000-000000000000";
        md5Allzero = md5Allzero.replace("-", "");
        md5 = getMD5(md5Allzero, false);
        if (TextUtils.equals(md5Data, md5)) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 once the read finished or an accepted id exists; otherwise it returns the time
     * elapsed since the read started, capped by returning 0 past 500 ms. For example, a call 200
     * ms after the start returns 200, and a call at 600 ms returns 0. If initAdId never ran, the
     * start time is 0 and the large elapsed time also gives 0.
     */
    public static long needDelayedTime() {
        if (adidHasRed || !TextUtils.isEmpty(getGoogleAdidFilter())) {
            return 0;
        }
        long delayedTime = System.currentTimeMillis() - getGoogADIDStartTime;
        if (delayedTime > MAX_DELAYED_TIME) {
            return 0;
        }
        return delayedTime;
    }

    private static String uniqueId = "";

    /**
     * When uniqueId is null, builds a UUID whose high 64 bits are the Android ID's hashCode and
     * whose low 64 bits combine the telephony id's hashCode shifted left by 32 with the board's
     * hashCode; otherwise it returns the cached uniqueId.
     */
    public static String getDevUUID(Context context) {
        if (uniqueId == null) {
            String m_szDevIDShort = "" + ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            String m_szLnPlatformNumberShort = "" + Build.BOARD;
            String m_szAndroidID = "" + Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);

            if (TextUtils.isEmpty(m_szAndroidID)) {
                m_szAndroidID = Build.FINGERPRINT;
            }
            if (TextUtils.isEmpty(m_szDevIDShort)) {
                m_szDevIDShort = getSerialNumber();
            }
            long m_szLongID = (long) m_szDevIDShort.hashCode() << 32
                    | m_szLnPlatformNumberShort.hashCode();

            UUID uuid = new UUID(m_szAndroidID.hashCode(), m_szLongID);
            uniqueId = uuid.toString();
        }
        return uniqueId;
    }

    public static String getSystemVersion() {
        String version = Build.VERSION.RELEASE;
        return version;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemDevice() {
        return Build.DEVICE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceBoand() {
        return Build.BOARD;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Unlike getMD5, this hashes with the platform default charset and catches only
     * NoSuchAlgorithmException, which it logs; a null input throws.
     */
    public static String MD5(String password) {
        String result = "";
        try {
            MessageDigest sig = MessageDigest.getInstance("MD5");
            sig.update(password.getBytes());
            byte[] b = sig.digest();
            int i;
            StringBuffer buffer = new StringBuffer("");

            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(i));
            }
            result = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            ILog.e("MD5Utils", e.getMessage());
        }
        return result;
    }
}
