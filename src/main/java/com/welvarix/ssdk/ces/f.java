/*
 * Shared single instance that gathers device and app details on request and passes app, channel
 * and user identifiers to a.meta. The static factory a(Context, String, int, int, int) builds the
 * instance once under a class lock. It falls back to the current Application when no context is
 * given, and it sets the status that d() reads. A new instance passes package and storage paths to
 * a.meta once per process, reuses or creates a random "iid" kept in preferences, and hands a c
 * task to d.a. Afterwards a(int, Object) returns a value chosen by numeric id, while the
 * synchronized setters forward only changed values and then call b0.c().
 */
package com.welvarix.ssdk.ces;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welvarix.ssdk.C;
import com.welvarix.ssdk.D;
import com.welvarix.ssdk.E;
import com.welvarix.ssdk.F;
import com.welvarix.ssdk.G;
import com.welvarix.ssdk.H;
import com.welvarix.ssdk.J;
import com.welvarix.ssdk.M;
import com.welvarix.ssdk.Q;
import com.welvarix.ssdk.S;
import com.welvarix.ssdk.T;
import com.welvarix.ssdk.W;
import com.welvarix.ssdk.b0;
import com.welvarix.ssdk.r;
import com.welvarix.ssdk.y;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

public class f {

    /**
     * Dispatches on infoId. obj is read only for id 132, where it is passed to a(String), and id
     * 236, where it is a property key. Many lookups catch Throwable and turn failure into "" (ids
     * 201, 142, 122) or null (ids 135, 136, 146, 236), so callers must handle both. a_4 must
     * already be set.
     */
    public Object a(int infoId, Object obj) {
        LocaleList localeList;
        int brightness = -1;
        String name;
        Object raw = obj;
        // Example: Wi-Fi on and no ready SIM gives "10". A missing WifiManager or TelephonyManager
        // counts as "0".
        if (infoId == 145) {
            // Wi-Fi enabled flag followed by SIM ready flag
            StringBuilder append = new StringBuilder().append("");
            WifiManager instance = (WifiManager) this.a_4.getApplicationContext().getSystemService("wifi");
            if (instance == null) {
                append.append("0");
            } else {
                append.append(instance.isWifiEnabled() ? "1" : "0");
            }
            TelephonyManager localTM = (TelephonyManager) this.a_4.getSystemService("phone");
            if (localTM == null || localTM.getSimState() != 5) {
                append.append("0");
            } else {
                append.append("1");
            }
            return append.toString();
        }else if (infoId != 123) {
            if (infoId != 121) {
                if(infoId == 144) {
                    return G.a(this.a_4).b();
                }
                if(infoId == 140) {
                    return G.a(this.a_4).c();
                }
                if(infoId == 134) {
                    return H.a(this.a_4).b();
                }
                if(infoId == 132) {
                    a((String) raw);
                } else if (infoId == 133) {
                    String extra = null;
                    try {
                        JSONObject extraJson = new JSONObject();
                        // Copies the map stored by a(HashMap), turning null values into "". If no
                        // map was stored, or a key is not a String, the exception is swallowed and
                        // "{}" is returned.
                        for (Map.Entry entry : (Set<Map.Entry>) j.entrySet()) {
                            if (entry.getValue() == null) {
                                extraJson.put((String) entry.getKey(), "");
                            } else {
                                extraJson.put((String) entry.getKey(), entry.getValue());
                            }
                        }
                        extra = extraJson.toString();
                    } catch (Throwable th) {
                    }
                    if (extra != null) {
                        extra = extra.trim();
                    } else {
                        extra = "{}";
                    }
                    return extra;
                }else if (infoId == 135) {
                    // SHA-1 fingerprint of the signing certificate, colon separated
                    try {
                        // Reads the first signer only. An empty or absent signatures array throws,
                        // and the catch returns null.
                        byte[] signature = this.a_4.getPackageManager().getPackageInfo(this.a_4.getPackageName(), 64).signatures[0].toByteArray();
                        MessageDigest digest = MessageDigest.getInstance("SHA1");
                        if (digest != null) {
                            byte[] hash = digest.digest(signature);
                            StringBuilder builder = new StringBuilder();
                            for (byte value : hash) {
                                // OR with 0x100 forces three hex digits, so substring(1,3) keeps
                                // two with any leading zero. Byte 0x0A becomes 0x10A, "10a", then
                                // "0A"; byte -1 becomes 0x1FF, then "FF".
                                builder.append(Integer.toHexString(value & 0xff | 0x100).substring(1, 3).toUpperCase());
                                builder.append(":");
                            }
                            // Drops the trailing colon, so a 20-byte SHA-1 digest gives 20 pairs
                            // joined by 19 colons.
                            return builder.substring(0, builder.length() - 1);
                        }
                    } catch (Throwable th) {
                    }
                    return null;
                }else if (infoId == 136) {
                    try {
                        // Unlike most ids, this returns the raw certificate bytes rather than a
                        // String.
                        return this.a_4.getPackageManager().getPackageInfo(this.a_4.getPackageName(), 64).signatures[0].toByteArray();
                    } catch (Throwable th) {
                        return null;
                    }
                }else if (infoId == 201) {
                    Context context = this.a_4;
                    String androidID = null;
                    try {
                        androidID =  Settings.Secure.getString(context.getContentResolver(), "android_id");
                    } catch (Throwable th) {
                    }
                    if (androidID != null) {
                        androidID = androidID.trim();
                    } else {
                        androidID = "";
                    }
                    return androidID;
                }else if(infoId == 126) {
                    return D.a(this.a_4);
                }else if(infoId == 142) {
                    String path =  null;
                    try {
                        path = this.a_4.getPackageResourcePath();
                    } catch (Throwable th) {
                    }
                    if (path != null) {
                        path = path.trim();
                    } else {
                        path = "";
                    }
                    return path;
                }else if(infoId == 143) {
                    return F.b(this.a_4);
                }else if(infoId == 122) {
                    String tzName =  null;
                    try {
                        // Uses the short, non-daylight display name of the default time zone.
                        tzName =  TimeZone.getDefault().getDisplayName(false, 0);
                    } catch (Throwable th) {
                    }
                    if (tzName != null) {
                        tzName = tzName.trim();
                    } else {
                        tzName = "";
                    }
                    return tzName;
                }else if(infoId == 146) {
                    try {
                        return r.b();
                    } catch (Throwable th) {
                        return null;
                    }
                }else if(infoId == 236) {
                    // This cast sits outside the try, so a non-String obj throws
                    // ClassCastException to the caller.
                    String key = (String) raw;
                    String result = null;
                    try {
                        // Calls SystemProperties.get(String) through reflection; a missing class
                        // or method, or any failure inside, yields null.
                        result = (String) Class.forName("android.os.SystemProperties").getDeclaredMethod("get", new Class[]{String.class}).invoke(null, new Object[]{key});
                    } catch (Throwable th) {
                    }
                    return result;
                }else if(infoId == 202) {
                    // Ids 202, 128 and 125 return "" and id 124 returns "[]" without any lookup.
                    return "";
                }else if(infoId == 120) {
                    return C.b();
                }else if(infoId == 131) {
                    return b0.a();
                }else if(infoId == 128) {
                    return "";
                }else if(infoId == 125) {
                    return "";
                }else if(infoId == 124) {
                    return "[]";
                }else if(infoId == 141) {
                    Context context2 = this.a_4;
                    if (context2 != null) {
                        try {
                            // brightness stays -1 when the context is null, the setting is absent
                            // or the read fails, and is returned as a string such as "-1".
                            brightness = Settings.System.getInt(context2.getContentResolver(), "screen_brightness", -1);
                        } catch (Throwable th) {
                        }
                    }
                    return String.valueOf(brightness);
                }else if(infoId == 129) {
                    return E.b(this.a_4);
                }
            } else if (Build.VERSION.SDK_INT >= 24) {
                localeList = LocaleList.getDefault();
                name = localeList.get(0).getLanguage();
                return name;
            } else {
                name = Locale.getDefault().getLanguage();
                return name;
            }
        } else {
            name = F.a(this.a_4);
            return name;
        }
        // Reached by id 132 and by any id that no branch matches.
        return null;
    }
    /**
     * Called only from the factory, which then sets c and d_3 before running a(Context).
     */
    private f(Context ctx, String utdid) {
        this.e = null;
        this.f = null;
        this.a_4 = ctx;
        this.b = utdid;
    }

    /**
     * Status returned by d(): starts at 1, becomes 4 when no context is found, 0 after a new
     * instance is built, or result.a when S.a returns non-null.
     */
    private static int k = 1;

    public static int d() {
        return k;
    }

    public static f e() {
        return h;
    }

    /**
     * The volatile field plus the double check in the factory means at most one instance is
     * created.
     */
    private static volatile f h = null;
    /**
     * Static once-only flag for a(Context); it is set only after all metadata steps finish.
     */
    private static boolean i = false;
    public Context a_4;
    /**
     * Holds the non-null result of S.a when no instance is built; exposed through f().
     */
    private static Q l = null;
    private int c;
    private int d_3;

    public static Q f() {
        return l;
    }
    /**
     * Returns null when no context can be found or when S.a returns non-null. In both cases h
     * stays null, so a later call tries again. Once h exists, later calls ignore their arguments
     * and return it.
     */
    public static f a(Context ctx, String utdid, int channel, int productId, int mode) {
        if (h == null) {
            synchronized (f.class) {
                if (h == null) {
                    Context applicationContext;
                    if (ctx == null) {
                        Application application;
                        try {
                            // With no context given, the current Application is fetched
                            // reflectively from ActivityThread; any failure leaves it null.
                            application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication", null).invoke(null, new Object[0]);
                        } catch (Throwable th) {
                            application = null;
                        }
                        applicationContext = application == null ? null : application.getApplicationContext();
                    } else {
                        applicationContext = ctx;
                    }
                    if (applicationContext == null) {
                        k = 4;
                        return null;
                    }
                    J.a = channel;
                    Context context = applicationContext;
                    Q result = S.a(context, "nms");
                    if (result == null) {
                        h = new f(context, utdid);
                        // c and d_3 must be set before a(Context), because that method passes c to
                        // a.meta under id 114.
                        h.c = productId;
                        h.d_3 = mode;
                        h.a(context);
                        String iid = "";
                        // Reuses the stored "iid". When it is absent, a random UUID is generated
                        // and committed. If T.a returns null, the UUID is used but never saved, so
                        // each start makes a new one.
                        SharedPreferences p = T.a(context);
                        if (p != null) {
                            iid = p.getString("iid", "");
                        }
                        if (TextUtils.isEmpty(iid)) {
                            String randomUUID = UUID.randomUUID().toString();
                            SharedPreferences p2 = T.a(context);
                            if (p2 != null) {
                                p2.edit().putString("iid", randomUUID).commit();
                            }
                            iid = randomUUID;
                        }
                        if (!TextUtils.isEmpty(iid)) {
                            a.meta(104, null, iid);
                        }
                        y.b(context);
                        k = 0;
                        com.welvarix.ssdk.d.a(new c());
                    } else {
                        k = result.a;
                        l = result;
                    }
                }
            }
        }
        return h;
    }

    /**
     * Stores appKey in e and channel in f. b(String) later skips an app key equal to e, and
     * d(String) compares device tokens against the same f. Both the channel and device tokens go
     * through meta id 112. Any failure after the meta calls is swallowed.
     */
    public void a(String pubId, String appKey, String channel, String dyToken){
        this.e = appKey;
        this.f = channel;
        a.meta(113, null, pubId);
        a.meta(112, null, channel);
        a.meta(103, null, appKey);
        a.meta(111, null, dyToken);
        try {
            M.b();
            b0.a(this.a_4, b,  new d(this));
            a("CZL-L1st");
        } catch (Throwable t) {
        }
    }

    /**
     * Returns the current app key, or null before the factory has built an instance.
     */
    public static String c() {
        if (h != null) {
            return h.e;
        }
        return null;
    }
    /**
     * Static map stored by a(HashMap) and serialized by id 133. It stays null until set.
     */
    private static Map j = null;

    public static String b(){
        if(h != null){
            return h.b;
        }
        return null;
    }

    /**
     * A null map is ignored and the previous one is kept. The map is stored by reference, so later
     * changes to it show up in id 133.
     */
    public void a(HashMap data){
        if(data != null) {
            j = data;
        }
    }

    /**
     * e holds the current app key, f the last channel or device token, and g the last user id. b,
     * c and d (String) compare against these to skip repeats.
     */
    private String e = null;
    private String f = null;
    private String g = null;

    /**
     * The utdid given to the factory, returned by the static b().
     */
    private String b;

    /**
     * An empty or unchanged key is ignored; otherwise meta id 103 is recorded, b0.c() runs, and
     * then e is updated.
     */
    public synchronized void b(String appKey){
        if(!TextUtils.isEmpty(appKey) && !appKey.equals(this.e)){
            a.meta(103, null, appKey);
            b0.c();
            this.e = appKey;
        }
    }
    /**
     * Same guard as b(String), using g and meta id 111, but g is updated before b0.c().
     */
    public synchronized void c(String userId){
        if(!TextUtils.isEmpty(userId) && !userId.equals(this.g)){
            a.meta(111, null, userId);
            this.g = userId;
            b0.c();
        }
    }
    /**
     * Same guard using f, so a device token equal to the stored channel is skipped. It records
     * meta id 112 and updates f before b0.c().
     */
    public synchronized void d(String deviceToken){
        if(!TextUtils.isEmpty(deviceToken) && !deviceToken.equals(this.f)){
            a.meta(112, null, deviceToken);
            this.f = deviceToken;
            b0.c();
        }
    }

    /**
     * Only the name "CZL-L1st" schedules a g task 10000 ms later, and only when W.a().c() returns
     * a handler. Every name then hands an e task to d.a and calls y.a(). Any exception is
     * swallowed.
     */
    public void a(String taskName) {
        try {
            if ("CZL-L1st".equals(taskName)) {
                Handler handler = W.a().c();
                if (handler != null) {
                    handler.postDelayed(new g(this.a_4, taskName), 10000);
                }
            }
            com.welvarix.ssdk.d.a(new e(this));
            y.a();
        } catch (Throwable th) {
        }
    }

    /**
     * Runs once per process: the static i is set only after meta ids 101, 102, 105 to 110 and 114
     * are passed. An exception before that leaves i false, so a later call repeats every step.
     * Each lookup that throws or returns null is passed as an empty string.
     */
    private void a(Context context2) {
        try {
            if (context2 != null) {
                if (!i) {
                    a.meta(101, null, "1");
                    a.meta(102, null, b);
                    a.meta(114, null, c);
                    a.meta(105, null, "" + com.welvarix.ssdk.d.a(context2));
                    String pn = null;
                    try {
                        pn = context2.getPackageName();
                    } catch (Throwable r3) {
                    }
                    StringBuilder sb = new StringBuilder();
                    String str = "";
                    // str stays "" here, so the next steps can use it as the fallback for a null
                    // path.
                    pn = pn == null ? str : pn.trim();
                    a.meta(106, null, sb.append(pn).toString());
                    StringBuilder append = new StringBuilder().append(""); try {
                        pn = context2.getFilesDir().getAbsolutePath();
                    } catch (Throwable r31) {
                        pn =  null;
                    }
                    pn = pn == null ? str : pn.trim();
                    a.meta(107, null,  append.append(pn).toString());
                    StringBuilder append2 = new StringBuilder().append("");
                    try {
                        pn = context2.getApplicationInfo().sourceDir;
                    } catch (Throwable r312) {
                        pn = null;
                    }
                    pn = pn == null ? str : pn.trim();
                    a.meta(108, null,  append2.append(pn).toString());
                    StringBuilder append3 = new StringBuilder().append("");
                    try {
                        pn = Environment.getExternalStorageDirectory().getAbsolutePath();
                    } catch (Throwable r313) {
                        pn = null;
                    }
                    pn = pn == null ? str : pn.trim();
                    a.meta(109, null,  append3.append(pn).toString());
                    StringBuilder append4 = new StringBuilder().append("");
                    try {
                        pn = Environment.getDataDirectory().getPath();
                    } catch (Throwable r314) {
                        pn = null;
                    }
                    // Unlike the earlier steps, this writes the trimmed data directory path into
                    // str itself, since str is not needed afterwards.
                    if (pn != null) {
                        str = pn.trim();
                    }
                    a.meta(110, null,  append4.append(str).toString());
                    i = true;
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Hands a new e task to d.a, like a(String) but with no delayed task and no y.a() call.
     */
    public void a() {
        com.welvarix.ssdk.d.a(new e(this));
    }

}
