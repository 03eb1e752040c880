/*
 * Keeps one login type and its JSON payload until login is called. Login then forwards both, with
 * the listener, to UniverseApiFactory.login; repeated calls pass the same data object.
 */
package com.syvatra.ministar.account.core.builder

import com.google.gson.JsonObject
import com.syvatra.ministar.account.core.MiniUniverseLoginApi
import com.syvatra.ministar.account.core.api.UniverseApiFactory
import com.syvatra.ministar.account.core.type.UniverseLoginType

class UniverseLoginDispatcher(
    private val loginType: UniverseLoginType,
    private val data: JsonObject
) {
    fun login(listener: MiniUniverseLoginApi.UniverseLoginListener) {
        UniverseApiFactory.login(loginType, data, listener)
    }
}
