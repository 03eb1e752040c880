package com.syvatra.ministar

import android.content.Intent
import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.bean.LoginDataBean
import com.syvatra.ministar.account.bean.UniverseLoginResponseBean
import com.syvatra.ministar.account.core.MiniUniverseLoginApi
import com.syvatra.ministar.account.core.type.UniverseLoginType
import com.syvatra.ministar.http.core.ApiException
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.MessageService
import stubserver.ReplacementServer
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/**
 * The replacement server for tests and the start: started once per JVM, and the setting
 * `ministar.server` pointed at it before the app reads its URLs (call it from @BeforeClass).
 * The JVM's trust store is its chat gate's key store, whose self-signed certificate the app's wss
 * connection then trusts; set before any TLS use, since Conscrypt, Robolectric's first security
 * provider, keeps the default trust it first builds (from SunJSSE's, so from this trust store).
 */
object TestServer {
    val server: ReplacementServer by lazy {
        ReplacementServer.start(0).also {
            System.setProperty("ministar.server", it.base)
            System.setProperty("javax.net.ssl.trustStore", it.messages.gateKeyStore.toString())
            System.setProperty("javax.net.ssl.trustStorePassword", MessageService.GATE_STORE_PASS)
        }
    }

    /** Runs the main looper until [done] holds. */
    fun idleUntil(timeoutMs: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("not done in $timeoutMs ms")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Runs the main looper until an activity is started, and returns its intent. */
    fun awaitNextActivity(timeoutMs: Long = 20_000): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        idleUntil(timeoutMs) { app.nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /** Registers a new account through the app's own API and stores it as the register page does. */
    fun registerAndStore(name: String, password: String = "pass1234") {
        var result: Any? = null
        MiniUniverseLoginApi.registerBuilder().markUserName(name, password)
            .register(object : MiniUniverseLoginApi.UniverseLoginListener {
                override fun onSuccess(response: UniverseLoginResponseBean?) {
                    AccountManager.getInstance().refreshUserInfo(response,
                        LoginDataBean(UniverseLoginType.USER_NAME_AND_PSW.value, account = name, password = password)) { result = it }
                }

                override fun onFail(e: ApiException.ResponseException) {
                    result = e
                }
            })
        idleUntil { result != null }
    }

    /** Calls the server as another client does, not through the app; returns its JSON answer. */
    fun call(path: String, auth: String?, body: String? = null): JsonObject {
        val b = HttpRequest.newBuilder(URI.create(server.base + path))
        auth?.let { b.header("MN-AUTH", it) }
        if (body != null) b.POST(HttpRequest.BodyPublishers.ofString(body)) else b.GET()
        return JsonParser.parseString(HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString()).body()).asJsonObject
    }
}
