/*
 * Loads region entries from a bundled CSV asset into a shared in-memory list and carries a picked
 * region between screens. Callers open the picker through an activity-result launcher. The picker
 * sets result code 201 with the bean under the "value" extra. parseRegionResult reads that bean
 * back and returns null in every other case.
 */
package com.syvatra.ministar.account.region

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import com.evlatro.api.utils.LanguageManager
import com.evlatro.common.util.DLog
import com.evlatro.common.util.FileManager
import com.syvatra.ministar.account.region.bean.RegionBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RegionManager private constructor() {
    companion object {
        const val TAG = "region"
        /**
         * The constructor is private, so Holder is the only place an instance is created and every
         * caller shares it.
         */
        val instance = Holder.holder
        @JvmName("obtainInstance") fun getInstance() = instance
    }

    private object Holder {
        val holder = RegionManager()
    }

    private val mRegionBeans = mutableListOf<RegionBean>()

    private suspend fun initRegionData() {
        withContext(Dispatchers.IO) {
            // If the asset read returns null, the list is left as it was.
            val regionData = FileManager.instance.readAssetsFile("gamezonedef.csv") ?: return@withContext
            // Rows are split only on CRLF, so a file with bare LF line endings arrives as a single
            // row.
            var dataList = regionData.split("\r\n")
            if (dataList.isEmpty()) {
                return@withContext
            }
            mRegionBeans.clear()
            var regionBean: RegionBean? = null
            // The first two lines of the CSV are headers
            for (i in 2 until dataList.size) {
                try {
                    var data = dataList[i].split(",")
                    // Rows with fewer than eight columns are skipped, because the highest name
                    // column read is index 7.
                    if (data.isNotEmpty() && data.size > 7) {
                        // Pick the name column that matches the current language
                        when (LanguageManager.getInstance().getCurrentLanguage()) {
                            // Columns 0 and 1 (parsed as an int) are read the same way for every
                            // language code, and only the name column changes; for example, code
                            // 10 reads index 7 and code 0 reads index 2.
                            10 -> regionBean = RegionBean(data[0], data[1].toInt(), data[7])
                            15 -> regionBean = RegionBean(data[0], data[1].toInt(), data[6])
                            3 -> regionBean = RegionBean(data[0], data[1].toInt(), data[5])
                            2 -> regionBean = RegionBean(data[0], data[1].toInt(), data[3])
                            1 -> regionBean = RegionBean(data[0], data[1].toInt(), data[4])
                            0 -> regionBean = RegionBean(data[0], data[1].toInt(), data[2])
                        }
                        if (regionBean != null) {
                            mRegionBeans.add(regionBean)
                        }
                    }
                } catch (e: Exception) {
                    // A non-numeric column 1 throws inside the try block, so only that row is
                    // dropped and logged.
                    DLog.e(TAG, "initRegionData >> e = ${e.message}")
                }
            }
        }
    }

    fun gotoSelectRegion(context: Context, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(context, RegionSelectActivity::class.java))
    }

    fun setRegionResult(activity: RegionSelectActivity, regionBean: RegionBean) {
        var intent = Intent()
        intent.putExtra("value", regionBean)
        // parseRegionResult checks for this same result code, so the two values must stay equal.
        activity.setResult(201, intent)
    }

    fun parseRegionResult(activityResult: ActivityResult): RegionBean? {
        if (activityResult.resultCode == 201) {
            // A missing intent, a missing extra or an object of another type all give null.
            val result = activityResult.data?.getSerializableExtra("value") ?: return null
            return if (result is RegionBean) result else null
        } else {
            return null
        }
    }

    suspend fun getRegionZoneBeans(): List<RegionBean> {
        // The data loads on first use. If the file yields no rows, every later call reads the
        // asset again. The returned list is the live internal list, which is cleared and refilled
        // on each reload.
        if (mRegionBeans.isEmpty()) {
            initRegionData()
        }
        return mRegionBeans
    }
}
