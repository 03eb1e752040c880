/*
 * Carries the inputs for a bind request: a required bind type, an optional event and verification
 * code, and nullable phone, email, Google or Facebook credentials.
 */
package com.syvatra.ministar.account.bean

import com.syvatra.ministar.account.core.type.UniverseBindType
import com.syvatra.ministar.account.core.type.UniverseEventType

data class UniverseBindBean(
    val type: UniverseBindType,
    val event: UniverseEventType? = null,
    val code: String? = null,
    val areaCode: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val googleIdToken: String? = null,
    val googleClientId: String? = null,

    val fbThirdId:String? = null,
    val fbUserId:String? = null,
    val fbNickName:String? = null,
    val fbToken:String? = null
)
