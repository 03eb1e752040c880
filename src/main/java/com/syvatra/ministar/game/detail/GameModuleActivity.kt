/*
 * Hosts a GameModuleFragment under a white title bar. action packs the module id, name and
 * language into the id, data and value extras. obtainContentFragment reads those extras back and
 * passes them on, so both places must use the same keys.
 */
package com.syvatra.ministar.game.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.evlatro.api.utils.LanguageManager
import com.evlatro.common.base.ActivityManager
import com.evlatro.common.base.BaseFragmentActivity
import com.evlatro.common.view.PageTitleView
import com.syvatra.ministar.R
import com.syvatra.ministar.sdk.data.DataManager

class GameModuleActivity : BaseFragmentActivity() {

    companion object {
        fun action(context: Context?, moduleId: String, moduleName: String, lang: String) {
            if (context == null) return
            val intent = Intent(context, GameModuleActivity::class.java)
            if (context !is Activity) {
                // A context that is not an Activity has no task to start into, so Android needs
                // this flag to launch the screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("id", moduleId)
            intent.putExtra("data", moduleName)
            intent.putExtra("value", lang)
            context?.startActivity(intent)
        }
    }

    override fun initPageTitleView(pageTitleView: PageTitleView) {
        super.initPageTitleView(pageTitleView)
        pageTitleView.setBackgroundResource(R.color.white)
        // The module name is also used as the page title, or an empty title if it is absent.
        pageTitleView.setTitle(intent.getStringExtra("data") ?: "")
    }

    override fun onResume() {
        ActivityManager.getInstance().checkActivityJump(this)
        super.onResume()
    }

    override fun updatePage() {
        DataManager.getInstance().updatePage(10010)
    }

    override fun obtainContentFragment(): GameModuleFragment {
        val moduleId = intent.getStringExtra("id") ?: ""
        val moduleName = intent.getStringExtra("data") ?: ""
        val lang =
            intent.getStringExtra("value") ?: LanguageManager.getInstance().currentLanguage.toString()
        return GameModuleFragment.newInstance(moduleId, moduleName, lang)
    }
}
