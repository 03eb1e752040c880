/*
 * Routes the user to the email or phone bind screen through a caller-supplied result launcher, and
 * carries the bind outcome back in an Intent result. The bind activities call setBindResult when
 * they finish, and the launching screen passes the returned ActivityResult to parseBindResult, so
 * both sides must agree on result code 200 and the "value" and "id" extras.
 */
package com.syvatra.ministar.account.bind

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import com.evlatro.common.base.BaseActivity
import com.evlatro.common.util.DLog
import com.syvatra.ministar.account.core.type.UniverseBindType

class AccountBindManager private constructor() {

    companion object {

        const val TAG = "bind"

        val instance: AccountBindManager = Holder.holder
        /**
         * Renamed on the JVM so it does not clash with the getInstance getter that the instance
         * property already generates.
         */
        @JvmName("obtainInstance") fun getInstance() = instance
    }

    private object Holder {
        val holder = AccountBindManager()
    }

    /**
     * 跳转到绑定页面
     */
    fun gotoBind(context: Context, bindType: UniverseBindType, launcher: ActivityResultLauncher<Intent>) {
        // Only EMAIL and PHONE open a screen; any other type is only logged, the launcher is not
        // started and no result comes back.
        when (bindType) {
            UniverseBindType.EMAIL -> {
                launcher.launch(Intent(context, MailBindActivity::class.java))
            }
            UniverseBindType.PHONE -> {
                launcher.launch(Intent(context, PhoneBindActivity::class.java))
            }
            else -> DLog.d(TAG, "gotoBind >> [$bindType] is not supported!")
        }
    }

    /**
     * 设置绑定结果(至绑定activity)
     * @param [activity]
     * @param [bindSuccess]
     * @param [bindType]
     */
    fun setBindResult(activity: BaseActivity<*>, bindSuccess: Boolean, bindType: UniverseBindType) {
        val intent = Intent()
        intent.putExtra("value", bindSuccess)
        intent.putExtra("id", bindType.value)
        activity.setResult(200, intent)
    }

    /**
     * 解析绑定结果
     * @param [activityResult]
     * @return [String?]
     */
    fun parseBindResult(activityResult: ActivityResult): String? {
        // Returns the "id" extra only when the code is 200, data is present and "value" is true,
        // so a missing Intent, another result code or a failed bind all give null.
        if (activityResult.resultCode == 200) {
            val data = activityResult.data
            if (data != null) {
                val success = data.getBooleanExtra("value", false)
                if (success) {
                    return data.getStringExtra("id")
                }
            }
        }
        return null
    }
}
