/*
 * Handles package-level tasks for the app through one shared instance. It can open this app's
 * system settings page, open a market listing, check whether a package is installed, read an
 * archive's version code, and install an APK. The install path depends on API level: below 24 it
 * passes a file Uri; from 24 it shares the file through a FileProvider with a read grant; from 26
 * it first checks that this app may install packages, and if not it opens the permission page.
 * Activities started from CommonManager.applicationContext carry FLAG_ACTIVITY_NEW_TASK.
 */
package com.evlatro.common.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.evlatro.common.CommonManager
import com.evlatro.common.bean.ResultBean
import java.io.File

class ApkManager private constructor() {
    private val TAG = "ApkManager"

    companion object {
        /**
         * The nested Holder object creates the one ApkManager, and instance always returns that
         * object.
         */
        val instance: ApkManager = Holder.holder
    }

    private object Holder {
        val holder = ApkManager()
    }

    fun toOpenSettings() {
        try {
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The "package" scheme with this app's package name points the details screen at
                // this app.
                data = Uri.fromParts("package", CommonManager.packageName, null)
            }
            CommonManager.applicationContext.startActivity(intent)

        } catch (e: Exception) {
            // Failures are only logged, and the caller gets no result.
            DLog.e(TAG, "toOpenSettings >> e = ${e.localizedMessage}")
        }
    }

    fun launchAppMarket(appPkg: String, marketPkg: String): ResultBean<Any> {
        try {
            if (TextUtils.isEmpty(appPkg)) {
                return ResultBean(-1, "appPkg is empty")
            }

            val uri = Uri.parse("market://details?id=${appPkg}")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            CommonManager.applicationContext.startActivity(intent)
            return ResultBean(0)
        } catch (e: Exception) {
            return ResultBean(-2, e.message ?: "")
        }
    }


    /**
     * Example: on API 25 neither the first nor the second test matches, so installForN runs with
     * no permission check.
     */
    fun installApk(activity: Activity, absPath: String) {
        if (Build.VERSION.SDK_INT < 24) {//7.0以下

            installForSix(activity, absPath)

        } else if (Build.VERSION.SDK_INT >= 26) {//8.0以上
            installForForO(activity, absPath)

        } else {
            installForN(activity, absPath)
        }
    }


    /**
     * Filled on the first lookup with a non-empty name, then reused for every later call, so
     * installs or removals after that are not seen.
     */
    private var packageInfoList: List<PackageInfo>? = null
    /**
     * Returns false for a null or empty name, for no match, or when anything throws.
     */
    fun isAppInstalled(appPackageName: String?): Boolean {
        try {
            if (!TextUtils.isEmpty(appPackageName)) {
                if (packageInfoList == null) {
                    packageInfoList =
                        CommonManager.applicationContext.packageManager.getInstalledPackages(0)
                }
                packageInfoList?.run {
                    if (isNotEmpty()) {
                        for (i in indices) {
                            if (appPackageName == get(i).packageName)
                                return true
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Returns "0" when the path is null or empty, or when the archive cannot be parsed.
     */
    fun getApkVersionCode(absPath: String?): String {
        if (!TextUtils.isEmpty(absPath)) {
            val packageManager: PackageManager =
                CommonManager.applicationContext.packageManager

            val pi = packageManager.getPackageArchiveInfo(absPath!!, PackageManager.GET_ACTIVITIES)
            if (pi != null) {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // longVersionCode also holds versionCodeMajor in its upper 32 bits.
                    pi.longVersionCode.toString()
                } else {
                    pi.versionCode.toString()
                }
            }
        }
        return "0"
    }

    //7.0以下安装
    private fun installForSix(mContext: Context, path: String) {
        val file = File(path)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.setDataAndType(
            Uri.fromFile(file),
            "application/vnd.android.package-archive"
        )
        mContext.startActivity(intent)
    }

    private fun installForN(context: Context, path: String) {

        val file = File(path)
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        val uriForFile: Uri = FileProvider.getUriForFile(context, "com.zentelio.miniaixue.fileProvider", file)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Without this grant the installer cannot read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(
            uriForFile,
            "application/vnd.android.package-archive"
        )
        context.startActivity(intent)
    }

    private fun installForForO(activity: Activity, path: String) {
        val canInstall: Boolean = activity.packageManager.canRequestPackageInstalls()
        if (canInstall) {
            installForN(activity, path)
        } else {
            // Nothing here resumes the install after the user grants permission. installApk has to
            // be called again.
            startInstallPermissionSettingActivity(activity)
        }
    }

    //8.0开启此页面让用户允许安装应用
    private fun startInstallPermissionSettingActivity(activity: Activity) {
        val packageURI =
            Uri.parse("package:" + activity.packageName)
        val intent =
            Intent(
                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                packageURI
            )
        // The calling Activity gets request code 100 back in onActivityResult.
        activity.startActivityForResult(intent, 100)
    }

}
