package com.syvatra.ministar.common

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.evlatro.common.base.IBaseActivity
import com.evlatro.common.image.ImageHelper
import com.evlatro.common.miniToIntOrNull
import com.evlatro.common.util.DLog
import com.evlatro.common.util.DeviceManager
import com.evlatro.common.util.EncryptHelper
import com.evlatro.common.util.ResourceHelper
import com.syvatra.ministar.MainActivity
import com.syvatra.ministar.R
import com.syvatra.ministar.account.core.type.UniverseLoginType
import com.syvatra.ministar.account.edit.AccountSafetyActivity
import com.syvatra.ministar.account.edit.CreateRoleActivity
import com.syvatra.ministar.account.login.AccountLoginActivity
import com.syvatra.ministar.account.login.LoginActivity
import com.syvatra.ministar.account.login.PhoneLoginActivity
import com.syvatra.ministar.common.activity.PageMissingActivity
import com.syvatra.ministar.common.activity.PageWebViewActivity
import com.syvatra.ministar.game.community.draft.CommunityDraftManager
import com.syvatra.ministar.game.community.publish.bean.CommunityBean
import com.syvatra.ministar.game.community.publish.bean.PopupTagBean
import com.syvatra.ministar.game.community.publish.rich.RichEditUtils
import com.syvatra.ministar.message.chat.MessageChatActivity
import com.syvatra.ministar.settings.SettingsActivity
import com.syvatra.ministar.web.MimiWebViewActivity

object ARouterHelper {

    private const val TAG = "ARouterHelper"
    /**
     * Prefix that marks a native-page link; the URI path after it selects the screen in
     * openMimiNativePage.
     */
    private const val SCHEME_HEAD = "mimi://mimistar"

    /**
     * 打开mimi页面
     * @param pagePath Mimi页面协议。
     */
    fun openMimiPage(context: Context?, pagePath: String?) {
        // A null context or a null, empty or whitespace-only link is only logged, and nothing
        // opens.
        if (context == null || pagePath.isNullOrBlank()) {
            DLog.w(TAG, "openMimiPage >> Error Param! [$context], pagePath = $pagePath")
        } else {
            // Exceptions thrown while routing are caught here and logged rather than passed to the
            // caller, such as the one thrown when a native link lacks a required query parameter.
            try {
                when {
                    pagePath.trim().startsWith("http") -> {
                        MimiWebViewActivity.action(context, pagePath.trim())
                    }
                    pagePath.trim().startsWith(SCHEME_HEAD) -> {
                        openMimiNativePage(context, pagePath.trim())
                    }
                    else -> {
                        DLog.e(TAG, "openMimiPage >> Unknown page! pagePath = $pagePath")
                        IBaseActivity.action(context, PageMissingActivity::class.java)
                    }
                }
            } catch (e: Exception) {
                DLog.e(TAG, "openMimiPage >> Exception! pagePath = $pagePath")
            }
        }
    }

    fun openMimiWebPage(context: Context?, path: String) {
        // URL_WEB and path are joined as they are, with no separator added, so the caller supplies
        // any leading slash.
        MimiWebViewActivity.action(context, "${AppHelper.URL_WEB}$path")
    }

    /**
     * 打开app原生页面。
     * Scheme: mimi://mimistar + path + params
     */
    private fun openMimiNativePage(context: Context, pageScheme: String) {
        val uri = Uri.parse(pageScheme)
        val path = uri.path
        when(path){
            "/game" -> toHomePage(context, R.id.home_game)
            "/activity" -> toHomePage(context, R.id.home_trend)
            "/mine" -> toHomePage(context, R.id.home_mine)
            "/message" -> toHomePage(context, R.id.home_message)
            "/messageChat" -> MessageChatActivity.action(context,uri.getQueryParameter("uin").toString(),
                uri.getQueryParameter("nickName").toString(),
                uri.getQueryParameter("headerIcon").toString())
            "/communityPost" -> {
                // id and name are required; if either is absent, the !! throws, openMimiPage's
                // catch logs it, and no post screen opens.
                val id = uri.getQueryParameter("id")!!
                val name = uri.getQueryParameter("name")!!
                val communityBean = CommunityBean(mId = id, mName = name)
                // The presence of id2 switches the bean from a plain community target to one
                // prefilled with pId, title, an optional tag and a body; without id2 only mId and
                // mName are set.
                val id2 = uri.getQueryParameter("id2")
                if (id2 != null){
                    communityBean.pId = id2
                    communityBean.title = uri.getQueryParameter("title")?:""
                    // A tag that is absent or not an integer leaves communityBean.tag unchanged.
                    val tag = uri.getQueryParameter("tag").miniToIntOrNull()
                    if(tag != null){
                        communityBean.tag = PopupTagBean(tag, null)
                    }
                    // The text parameter is decoded with EncryptHelper.decodeMiniBase64, and the
                    // result is parsed as rich HTML into the post body.
                    val richBody = RichEditUtils().parseRichBodyHtml(EncryptHelper.decodeMiniBase64(uri.getQueryParameter("text")))
                    communityBean.bodyContent = richBody
                }
                CommunityDraftManager.getInstance().toPost(context, communityBean)
            }
            else -> {
                DLog.e(TAG, "openMimiNativePage >> unknown page! pageScheme = $pageScheme")
                IBaseActivity.action(context, PageMissingActivity::class.java)
            }
        }
    }
    
    /**
     * 登录页面
     **/
    fun toLoginPage(context: Context?, loginType: UniverseLoginType? = null) {
        // A null loginType, which is the default, opens the general LoginActivity, as does any
        // type other than the two named ones.
        when (loginType) {
            UniverseLoginType.USER_NAME_AND_PSW -> {
                IBaseActivity.action(context, AccountLoginActivity::class.java)// 账号登录
            }
            UniverseLoginType.PHONE -> {
                IBaseActivity.action(context, PhoneLoginActivity::class.java)
            }
            else -> {
                IBaseActivity.action(context, LoginActivity::class.java)
            }
        }
    }

    fun openWebViewPage(context: Context?, title: String, url: String, marginH: Int = 0, forcePortrait: Boolean = false) {
        // With a null context nothing is launched.
        context?.let {
            PageWebViewActivity.action(it, title, url, marginH, forcePortrait)
        }
    }

    fun toHomePage(context: Context?, pageId: Int? = null, isFromSplash: Boolean = false) {
        // isFromSplash is always put into the bundle, while pageId is put only when given, so the
        // bundle has no pageId key when no tab is requested.
        val bundle = Bundle().apply {
            putBoolean("isFromSplash", isFromSplash)
            pageId?.let {
                putInt("pageId", it)
            }
        }
        MainActivity.actionHomePage(context, bundle)
    }

    fun toGamePage(context: Context?, data: HashMap<String, Any>) {
        // The launch runs through ResourceHelper.runOnUIThreadImmediate. On devices that
        // DeviceManager flags as low level, ImageHelper.clearMemory is called before the game page
        // starts.
        ResourceHelper.runOnUIThreadImmediate {
            if (DeviceManager.isLowLevelDevice) {
                ImageHelper.clearMemory()
            }
            val bundle = Bundle().apply {
                // HashMap is Serializable, so the whole map goes into the bundle under the key
                // "data". Its values must also be serializable for the bundle to be written out.
                putSerializable("data", data)
            }
            MainActivity.actionGamePage(context, bundle)
        }
    }
    fun toCreateRolePage(context: Context?, isToCharacter: Boolean = false) {
        CreateRoleActivity.action(context, isToCharacter)
    }

    fun toSettingsPage(context: Context?) {
        IBaseActivity.action(context, SettingsActivity::class.java)
    }

    fun toAccountAndSafetyPage(context: Context?) {
        IBaseActivity.action(context, AccountSafetyActivity::class.java)
    }

}
