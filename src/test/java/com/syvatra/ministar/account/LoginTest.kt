/*
 * Drives the account screens under Robolectric against TestServer. Each test begins from the
 * splash screen with the stored latest account cleared, reaches the login hub, and then clicks
 * through to the login or register pages. Navigation is checked by taking the next started Intent
 * from TestServer.awaitNextActivity and building that activity from it with open. Each screen is
 * therefore a fresh Robolectric activity fed the real Intent. Network steps are awaited by idling
 * the main looper in idleUntil, and outcomes are read from toasts, dialogs, the next started
 * activity, or the fields of a later screen.
 */
package com.syvatra.ministar.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import android.widget.EditText
import android.widget.TextView
import com.syvatra.ministar.R
import com.syvatra.ministar.TestServer
import com.syvatra.ministar.account.bind.PhoneBindActivity
import com.syvatra.ministar.account.bean.UniverseLoginResponseBean
import com.syvatra.ministar.account.core.MiniUniverseLoginApi
import com.syvatra.ministar.account.edit.CreateRoleActivity
import com.syvatra.ministar.account.login.AccountLoginActivity
import com.syvatra.ministar.account.login.LoginActivity
import com.syvatra.ministar.account.login.PhoneLoginActivity
import com.syvatra.ministar.account.region.RegionSelectActivity
import com.syvatra.ministar.account.region.bean.RegionBean
import com.syvatra.ministar.account.register.AccountRegisterActivity
import com.syvatra.ministar.account.register.PhoneRegisterActivity
import com.syvatra.ministar.account.register.RegisterSuccessActivity
import com.syvatra.ministar.account.utils.AccountSPManager
import com.syvatra.ministar.account.view.AccountSelectEditText
import com.syvatra.ministar.account.view.PasswordReviewEditText
import com.syvatra.ministar.account.view.SmsCodeEditText
import com.syvatra.ministar.common.activity.PageWebViewActivity
import com.syvatra.ministar.home.SplashActivity
import com.syvatra.ministar.http.core.ApiException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlin.random.Random

/** The login hub, account and phone login, account and phone register. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Reads TestServer.server once before any test in the class runs, so whatever that access sets
     * up is done before the first test. The value itself is not used.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            TestServer.server
        }
    }

    /**
     * Shared by the register and login flows, so that a login can reuse what registered() created.
     * accountNameRule's last case uses its own password.
     */
    private val password = "pass1234"

    /**
     * Clears the stored latest account before each test, so hub() starts from a splash screen with
     * no stored account, as its doc expects. The same call is made mid-test before the hub is
     * visited again.
     */
    @Before
    fun noStoredAccount() = AccountSPManager.getInstance().clearLatestData()

    /** Splash with no stored account, then the login hub it starts, with the agreement ticked or not. */
    private fun hub(agreed: Boolean = true): LoginActivity =
        open<LoginActivity>(Robolectric.buildActivity(SplashActivity::class.java).setup().let { TestServer.awaitNextActivity() })
            .also { it.findViewById<android.widget.CheckBox>(R.id.login_agreement_check).isChecked = agreed }

    /**
     * Builds whichever activity the Intent names, taking it through create, start and resume with
     * setup(), and returns it. The class comes from the component's name, so the Intent must be
     * explicit or the !! throws. The unchecked cast trusts the caller's A, so a wrong type fails
     * only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <A : Activity> open(intent: Intent): A =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().get()

    /**
     * Clicks a view and expects it to start an activity of class expected. The started Intent is
     * checked by class name before that activity is opened, so a wrong screen fails here rather
     * than at a later findViewById.
     */
    private fun <A : Activity> clickTo(activity: Activity, id: Int, expected: Class<A>): A {
        activity.findViewById<View>(id).performClick()
        return TestServer.awaitNextActivity().also { assertEquals(expected.name, it.component!!.className) }.let { open(it) }
    }

    /**
     * Idles the main looper about every 20 ms until done is true, and fails after 20 seconds.
     * Idling lets callbacks posted to the main looper run, so a condition set by such a callback
     * changes only through the idle call below.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            // The time check comes only when done is still false, so a condition that is already
            // true returns at once. The last try can run a little past 20 seconds.
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep gives work on other threads time to post its results before the next idle.
            Thread.sleep(20)
        }
    }

    /**
     * Reads the latest toast's text through its custom view's text id. It is null when no toast
     * has been shown yet, and wrongPasswordShowsServerErrorAndStays waits on exactly that.
     */
    private fun toastText(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.evlatro.common.R.id.text)?.text?.toString()

    /**
     * Resolves a field id to its inner EditText. The three compound input views each wrap one; any
     * other view must itself be an EditText, or the cast throws. This lets tests fill custom
     * inputs by id alone.
     */
    private fun edit(activity: Activity, id: Int): EditText = when (val v = activity.findViewById<View>(id)) {
        is AccountSelectEditText -> v.editText
        is PasswordReviewEditText -> v.editText
        is SmsCodeEditText -> v.editText
        else -> v as EditText
    }

    /**
     * Sets the text of each (id, text) pair in the given order. setText runs the fields' text
     * watchers, so reactions to an edit, such as the password clearing, happen here too.
     */
    private fun fill(activity: Activity, vararg pairs: Pair<Int, String>) =
        pairs.forEach { (id, text) -> edit(activity, id).setText(text) }

    /** The region picker's answer: code 201 with the chosen RegionBean, as RegionSelectActivity gives it. */
    private fun pickRegion(activity: Activity, buttonId: Int) {
        activity.findViewById<View>(buttonId).performClick()
        // The click must start RegionSelectActivity. Its Intent only serves as the request that
        // the faked result answers, so the picker is never built.
        val request = TestServer.awaitNextActivity()
        assertEquals(RegionSelectActivity::class.java.name, request.component!!.className)
        // Hands the page region CN with code 86 through receiveResult, as if the picker had
        // finished with that choice.
        shadowOf(activity).receiveResult(request, 201, Intent().putExtra("value", RegionBean("CN", 86, "China")))
    }

    /**
     * A six-digit random suffix, for example tester482913, makes each run's names differ with high
     * odds. A clash is unlikely but possible.
     */
    private fun newName() = "tester" + Random.nextInt(100000, 999999)
    /**
     * "13" followed by a nine-digit number always gives eleven digits, for example 13 + 123456789
     * = 13123456789.
     */
    private fun newPhone() = "13" + Random.nextInt(100000000, 999999999)

    @Test
    fun hubLinksAndBack() {
        val hub = hub()
        val des = hub.findViewById<TextView>(R.id.login_agreement_des)
        // Takes the clickable span at the first character of the user-agreement text and invokes
        // it directly. indexOf gives -1 if the description lacks that string, and first() then
        // throws.
        val text = des.text as android.text.Spanned
        val start = text.toString().indexOf(hub.getString(R.string.user_agreement))
        text.getSpans(start, start + 1, android.text.style.ClickableSpan::class.java).first().onClick(des)
        assertEquals(PageWebViewActivity::class.java.name, TestServer.awaitNextActivity().component!!.className)
        // The register button must lead to AccountRegisterActivity. That page is discarded and the
        // test goes back to the hub.
        clickTo(hub, R.id.login_btn_sign, AccountRegisterActivity::class.java)
        // Back on the hub must finish it rather than leave it showing.
        hub.onBackPressed()
        assertTrue(hub.isFinishing)
    }

    @Test
    fun uncheckedAgreementBlocksEveryButtonUntilAgreed() {
        // With the agreement unticked, each of the five buttons must start nothing and show a
        // dialog instead. Each dialog is cancelled so that the next button starts clean.
        val hub = hub(agreed = false)
        for (id in listOf(R.id.login_btn_account, R.id.login_btn_phone, R.id.login_btn_google, R.id.login_btn_facebook, R.id.login_btn_sign)) {
            hub.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity also removes the Intent it returns, so null is checked freshly
            // for each button.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            dialog.findViewById<View>(com.evlatro.common.R.id.cancelBtn).performClick()
        }
        // Confirming the dialog must both accept the agreement and carry on to the account login
        // page the click asked for.
        hub.findViewById<View>(R.id.login_btn_account).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.evlatro.common.R.id.confirmBtn).performClick()
        assertEquals(AccountLoginActivity::class.java.name, TestServer.awaitNextActivity().component!!.className)
    }

    @Test
    fun accountRegisterOffersBinding() {
        val name = newName()
        val register = clickTo(hub(), R.id.login_btn_sign, AccountRegisterActivity::class.java)
        fill(register, R.id.register_account_name_value to name, R.id.register_account_password_value to password,
            R.id.register_account_password_confirm_value to password)
        val success = clickTo(register, R.id.register_account_register, RegisterSuccessActivity::class.java)
        // Only the end of the text is checked, because the success page shows the new name after
        // other text.
        assertTrue(success.findViewById<TextView>(R.id.register_success_account).text.endsWith(name))
        // Binding a phone is offered right after registering.
        clickTo(success, R.id.register_success_bind_phone, PhoneBindActivity::class.java)
    }

    /** An account made on the server through the app's own register call (no login history). */
    private fun registered(): String {
        val name = newName()
        var done = false
        // Registers through the app's API with no screens, so the login tests start from an
        // account this device never stored.
        MiniUniverseLoginApi.registerBuilder().markUserName(name, password).register(object : MiniUniverseLoginApi.UniverseLoginListener {
            override fun onSuccess(response: UniverseLoginResponseBean?) { done = true }
            // A failed register becomes an AssertionError that carries the server's message.
            override fun onFail(e: ApiException.ResponseException) = throw AssertionError(e.message)
        })
        idleUntil { done }
        return name
    }

    @Test
    fun accountLoginReachesNextScreenAndIsRemembered() {
        val name = registered()
        val login = clickTo(hub(), R.id.login_btn_account, AccountLoginActivity::class.java)
        fill(login, R.id.account_item_name to name, R.id.account_item_password to password)
        // A successful login must lead to CreateRoleActivity, and the login page must be finishing
        // behind it.
        clickTo(login, R.id.account_item_login, CreateRoleActivity::class.java)
        assertTrue(login.isFinishing)
        // the history offers the account with its password on the next visit
        AccountSPManager.getInstance().clearLatestData()
        val again = clickTo(hub(), R.id.login_btn_account, AccountLoginActivity::class.java)
        assertEquals(name, edit(again, R.id.account_item_name).text.toString())
        assertEquals(password, edit(again, R.id.account_item_password).text.toString())
        // editing the name drops the remembered password; picking the account from the drop-down brings it back
        edit(again, R.id.account_item_name).setText("x")
        assertEquals("", edit(again, R.id.account_item_password).text.toString())
        again.findViewById<View>(R.id.dropDown).performClick()
        // Idling for a second lets the drop-down's popup appear and lay out its list before its
        // rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<ViewGroup>(R.id.recyclerView)
        // Picks the row whose message equals the account name. first throws if the history has no
        // such row.
        list.children.first { it.findViewById<TextView>(R.id.message).text == name }.performClick()
        assertEquals(name, edit(again, R.id.account_item_name).text.toString())
        assertEquals(password, edit(again, R.id.account_item_password).text.toString())
    }

    @Test
    fun wrongPasswordShowsServerErrorAndStays() {
        val login = clickTo(hub(), R.id.login_btn_account, AccountLoginActivity::class.java)
        // registered() runs inside the fill call, so the account exists on the server but has
        // never been logged in on this page.
        fill(login, R.id.account_item_name to registered(), R.id.account_item_password to "wrong1234")
        login.findViewById<View>(R.id.account_item_login).performClick()
        // Waits for any toast at all. The next line then requires the wrong-password text, so a
        // different error fails on the text rather than by timing out.
        idleUntil { toastText() != null }
        assertEquals(login.getString(R.string.code_account_password_error), toastText())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertFalse(login.isFinishing)
    }

    @Test
    fun accountNameRule() {
        val register = clickTo(hub(), R.id.login_btn_sign, AccountRegisterActivity::class.java)
        // Each of these names differs from a plain name in one way: a leading digit, an
        // underscore, or a hyphen. Each must give the illegal_account_new toast, and that toast is
        // checked without idling.
        for (name in listOf("1abcdefgh", "abc_123", "abcdefg-9")) {
            fill(register, R.id.register_account_name_value to name, R.id.register_account_password_value to password,
                R.id.register_account_password_confirm_value to password)
            register.findViewById<View>(R.id.register_account_register).performClick()
            assertEquals(register.getString(R.string.illegal_account_new), toastText())
        }
        // abcd1234 is accepted as a name, so the toast that follows comes from the password check.
        // Here the password equals the name.
        fill(register, R.id.register_account_name_value to "abcd1234", R.id.register_account_password_value to "abcd1234",
            R.id.register_account_password_confirm_value to "abcd1234")
        register.findViewById<View>(R.id.register_account_register).performClick()
        assertEquals(register.getString(R.string.illegal_account_password), toastText())
        // Idling lets any start posted by the click happen, and none may.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun phoneRegisterThenPhoneLogin() {
        val phone = newPhone()
        val login = clickTo(hub(), R.id.login_btn_phone, PhoneLoginActivity::class.java)
        val register = clickTo(login, R.id.phone_item_register, PhoneRegisterActivity::class.java)
        // The region is set before the number is typed and the SMS code requested.
        pickRegion(register, R.id.register_phone_area_btn)
        fill(register, R.id.register_phone_number_value to phone)
        // The SMS button lives inside the SmsCodeEditText and is found by its inner id.
        register.findViewById<SmsCodeEditText>(R.id.register_phone_sms).findViewById<View>(R.id.code_btn).performClick()
        // The code is read back from TestServer's account store, where it appears once the request
        // has reached the server.
        idleUntil { TestServer.server.accounts.lastCode(phone) != null }
        fill(register, R.id.register_phone_sms to TestServer.server.accounts.lastCode(phone)!!,
            R.id.register_phone_password to password, R.id.register_phone_password_confirm to password)
        clickTo(register, R.id.register_phone_login, CreateRoleActivity::class.java)
        // Clears the latest data so that hub() goes through splash again for the phone login.
        AccountSPManager.getInstance().clearLatestData()

        val again = clickTo(hub(), R.id.login_btn_phone, PhoneLoginActivity::class.java)
        pickRegion(again, R.id.phone_item_area_btn)
        fill(again, R.id.phone_item_number_value to phone, R.id.phone_item_password to password)
        // Logging in with the new phone and its password must also lead to CreateRoleActivity.
        clickTo(again, R.id.phone_item_login, CreateRoleActivity::class.java)
    }
}
