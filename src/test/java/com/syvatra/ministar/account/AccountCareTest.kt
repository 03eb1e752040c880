/*
 * Robolectric tests that drive the account screens against the replacement server. Each test makes
 * its own account, with phone numbers and names built from System.nanoTime, so runs do not share
 * server state. The server's accounts.lastCode stands in for the SMS or mail a user would read.
 * Activities that a click starts are caught with awaitNextActivity and built with open. The click
 * helpers return the text of the toast that follows, and await turns each callback-based API call
 * into a blocking one by running the main looper.
 */
package com.syvatra.ministar.account

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.syvatra.ministar.R
import com.syvatra.ministar.TestServer
import com.syvatra.ministar.account.bean.UniverseCodeBean
import com.syvatra.ministar.account.bean.UniverseCodeResponseBean
import com.syvatra.ministar.account.bean.UniverseLoginResponseBean
import com.syvatra.ministar.account.core.MiniUniverseLoginApi
import com.syvatra.ministar.account.core.type.UniverseCodeType
import com.syvatra.ministar.account.core.type.UniverseEventType
import com.syvatra.ministar.account.edit.AccountSafetyActivity
import com.syvatra.ministar.account.login.LoginActivity
import com.syvatra.ministar.account.login.PhoneLoginActivity
import com.syvatra.ministar.account.password.PhoneResetPasswordActivity
import com.syvatra.ministar.account.region.bean.RegionBean
import com.syvatra.ministar.http.core.ApiException
import com.syvatra.ministar.http.utils.CodeHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Password reset, bind, account and safety, Google and Facebook sign-in. */
@RunWith(RobolectricTestRunner::class)
class AccountCareTest {
    companion object {
        /**
         * The same area goes into registration, login and the reset page's region pick, so a
         * number registered under it can be found again.
         */
        const val AREA = "66"

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Touching the server starts it and sets the server and trust properties before any
            // activity reads them.
            TestServer.server
        }
    }

    /**
     * Started activities queue on this application, which is where awaitNextActivity and
     * nextStartedActivity look.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun resetByPhoneThenOldPasswordFailsAndNewLogsIn() {
        val phone = freshPhone()
        registerPhone(phone, "old12345")
        val loginPage = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        loginPage.findViewById<View>(R.id.phone_item_forget_password).performClick()
        // Forget-password opens a dialog, and its phone entry is what starts the reset page.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.phone_name).performClick()
        val reset = open<PhoneResetPasswordActivity>(TestServer.awaitNextActivity())
        fillPhoneReset(reset, phone, "new12345")
        reset.findViewById<View>(R.id.password_phone_btn).performClick()
        assertEquals(PhoneLoginActivity::class.java.name, TestServer.awaitNextActivity().component!!.className)
        assertEquals(str(R.string.password_recover_success), toastText())
        // After the reset, the old password gets the error code 7002 and the new one yields a
        // login response.
        assertEquals(7002, loginPhone(phone, "old12345"))
        assertTrue(loginPhone(phone, "new12345") is UniverseLoginResponseBean)
    }

    @Test
    fun resetRefusesBadPasswordMismatchAndWrongCode() {
        val phone = freshPhone()
        registerPhone(phone, "old12345")
        val reset = Robolectric.buildActivity(PhoneResetPasswordActivity::class.java).setup().get()
        fillPhoneReset(reset, phone, "12345678")
        // The checks come in order: "12345678" fails the password rule first, then the mismatch
        // against the confirm field, then the wrong code.
        assertEquals(str(R.string.illegal_password), click(reset, R.id.password_phone_btn))
        text(reset, R.id.password_phone_password, "new12345")
        assertEquals(str(R.string.password_inconsistency), click(reset, R.id.password_phone_btn))
        val code = TestServer.server.accounts.lastCode(phone)
        text(reset, R.id.password_phone_password_confirm, "new12345")
        // Adds one to the real code, wraps it within six digits and pads it, so it always differs
        // from the real code. For example, "012345" becomes "012346" and "999999" becomes
        // "000000".
        text(reset, R.id.password_phone_sms, (code.toInt() + 1).mod(1000000).toString().padStart(6, '0'))
        assertEquals(CodeHelper.transCodeMsg(12003), click(reset, R.id.password_phone_btn))
        assertNull(shadowOf(app).nextStartedActivity)
        // A failed reset leaves the old password working.
        assertTrue(loginPhone(phone, "old12345") is UniverseLoginResponseBean)
    }

    @Test
    fun boundMailShowsInAccountSafety() {
        TestServer.registerAndStore("care${System.nanoTime()}")
        val mail = "m${System.nanoTime()}@mail.test"
        val safety = Robolectric.buildActivity(AccountSafetyActivity::class.java).setup().get()
        assertEquals(str(R.string.unbound), rowTag(safety, R.id.account_safety_email))
        safety.findViewById<View>(R.id.account_safety_email).findViewById<View>(R.id.account_item_tag).performClick()
        val request = TestServer.awaitNextActivity()
        val bind = open<Activity>(request)
        text(bind, R.id.bind_mail_value_content, mail)
        // The code button sits inside the bind_mail_sms compound view, so the click is searched
        // from that view.
        assertEquals(str(R.string.get_v_code_success), click(bind.findViewById<View>(R.id.bind_mail_sms), R.id.code_btn))
        text(bind, R.id.bind_mail_sms, TestServer.server.accounts.lastCode(mail))
        assertEquals(str(R.string.bind_success), click(bind, R.id.bind_mail_confirm_btn))
        assertTrue(bind.isFinishing)
        // Hands the bind page's result to the safety page as though the page had returned, which
        // is what turns the row to bound.
        shadowOf(safety).receiveResult(request, shadowOf(bind).resultCode, shadowOf(bind).resultIntent)
        assertEquals(str(R.string.bound), rowTag(safety, R.id.account_safety_email))
        // a fresh page shows the binding as /auth/userinfo now gives it
        signIn(null)
        val again = Robolectric.buildActivity(AccountSafetyActivity::class.java).setup().get()
        assertEquals(str(R.string.bound), rowTag(again, R.id.account_safety_email))
    }

    @Test
    fun googleAndFacebookFailuresLeaveTheUserOnTheLoginPage() {
        // The agreement box is checked first, so each button goes on to its sign-in attempt, and
        // that attempt ends in a toast.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<CheckBox>(R.id.login_agreement_check).isChecked = true
        assertEquals(str(R.string.code_google), click(login, R.id.login_btn_google))
        assertEquals(CodeHelper.transCodeMsg(-1), click(login, R.id.login_btn_facebook))
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(login.isFinishing)
        // binding Google from account safety fails the same way and leaves the row unbound
        TestServer.registerAndStore("care${System.nanoTime()}")
        val safety = Robolectric.buildActivity(AccountSafetyActivity::class.java).setup().get()
        assertEquals(str(R.string.code_google), click(safety.findViewById<View>(R.id.account_safety_google), R.id.account_item_tag))
        assertEquals(str(R.string.unbound), rowTag(safety, R.id.account_safety_google))
    }

    @Test
    fun accountSafetyRowsFollowTheRegisterMode() {
        // a Google account (made by the server's google login) has neither password nor bindings
        val google = await<Any> { MiniUniverseLoginApi.loginBuilder().markGoogle("g${System.nanoTime()}", "client").login(loginListener(it)) }
        assertTrue((google as UniverseLoginResponseBean).authinfo!!.isnewuser)
        signIn(google)
        val googlePage = Robolectric.buildActivity(AccountSafetyActivity::class.java).setup().get()
        for (id in listOf(R.id.account_safety_password, R.id.account_safety_phone, R.id.account_safety_email, R.id.account_safety_google)) {
            assertEquals(View.GONE, googlePage.findViewById<View>(id).visibility)
        }
        // a phone account modifies its password on the phone page, a named account through the way dialog
        signIn(registerPhone(freshPhone(), "old12345"))
        val phonePage = Robolectric.buildActivity(AccountSafetyActivity::class.java).setup().get()
        phonePage.findViewById<View>(R.id.account_safety_password).findViewById<View>(R.id.account_item_tag).performClick()
        val modify = TestServer.awaitNextActivity()
        assertEquals(PhoneResetPasswordActivity::class.java.name, modify.component!!.className)
        // The password row opens the phone page with the boolean extra "value" set to true.
        assertTrue(modify.getBooleanExtra("value", false))
        TestServer.registerAndStore("care${System.nanoTime()}")
        val namePage = Robolectric.buildActivity(AccountSafetyActivity::class.java).setup().get()
        namePage.findViewById<View>(R.id.account_safety_password).findViewById<View>(R.id.account_item_tag).performClick()
        assertEquals(app.getString(R.string.modify_password_way), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.title).text.toString())
    }

    // --- helpers ---

    private fun freshPhone() = "9" + (System.nanoTime() % 1_000_000_000).toString().padStart(9, '0')

    /**
     * Builds whichever activity class the intent names, passing the intent so its extras arrive.
     * The caller's T must match that class, or the unchecked cast fails later.
     */
    private fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Picks the area as the region page would, then fills number, code (sent by the page) and passwords. */
    private fun fillPhoneReset(reset: Activity, phone: String, password: String, confirm: String = password) {
        // The region page itself is never run. Its result is injected with code 201 and a
        // RegionBean carrying AREA.
        reset.findViewById<View>(R.id.password_phone_area_btn).performClick()
        val region = TestServer.awaitNextActivity()
        shadowOf(reset).receiveResult(region, 201, Intent().putExtra("value", RegionBean("1", AREA.toInt(), "Thailand")))
        text(reset, R.id.password_phone_number_value, phone)
        // The code button asks the server to send a code, which lastCode then reads back.
        assertEquals(str(R.string.get_v_code_success), click(reset.findViewById<View>(R.id.password_phone_sms), R.id.code_btn))
        text(reset, R.id.password_phone_sms, TestServer.server.accounts.lastCode(phone))
        text(reset, R.id.password_phone_password, password)
        text(reset, R.id.password_phone_password_confirm, confirm)
    }

    /**
     * The id may name an EditText or a compound view whose inner field has the id edit.
     */
    private fun text(activity: Activity, id: Int, value: String) {
        val view = activity.findViewById<View>(id)
        (view as? EditText ?: view.findViewById(R.id.edit)).setText(value)
    }

    /** Clicks the view and returns the text of the toast that follows. */
    private fun click(activity: Activity, id: Int) = click(activity.window.decorView, id)

    private fun click(root: View, id: Int): String {
        // Clears earlier toasts so the wait below stops only on the one this click causes.
        ShadowToast.reset()
        root.findViewById<View>(id).performClick()
        // Throws AssertionError if no toast appears within the default 20 seconds.
        TestServer.idleUntil { ShadowToast.shownToastCount() > 0 }
        return toastText()!!
    }

    private fun str(id: Int) = app.getString(id)

    /**
     * The toast text sits in a view whose id comes from the common library's resources. The result
     * is null when there is no toast or no such view.
     */
    private fun toastText() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.evlatro.common.R.id.text)?.text?.toString()

    private fun rowTag(activity: Activity, row: Int) =
        activity.findViewById<View>(row).findViewById<TextView>(R.id.account_item_tag).text.toString()

    /** Starts a call and idles the main looper until it hands its result to the callback. */
    private fun <T> await(start: ((T) -> Unit) -> Unit): T {
        // The flag is kept apart from the result, so a callback that hands over null still ends
        // the wait.
        val result = arrayOfNulls<Any>(1)
        var done = false
        start { result[0] = it; done = true }
        TestServer.idleUntil { done }
        @Suppress("UNCHECKED_CAST")
        return result[0] as T
    }

    /** The login response on success, else the error code. */
    private fun loginListener(done: (Any) -> Unit) = object : MiniUniverseLoginApi.UniverseLoginListener {
        // The listener's result is either a UniverseLoginResponseBean or an Int error code, so
        // callers compare with is or assertEquals.
        override fun onSuccess(response: UniverseLoginResponseBean?) = done(response!!)
        override fun onFail(e: ApiException.ResponseException) = done(e.code)
    }

    /**
     * Returns the response or the Int code, for example 7002 for a wrong password.
     */
    private fun loginPhone(phone: String, password: String) =
        await<Any> { MiniUniverseLoginApi.loginBuilder().markPhone(AREA, phone, password).login(loginListener(it)) }

    private fun registerPhone(phone: String, password: String): UniverseLoginResponseBean {
        // Sends the registration code first. Its result, 0 or an error code, is not checked, and
        // the code is then read from the server.
        await<Any> { done ->
            MiniUniverseLoginApi.sendSmSCode(UniverseCodeBean(UniverseCodeType.PHONE, UniverseEventType.REGISTER_PHONE, "", AREA, phone),
                object : MiniUniverseLoginApi.UniverseRequestListener<UniverseCodeResponseBean> {
                    override fun onSuccess(response: UniverseCodeResponseBean?) = done(0)
                    override fun onFail(e: ApiException.ResponseException) = done(e.code)
                })
        }
        val code = TestServer.server.accounts.lastCode(phone)
        // The cast throws if registration answered with an error code instead of a response.
        return await<Any> { MiniUniverseLoginApi.registerBuilder().markPhone(AREA, phone, password, code).register(loginListener(it)) } as UniverseLoginResponseBean
    }

    /** Makes the account of the login response the app's current one (null: reloads the current one). */
    private fun signIn(response: UniverseLoginResponseBean?) {
        // Both branches report an object whose code must be 0 for the account to count as signed
        // in.
        val code = await<Int> { done ->
            if (response == null) AccountManager.getInstance().refreshUserAccountBean { done(it.code) }
            else AccountManager.getInstance().refreshUserInfo(response, null) { done(it.code) }
        }
        assertEquals(0, code)
    }
}
