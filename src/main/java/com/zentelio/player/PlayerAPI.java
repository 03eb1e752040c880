/*
 * Static entry points for storage paths, locale, and real screen size, all based on the Activity
 * passed to InitEngine. InitEngine must be called first. It stores the Activity, initializes
 * FileHelper, registers a BatteryHelper and records the package name, and only the first call does
 * this work.
 */
package com.zentelio.player;

import android.app.Activity;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.util.Locale;

public class PlayerAPI {
	
	private static final File parentPath = Environment.getExternalStorageDirectory();			//获取根目录
	private static Activity s_Activity = null;
	private static String s_PackageName;
	
	private static boolean sInited = false;
	
	/**
	 * sInited is set after the block, so later calls, even with another Activity, change nothing.
	 */
	public static void InitEngine(Activity activity) {		
		if(!sInited) {
			s_Activity = activity;
			
			FileHelper.Init(activity);
			
			// 向系统注册电池事件
			BatteryHelper helper = new BatteryHelper();
			helper.RegistBatter(s_Activity);
			
			s_PackageName = s_Activity.getApplicationInfo().packageName;
		}
		sInited = true;
	}
	
	public static String GetLogFileDir() {
		return FileHelper.GetLogFileDir();
	}
	
	public static String GetAssetFileDir() {
		return FileHelper.GetAssetDir();
	}
	
	public static String GetStorageDir() {
		return FileHelper.GetStorageDir().getPath();
	}
	
	/**
	 * Returns the internal files directory from getFilesDir, the same one GetStorageDir falls back
	 * to when external storage isn't mounted.
	 */
	public static String GetInternalCacheDir() {
		return s_Activity.getFilesDir().getPath();
	}
	public static String GetCacheDir() {
		return FileHelper.GetCacheDir().getPath();
	}
	
	public static Activity GetActivity() {
		return s_Activity;
	}

	public static String SystemLanguage() {
		return Locale.getDefault().getLanguage();
	}
	
	public static String GetCountry() {
		return Locale.getDefault().getCountry();
	}

    public static int GetScreenWidth() {
        int width = 0;
        DisplayMetrics metrics = new DisplayMetrics();

        // getRealMetrics reports the full display including system bars, so the value can exceed
        // the app window's width, and it follows the current rotation.
        s_Activity.getWindowManager().getDefaultDisplay().getRealMetrics( metrics );
        width = metrics.widthPixels;
        Log.i("GameBaseActivity", "_getScreenWidth"+width);

        return width;
    }

    public static int GetScreenHeight() {
        int height = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        s_Activity.getWindowManager().getDefaultDisplay().getRealMetrics( metrics );
        height = metrics.heightPixels;
        Log.i("GameBaseActivity", "_getScreenHeight"+height);

        return height;
    }
}
