/*
 * A launch activity that keeps the system splash screen on screen for as long as it runs. It
 * checks whether the screen is a tablet screen, inflates its layout and then hands control to
 * AccountManager.toAutoCheckLoginPage. Its context is wrapped with the selected language when it
 * is attached. Transition animations are turned off both when it starts and when it finishes.
 */
package com.syvatra.ministar.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.evlatro.api.utils.LanguageManager
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ScreenHelper
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.databinding.SplashLayBinding

class SplashActivity : AppCompatActivity() {
    companion object{
        /**
         * A null context is ignored. FLAG_ACTIVITY_NEW_TASK lets callers start this activity from
         * a context that is not an Activity, and the transition can only be overridden when the
         * context is one.
         */
        fun action(context: Context?){
            if (context != null) {
                val data = Intent(context, SplashActivity::class.java)
                data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(data)
                if (context is Activity) {
                    context.overridePendingTransition(0, 0)
                }
            }
        }
    }

    private lateinit var mBinding:SplashLayBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // 插入闪屏
        installSplashScreen().let {
            super.onCreate(savedInstanceState)
            DLog.i("ActivityManager", "SplashActivity >> onCreate  " + intent.action)
            // 保持闪屏一直显示
            it.setKeepOnScreenCondition {
                true
            }
        }
        //检测 pad
        ScreenHelper.toCheckPADScreen(this)
        mBinding = SplashLayBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        AccountManager.getInstance().toAutoCheckLoginPage(this, true)
    }



    override fun attachBaseContext(newBase: Context) {
        // Resources are resolved in the language chosen in LanguageManager instead of the system
        // default.
        super.attachBaseContext(LanguageManager.getInstance().newLanguageContext(newBase))
    }

    override fun finish() {
        //关闭动画
        overridePendingTransition(0,0);
        super.finish()

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The system bars are hidden again on every focus change, not only once in onCreate.
        ScreenHelper.hideSystemBar(this)
    }
}
