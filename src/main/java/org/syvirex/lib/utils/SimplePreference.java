/*
 * Keeps one process-wide SharedPreferences file, named after the package with a "_preferences"
 * suffix and opened in private mode. Each static helper first fetches the shared instance through
 * getInstance and then reads or writes one key. Writes go through a fresh Editor and apply, so a
 * read that follows sees the new value at once. The disk write finishes in the background, and no
 * result is reported.
 */
package org.syvirex.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default SharedPreferences, read and written by key, statically or through the
 * instance.
 */
public class SimplePreference {

    /**
     * Marked volatile so a thread that skips the lock in getInstance never sees a half-built
     * instance.
     */
    private static volatile SimplePreference sInstance;
    private final SharedPreferences mPreferences;

    private SimplePreference(Context context) {
        mPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static SimplePreference getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SimplePreference.class) {
                // The second check inside the lock stops two racing threads from each building an
                // instance. Only the first caller's application context is kept, so no activity
                // stays referenced, and every later context is ignored.
                if (sInstance == null) {
                    sInstance = new SimplePreference(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    /**
     * Each call returns a new Editor, and its changes are stored only after apply or commit on it.
     */
    public SharedPreferences.Editor edit() {
        return mPreferences.edit();
    }

    public static String getString(String key, String defValue, Context context) {
        return getInstance(context).getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return getInstance(context).mPreferences.getBoolean(key, defValue);
    }

    public static void putString(String key, String value, Context context) {
        getInstance(context).edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value, Context context) {
        getInstance(context).edit().putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value, Context context) {
        getInstance(context).edit().putBoolean(key, value).apply();
    }
}
