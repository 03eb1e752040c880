/*
 * Reports device facts: OS version, country, screen size, RAM, storage, SIM operator, phone type
 * and whether the device is a particular foldable. Most methods query an Android service or StatFs
 * on each call and return an empty string, -1, 0 or a fixed number on failure instead of throwing.
 * Screen width and height, total RAM (two forms) and total storage in kB are cached in static
 * fields after the first usable value and never refreshed. The foldable flag is computed once,
 * when the class loads, from the Build model, device and manufacturer.
 */
package cn.belretra.utils.devices;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.os.ConfigurationCompat;

import cn.belretra.utils.AppUtils;
import cn.belretra.utils.ExtStorageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取手机信息
 * 
 */
@SuppressLint({ "NewApi", "SdCardPath" })
public class MobilePhoneInfoUtil {
	private static final String TAG="MobilePhoneInfoUtil";
	// -1 means /proc/meminfo has not yet given a value; GetRAM stores the first positive number
	// here and returns it on later calls.
	private static long ram = -1;
	// Created on first use and reused by getAvailableRAM; the MemoryInfo object is refilled on
	// every call.
	private static ActivityManager mActivityManager = null;
	private static ActivityManager.MemoryInfo mMemoryInfo = null;
	// Scans every installed package in order and returns the versionCode of the first exact,
	// case-sensitive name match, or -1 if none matches; a null name matches nothing.
	public static  int getPackageInfo( Context context,String PackageNname){
		PackageManager manager = context.getPackageManager();
	
		List<PackageInfo> pinfo = manager.getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			if(pinfo.get(i).packageName.equals(PackageNname)){
				String packname = pinfo.get(i).packageName;
				int versionCode = pinfo.get(i).versionCode;
				String versionName = pinfo.get(i).versionName;
				Log.e("Schemal", "packageName(应用包名):" + packname
						+ "       versionCode（版本号）:" + versionCode
						+ "      versionName（版本名）:" + versionName);
				return versionCode;}
		}
		
		return -1;
	}

	/**
	 * 获取系统版本
	 * 
	 * @return
	 */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	@SuppressLint("MissingPermission")
	public static String getCountryBySIM(Context c) {
		// Without READ_PHONE_STATE the SIM is never queried and the system locale's country is
		// returned.
		if (ActivityCompat.checkSelfPermission(c, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return getLocale().getCountry();
		}else{
			TelephonyManager telephonyManager = (TelephonyManager) c
					.getSystemService(Context.TELEPHONY_SERVICE);
			String country = telephonyManager.getSimCountryIso();
			// An empty or null SIM country also falls back to the locale's country.
			if (!TextUtils.isEmpty(country)) {
				return country;
			} else {
				return getLocale().getCountry();
			}
		}
	}

	// Reads the system-wide configuration, not the app's resources, so an app-level locale
	// override has no effect; the first locale in the list wins, and any exception falls back to
	// the JVM default locale.
	private static Locale getLocale() {
		Locale defaultLocale;
		try {
			Configuration conf = Resources.getSystem().getConfiguration(); // 获取设置对象

			defaultLocale = ConfigurationCompat.getLocales(conf).get(0);
		} catch (Exception e) {
			defaultLocale = Locale.getDefault();
		}
		return defaultLocale;
	}

	/**
	 * 获得手机屏幕的宽度
	 * 
	 * @param context
	 * @return
	 */
	private static int width = 0;
	// Zero is the 'not cached' mark: a failed lookup or a zero width is retried on the next call,
	// while the first non-zero width is kept for the process even if display metrics later change.
	@SuppressWarnings("deprecation")
	public static int getWindowWidth(Context context) {
		if (width!=0)
			return width;
		try {
			
			DisplayMetrics dm = new DisplayMetrics();

			dm = context.getResources().getDisplayMetrics();

			width = dm.widthPixels;

		} catch (Exception ex) {
		}
		return width;
	}

	/**
	 * 获得手机的屏幕的高度
	 * 
	 * @param context
	 * @return
	 */
	private static int height = 0;
	@SuppressWarnings("deprecation")
	public static int getWindowHeigh(Context context) {
		// Same caching rule as getWindowWidth: zero means not cached, and the first non-zero
		// height is kept.
		if (height!=0)
			return height;
		try {
			DisplayMetrics dm = new DisplayMetrics();

			dm = context.getResources().getDisplayMetrics();

			height = dm.heightPixels;

		} catch (Exception ex) {
		}
		return height;
	}
	
	/**
	 * 获取剩余的RAM的大小
	 * 
	 * @return
	 */
	public static long getAvailableRAM() {
		try {
			// Uses the application context from AppUtils, so no Context parameter is needed.
			if (mActivityManager == null) {
				mActivityManager = (ActivityManager) AppUtils.getApplication().getSystemService(
						Context.ACTIVITY_SERVICE);
			}
			if (mMemoryInfo == null) {
				mMemoryInfo = new ActivityManager.MemoryInfo();
			}
			mActivityManager.getMemoryInfo(mMemoryInfo);
			return mMemoryInfo.availMem;
		} catch (Exception e) {

		}
		// Any failure, including an unavailable application, yields the fixed value 99999999
		// rather than an error.
		return 99999999;
	}

	/**
	 * 获取 RAM 的大小
	 * 
	 * @return
	 */
	public static long GetRAM() {
		// Only a positive value counts as cached; if MemTotal is missing or unreadable, -1 is
		// returned and the file is read again next time.
		if (ram > 0)
			return ram;
		FileReader fr = null;
		try {
			fr = new FileReader("/proc/meminfo");
			BufferedReader buf = new BufferedReader(fr, 1024);

			String line = null;
			while ((line = buf.readLine()) != null) {
				if (line.startsWith("MemTotal:")) {
					// Takes the first digit run on the MemTotal line, e.g. "MemTotal:  3809876 kB"
					// gives 3809876, so the result is in kB as the kernel writes it.
					Matcher m = Pattern.compile("[0-9]+").matcher(line);
					if (m.find()) {
						ram = Long.valueOf(m.group());
						break;
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "GetRAM(): ",  e);
		} finally {
			// Closing the FileReader releases the file behind the BufferedReader; errors from
			// close are ignored.
			if (fr!=null){
				try{
					fr.close();
				} catch (Throwable tt){

				}
				fr = null;
			}
		}
		return ram;
	}

	/**
	 * 获取运营商名称
	 *
	 * @param context
	 * @return
	 */
	public static String getMobileOperatorName(Context context) {
		String operator = "";
		try {
			TelephonyManager iPhoneManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Returns whatever the SIM reports, which may be empty; "" is returned only when the
			// telephony call throws.
			operator = iPhoneManager.getSimOperatorName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return operator;
	}

	/**
	 * 获取运营商id
	 *
	 * @param context
	 * @return
	 */
	public static String getMobileOperatorId(Context context) {
		String operator = "";
		try {
			TelephonyManager iPhoneManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getSimOperator gives the numeric MCC+MNC string; "" if the call throws.
			operator = iPhoneManager.getSimOperator();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return operator;
	}

	public static boolean isPhone(Context context){ 
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
         // Any type other than PHONE_TYPE_NONE counts as a phone, so GSM, CDMA and SIP all return
         // true.
         int type = telephony.getPhoneType(); 
         if(type!= TelephonyManager.PHONE_TYPE_NONE) 
         {  
                  return true;
         }  
         return false; 
    }

	/**
	 * 获取RAM的总大小(无KB、MB、GB)
	 * 
	 * @param context
	 * @return
	 */
	public static String getRamTotalSize(Context context) {

		// An empty RamTotal means not cached, so a failed attempt is retried on the next call.
		if (RamTotal!=null && !RamTotal.isEmpty()) {
			return RamTotal;
		}
		try {

			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

			ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(memInfo);

			long totalMem = memInfo.totalMem;

			// totalMem is in bytes, so the result is kB: 4294967296 / 1024 = 4194304. The long
			// quotient goes through Math.round(float), which yields an int.
			RamTotal = "" + Math.round((totalMem / 1024));
		} catch (Exception ex) {
			RamTotal="";
		} catch (NoSuchFieldError ex) {
			RamTotal="";
		}

		return RamTotal;

	}

	private static  String RamTotal="";
	/**
	 * 获取RAM的总大小(无KB、MB、GB)
	 *
	 * @param context
	 * @return
	 */
	public static String getRamTotalSizeByte(Context context) {

		// Unlike getRamTotalSize, this variant is not cached and returns the raw byte count.
		try {

			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

			ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(memInfo);

			long totalMem = memInfo.totalMem;

			return String.valueOf(totalMem);
		} catch (Exception ex) {
			return "";
		} catch (NoSuchFieldError ex) {
			return "";
		}
	}
	/**
	 * 获取SD卡总大小(KB,无KB、MB、GB)
	 * 
	 * @return
	 */
	public static String getSDTotalSize(Context context) {
		// Empty means not cached; on failure SDTotal stays empty and the next call tries again.
		if (SDTotal!=null && !SDTotal.isEmpty()) {
			return SDTotal;
		}
		try {
			File path = ExtStorageUtils.getExternalStorageDirectory(context);
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();

			// The int getters are widened to long before multiplying: 1000000 blocks * 4096 bytes
			// / 1024 = "4000000" kB, rounded through Math.round(float).
			SDTotal = "" + Math.round((totalBlocks * blockSize / 1024));
		} catch (Exception e) {
		}

		return SDTotal;
	}
	/**
	 * 获取SD卡总大小(byte,无KB、MB、GB)
	 *
	 * @return
	 */
	public static String getSDTotalSizeByte(Context context) {
		// Not cached; uses the long StatFs getters and returns bytes, or "" on any error.
		try {
			File path = ExtStorageUtils.getExternalStorageDirectory(context);
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSizeLong();
			long totalBlocks = stat.getBlockCountLong();

			return String.valueOf(totalBlocks * blockSize);
		} catch (Exception e) {
			return "";
		}
	}
	private static  String SDTotal="";
	/**
	 * 获取SD卡剩余大小(MB,无KB、MB、GB)
	 * 
	 * @param context
	 * @return
	 */
	@SuppressLint("SdCardPath")
	private static int SDTotalRemain=0;
	// Result is in MB: 250000 free blocks * 4096 = 1024000000 bytes, /1024/1024 = 976 after
	// integer division. On failure the value from the last successful call is returned, or 0 if
	// none has succeeded.
	public static int getSDTotalRemainSize(Context context) {
		
		try{
			File path = ExtStorageUtils.getExternalStorageDirectory(context);

	    
	    StatFs stat = new StatFs(path.getPath()); 
	    long blockSize = stat.getBlockSize(); 
	    long availableBlocks = stat.getAvailableBlocks(); 

	    
	    SDTotalRemain = Math.round((availableBlocks * blockSize/1024)/1024);
		}catch(Exception e){}
	    
		return SDTotalRemain;
	}

	/**
	 * 获取SD卡剩余大小
	 *
	 * @param context
	 * @return
	 */
	public static String getSDTotalRemainSizeByte(Context context) {

		try {
			File path = ExtStorageUtils.getExternalStorageDirectory(context);

			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSizeLong();
			long availableBlocks = stat.getAvailableBlocksLong();

			// Free bytes as a decimal string, or "" when the storage directory or StatFs fails.
			return String.valueOf(availableBlocks * blockSize);
		} catch (Exception e) {
			return "";
		}
	}
	
	    // Never returns null; a null Build.MODEL becomes "".
	    public static String getDeviceModel(){
	    	return null != Build.MODEL ? Build.MODEL : "";
		}

	// Huawei foldable devices
	private static final String[] HW_COLLAPSIBLE_MODELS = {
			"TAH-AN00",
			"TAH-N29",
			"TAH-AL00",
			"TAH-AN00m",
			"TAH-N29m",
			"RLI-AN00",
			"RLI-N29",
			"RHA-AN00m",
			"RHA-N29m",
	};

	// Device names of Huawei foldable phones
	private static final String[] HW_COLLAPSIBLE_DEVICES = {
			"HWTAH",
			"HWTAH-C",
			"unknownRLI",
			"unknownRHA",
	};

	// Set once by the static initializer below and never updated afterwards.
	public static boolean isCollapsible;
	static{
		// Runs when the class is first used; both lists are matched case-insensitively against
		// Build.MODEL and Build.DEVICE.
		String model = getDeviceModel();
		String device = Build.DEVICE;
		boolean matchModel = false;				// foldable phone exist in model list
		boolean matchDevice = false;			// foldable phone exist in device list
		for (String hwModel : HW_COLLAPSIBLE_MODELS) {
			if(hwModel.equalsIgnoreCase(model)) {
				matchModel = true;
				break;
			}
		}
		for (String hwDevice : HW_COLLAPSIBLE_DEVICES) {
			if(hwDevice.equalsIgnoreCase(device)){
				matchDevice = true;
				break;
			}
		}
		// The manufacturer must match, and at least one of the model or device matches is enough.
		isCollapsible = "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && (matchModel || matchDevice);

		if(!isCollapsible ) {
			Log.d(TAG,"static initializer()" + ": model = " + model);
			Log.d(TAG,"static initializer()" + ": device = "+ device);
		}
	}

	// A runtime check through a system feature flag, independent of the static model and device
	// lists and of isCollapsible.
	public static boolean isHwFoldableDevice(final Context context) {
		final PackageManager pm = context.getPackageManager();
		return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && pm.hasSystemFeature("com.huawei.hardware.sensor.posture");
	}

}
