/*
 * Builds a developer tools screen with several test actions. An editable URL field opens H5 pages
 * in two ways, and three buttons open the game page with different type params. Two fields feed a
 * test payment, and a log-level field changes which logs get written. Files found in the log
 * directory are listed as underlined links that open in an external text viewer through a
 * FileProvider uri. Every handler reads its fields at click time, so values typed after setup are
 * the ones used.
 */
package com.syvatra.ministar.settings.debug

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.FileProvider
import com.evlatro.common.CommonManager
import com.evlatro.common.base.BaseActivity
import com.evlatro.common.util.CommonSPManager
import com.evlatro.common.util.FileManager
import com.evlatro.common.util.ScreenHelper
import com.evlatro.common.util.log.LogLevel
import com.evlatro.common.view.PageTitleView
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.R
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.business.BusinessManager
import com.syvatra.ministar.common.ARouterHelper
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.databinding.DebugLayBinding
import java.io.File

class DebugActivity : BaseActivity<DebugLayBinding>() {

    override fun getViewBinding(): DebugLayBinding {
        return DebugLayBinding.inflate(layoutInflater)
    }

    override fun initView(viewBinding: DebugLayBinding) {
        viewBinding.debugTitle.setTitle("开发模式")
        viewBinding.debugTitle.setOnPageTitleListener(object : PageTitleView.OnPageTitleListener {
            override fun onBackClick() {
                finish()
            }
        })
        viewBinding.debugInfo.text = "当前uin：" + UserManager.getInstance().uin
        // The default URL only fills the editable field, and both H5 buttons read the field's
        // current text. The second button passes an empty string as its first argument.
        viewBinding.debugH5Url.setText("http://10.0.6.216:8080/#/")
        viewBinding.debugH5Mimi.setOnClickListener {
            ARouterHelper.openMimiPage(this, mBinding.debugH5Url.text.toString())
        }
        viewBinding.debugH5Origin.setOnClickListener {
            ARouterHelper.openWebViewPage(this, "", mBinding.debugH5Url.text.toString())
        }
        viewBinding.debugMapOffline.setOnClickListener {
            // Each map button builds a fresh map holding only the type key, and the three buttons
            // differ only in its value.
            val params = HashMap<String, Any>()
            params["type"] = "singleGame"
            ARouterHelper.toGamePage(this, params)
        }
        viewBinding.debugMapOnline.setOnClickListener {
            val params = HashMap<String, Any>()
            params["type"] = "multiGame"
            ARouterHelper.toGamePage(this, params)
        }
        viewBinding.debugMapClound.setOnClickListener {
            val params = HashMap<String, Any>()
            params["type"] = "onlineGame"
            ARouterHelper.toGamePage(this, params)
        }
        viewBinding.debugThreeBtn.setOnClickListener {
            // Both fields are trimmed, and the price must parse as an Int. So "12" passes, while
            // "12.5", an empty field or a number past Int range gives null and shows the error
            // toast instead of calling toPay.
            val productId = viewBinding.debugThreeOne.text.toString().trim()
            val actualPrice = viewBinding.debugThreeTwo.text.toString().trim().toIntOrNull()
            if (productId.isEmpty() || actualPrice == null) {
                ToastManager.getInstance().showToast("参数不符合要求，请检查！")
            } else {
                BusinessManager.getInstance().toPay(this, productId, actualPrice)
            }
        }
        // The label first shows the level stored in CommonSPManager and is refreshed after each
        // valid change.
        updateLogDes(CommonSPManager.getInstance().getWriteLogLevel())
        viewBinding.debugLogBtn.setOnClickListener {
            // Only 0 and 2 through 6 map to a LogLevel, and "1" or any other text gives null. For
            // example, " 4 " trims to "4", selects LogLevel.INFO, enables it and writes
            // level.value into the label.
            val level = when (mBinding.debugLogLevel.text.toString().trim()) {
                "0" -> LogLevel.NO
                "2" -> LogLevel.VERBOSE
                "3" -> LogLevel.DEBUG
                "4" -> LogLevel.INFO
                "5" -> LogLevel.WARN
                "6" -> LogLevel.ERROR
                else -> null
            }
            if (level != null) {
                CommonManager.getInstance().enableLogWriteLevel(level)
                updateLogDes(level.value)
            } else {
                ToastManager.getInstance().showToast("请输入正确合法的日志级别~")
            }
        }
        addLogFile()
        ScreenHelper.fixEditKeyboard(this)
    }

    private fun updateLogDes(value: Int) {
        // The label shows the current number followed by a legend of accepted inputs. The legend
        // has to match the when branches above.
        mBinding.debugLogDes.text = StringBuilder("日志级别[当前：").apply {
            append(value)
        }.append("]：")
            .append("\n")
            .append("0-no, 2-all, 3-debug, 4-info, 5-warn, 6-error")
            .toString()
    }

    /**
     * 获取日志文件，增加查看
     */
    private fun addLogFile() {
        // Files are listed once, when the screen is built, so logs written later appear only after
        // the activity is recreated. A missing directory, or listFiles returning null or an empty
        // array, adds nothing.
        val filePath = FileManager.getInstance().getLogDir()
        val rootFile = File(filePath)
        if (rootFile.exists()) {
            val files = rootFile.listFiles()
            if (!files.isNullOrEmpty()) {
                for (file in files) {
                    val tv = TextView(this).apply {
                        text = file.name
                        // Assigning flags replaces all paint flags with the underline flag, which
                        // is why anti-aliasing is switched back on right after.
                        paint.flags = Paint.UNDERLINE_TEXT_FLAG
                        paint.isAntiAlias = true
                        setTextColor(resources.getColor(R.color.def_title_color))
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        setPadding(ScreenHelper.dp2px(10), ScreenHelper.dp2px(5), ScreenHelper.dp2px(10), ScreenHelper.dp2px(5))
                        setOnClickListener {
                            openLogFile(file)
                        }
                    }
                    mBinding.debugLogContainer.addView(tv)
                }
            }
        }
    }

    private fun openLogFile(logFile: File) {
        val intent = Intent("android.intent.action.VIEW")
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // FLAG_GRANT_READ_URI_PERMISSION gives the receiving viewer temporary read access to the
        // content uri set below.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // 💡通过FileProvider创建日志文件的Uri
        val apkUri: Uri = FileProvider.getUriForFile(this, AppHelper.PACKAGE_NAME + ".fileProvider", logFile)
        // getUriForFile throws IllegalArgumentException if no provider with this authority covers
        // the file's path. The uri is then sent with a text/plain type so text viewers can match
        // it.
        intent.setDataAndType(apkUri, "text/plain")
        startActivity(intent)
    }
}
