/*
 * Holds the application Context and app-wide configuration. Each lazy value is computed once, on
 * first read, so later changes to the system property have no effect on it after that. Every
 * server URL first tries server(), which uses the ministar.server system property as one base for
 * all servers. Without that property it falls back to the production or test host chosen by
 * ENV_PRODUCTION.
 */
package com.syvatra.ministar.common

import android.content.Context

object AppHelper {
    /**
     * Must be assigned, through setApplication or directly, before PACKAGE_NAME is first read;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var application: Context
    @JvmName("obtainApplication") fun getApplication() = application
    @JvmName("assignApplication") fun setApplication(app: Context) { application = app }
    val PLATFORM_TYPE by lazy { 2 }
    val ENV_PRODUCTION by lazy { true }
    /**
     * With ENV_PRODUCTION fixed at true, this is 10.
     */
    val ENV by lazy { if (ENV_PRODUCTION) 10 else 11 }
    val DEBUG_MODE by lazy { false }
    // The system property ministar.server (a base such as http://127.0.0.1:PORT) points every server URL at one server.
    fun server(path: String): String? = System.getProperty("ministar.server")?.plus(path)

    val PACKAGE_NAME: String by lazy {
        application.packageName
    }

    val URL_WEB by lazy {
        // With ministar.server set to a base B this yields "B/web". URL_IMAGE likewise appends
        // "/image", while the other URLs use B unchanged.
        server("/web") ?: if (ENV_PRODUCTION) "https://web.prod.example"
        else "https://web.test.example/os-social"
    }


    val URL_ACCOUNT by lazy {
        server("") ?: if (ENV_PRODUCTION) "https://account.prod.example:14100"
        else "https://account.test.example:14100"
    }

    val URL_API by lazy {
        server("") ?: if (ENV_PRODUCTION) "https://api.prod.example:8088"
        else "https://api.test.example:8088"
    }

    val URL_MAP by lazy {
        server("") ?: if (ENV_PRODUCTION) "https://map.prod.example:8088"
        else "https://map.test.example:8088"
    }

    val URL_SOCKET by lazy {
        server("") ?: if (ENV_PRODUCTION) "http://api.prod.example:19601"
        else "http://api.test.example:19601"

    }

    val URL_IMAGE by lazy {
        server("/image") ?: if (ENV_PRODUCTION) "https://cdn.prod.example"
        else "https://cdn.test.example"
    }

    val URL_REPORT by lazy {
        server("") ?: if (ENV_PRODUCTION) "https://log.prod.example"
        else "https://log.test.example"

    }

}
