/*
 * Collects device and current-process facts. A single shared instance reads this process's /proc
 * status file and the device serial number. The companion's lazy properties each work out a value
 * once, on first access: a hash of the Android ID, the brand and model, the WebView Chrome major
 * version, a tablet flag, the CPU count, and low-end and low-memory flags. Properties that read
 * CommonManager's application context need it set before they are first used. isLowLevelDevice
 * relies on isLowMemoryDevice, which relies on totalMemory.
 */
package com.evlatro.common.util

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.webkit.WebSettings
import com.evlatro.common.CommonManager
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

/**
 * 提供设备信息的获取
 */

class DeviceManager private constructor() {
    /**
     * 取Process.status信息
     */
    fun readProcessStatus(): HashMap<String, String> {
        val result = HashMap<String, String>()
        var inputStream: FileInputStream? = null
        var bufferedReader: BufferedReader? = null
        try {
            //创建输入流读取Process.status信息
            inputStream = FileInputStream("/proc/" + Process.myPid() + "/status")
            bufferedReader = BufferedReader(InputStreamReader(inputStream))
            var line: String?
            val pattern = Pattern.compile("[^0-9]")
            // Reads until end of file. Only lines that contain vmsize, threads or fdsize (compared
            // in lower case) are kept, each under its own key.
            while (bufferedReader.readLine().also { line = it } != null) {
                val lowerLine = line!!.lowercase(Locale.getDefault())
                if (lowerLine.contains("vmsize")) {
                    val m = pattern.matcher(lowerLine)
                    // Removing every non-digit leaves just the number. For example, "VmSize:
                    // 123456 kB" becomes "123456", and the integer division by 1024 gives 120,
                    // turning kB into whole MB.
                    val str = m.replaceAll("").trim()
                    result["vmsize"] = (str.toInt() / 1024).toString()
                } else if (lowerLine.contains("threads")) {
                    val m = pattern.matcher(lowerLine)
                    val str = m.replaceAll("").trim()
                    result["threads"] = str.toInt().toString()
                } else if (lowerLine.contains("fdsize")) {
                    val m = pattern.matcher(lowerLine)
                    val str = m.replaceAll("").trim()
                    result["fdsize"] = str.toInt().toString()
                }
            }
        } catch (ex: Exception) {
            // Any read or parse error stops the loop. Keys already stored are kept, so the map can
            // be partial or empty.
            DLog.w(TAG, "readProcessStatus failed: $ex")
        } finally {
            // Both streams are closed whether or not reading succeeded.
            FileManager.getInstance().closeIOSilence(inputStream)
            FileManager.getInstance().closeIOSilence(bufferedReader)
        }
        return result
    }

    /**
     * 获取设备的序列号【吐槽：肯定是有权限要求的】
     *
     * @return string 返回序列号数据，空为失败
     */
    fun getSerialNumber(): String {
        var serial = ""
        try {
            // The source depends on the API level. P and above call Build.getSerial(). Levels
            // above N but below P read Build.SERIAL. N and below call
            // SystemProperties.get("ro.serialno") through reflection.
            serial = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //Android P及以上使用Build.getSerial()
                Build.getSerial()
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                Build.SERIAL
            } else {
                //Android N及以前使用反射
                val c = Class.forName("android.os.SystemProperties")
                val get = c.getMethod("get", String::class.java)
                // The class object is passed as the receiver because get is a static method.
                get.invoke(c, "ro.serialno") as String
            }
        } catch (e: Exception) {
            // Every exception, including a SecurityException when the serial permission is
            // missing, turns into an empty string. Callers treat an empty result as failure.
            serial = ""
        }
        return serial
    }

    companion object {
        const val TAG = "DeviceManager"

        // 低端机内存标准（2408M及以下为低端机）
        private const val LOW_MEMORY_DEVICE_THRESHOLD = 2408L * 1024 * 1024

        /**
         * 获取设备安卓ID
         */
        private val Android_ID: String by lazy {
            // Read from Settings.System through the application context on first access, and kept
            // for the life of the process.
            Settings.System.getString(CommonManager.getApplicationContext().contentResolver, Settings.System.ANDROID_ID)
        }

        /**
         * 获取安卓ID的md5
         */
        val Android_ID_MD5 by lazy { EncryptHelper.md5(Android_ID) }

        /**
         * 获取机器Model
         */
        val MODEL: String by lazy { Build.BRAND + " " + Build.MODEL }

        /**
         * 获取Web版本号
         */
        val WEB_VERSION: Int by lazy {
            var nVer = 0
            try {
                val ua = WebSettings.getDefaultUserAgent(CommonManager.getApplicationContext())
                // Captures the digits after "Chrome/". For example, "Chrome/96.0.4664.45" gives
                // 96. If the user agent has no match, nVer stays 0.
                val pattern = Pattern.compile(".*[Cc]hrome/(\\d+)..*").matcher(ua)
                if (pattern.find()) {
                    nVer = pattern.group(1)?.toInt() ?: 0
                }
                DLog.d(TAG, "WebSettings.getDefaultUserAgent = $ua, nVer = $nVer")
            } catch (e: Throwable) {
                DLog.w(TAG, "获取WebView版本异常：" + e.message)
            }
            nVer
        }

        /**
         * 是否PAD
         */
        val IS_PAD: Boolean by lazy {
            val str = "【注意！】本设备是"
            // The low four bits of screenLayout hold the screen size class. Values of 3 and above
            // (large, xlarge) count as a tablet.
            val isPAD = (CommonManager.getApplicationContext().resources.configuration.screenLayout and 0x0f) >= 3
            DLog.d(TAG, ("${str}PAD: isPAD = $isPAD"))
            isPAD
        }

        /**
         * 取CPU个数
         */
        val CPU_COUNT: Int by lazy { Runtime.getRuntime().availableProcessors() }

        /**
         * 是否低端机设备
         */
        val isLowLevelDevice: Boolean by lazy {
            val brand = Build.BRAND.lowercase(Locale.ROOT)
            // The brand "eebbk" counts as low-end whatever its memory. Every other brand falls
            // back to the memory check.
            var isLowLevel = brand == "eebbk" // 步步高手机
            if (!isLowLevel) {
                isLowLevel = isLowMemoryDevice
            }
            DLog.d(TAG, "brand: $brand, totalMemory: $totalMemory, isLowMemoryDevice: $isLowLevel")
            isLowLevel
        }

        /**
         * 是否内存不超过低端机内存标准
         */
        val isLowMemoryDevice: Boolean by lazy { totalMemory <= LOW_MEMORY_DEVICE_THRESHOLD }

        /**
         * 获取内存总大小
         */
        private val totalMemory: Long by lazy {
            // totalMem is in bytes and is compared with 2408 × 1024 × 1024 = 2,524,971,008. If the
            // query fails the total stays 0, which counts as low memory.
            var totalSize = 0L
            try {
                val memInfo =  ActivityManager.MemoryInfo()
                (CommonManager.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                    .getMemoryInfo(memInfo)
                totalSize = memInfo.totalMem
            } catch (e: Exception) {
                DLog.w(TAG, "totalMemory error: $e")
            }
            DLog.w(TAG, "totalMemory : $totalSize")
            totalSize
        }

        /**
         * Created when the companion is initialised, so getInstance always returns this same
         * object.
         */
        private val instance: DeviceManager = DeviceManager()
        fun getInstance(): DeviceManager {
            return instance
        }
    }
}
