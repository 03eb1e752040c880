/*
 * Carries a verification-code request: code type, event and codeVerify are required, while area
 * code, phone, email and the code are optional.
 */
package com.syvatra.ministar.account.bean

import com.syvatra.ministar.account.core.type.UniverseCodeType
import com.syvatra.ministar.account.core.type.UniverseEventType

data class UniverseCodeBean(
    val type: UniverseCodeType,
    val event: UniverseEventType,
    val codeVerify: String,
    val areaCode: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val code: String? = null
)
