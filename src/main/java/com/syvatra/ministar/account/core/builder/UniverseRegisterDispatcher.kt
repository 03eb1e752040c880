/*
 * Keeps a register type and its payload. Register forwards them with the listener to
 * UniverseApiFactory.register, and replies come through the same UniverseLoginListener type used
 * for login.
 */
package com.syvatra.ministar.account.core.builder

import com.google.gson.JsonObject
import com.syvatra.ministar.account.core.MiniUniverseLoginApi
import com.syvatra.ministar.account.core.api.UniverseApiFactory
import com.syvatra.ministar.account.core.type.UniverseRegisterType

class UniverseRegisterDispatcher(
    private val registerType: UniverseRegisterType,
    private val data: JsonObject
) {
    fun register(listener: MiniUniverseLoginApi.UniverseLoginListener) {
        UniverseApiFactory.register(registerType, data, listener)
    }
}
