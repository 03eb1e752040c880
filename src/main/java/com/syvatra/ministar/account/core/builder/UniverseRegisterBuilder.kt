/*
 * Builds registration requests the same way as login. Each mark method fills a new JsonObject and
 * pairs it with a UniverseRegisterType in a UniverseRegisterDispatcher, which sends nothing until
 * register is called.
 */
package com.syvatra.ministar.account.core.builder

import com.google.gson.JsonObject
import com.syvatra.ministar.account.core.type.UniverseRegisterType

class UniverseRegisterBuilder {
    fun markUserName(userName: String, password: String): UniverseRegisterDispatcher {
        val data = JsonObject().apply {
            addProperty("uname", userName)
            addProperty("passwd", password)
        }
        return UniverseRegisterDispatcher(UniverseRegisterType.USER_NAME, data)
    }

    fun markPhone(areaCode: String, phone: String, passwd: String, code: String): UniverseRegisterDispatcher {
        val data = JsonObject().apply {
            addProperty("area_code", areaCode)
            addProperty("phone", phone)
            addProperty("passwd", passwd)
            // Phone registration adds a code field beside the password, which the username route
            // lacks.
            addProperty("code", code)
        }
        return UniverseRegisterDispatcher(UniverseRegisterType.PHONE, data)
    }
}
