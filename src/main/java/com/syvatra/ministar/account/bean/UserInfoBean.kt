/*
 * Holds a user's cover as a nullable, mutable string, kept from shrinking by Keep.
 */
package com.syvatra.ministar.account.bean

import androidx.annotation.Keep

@Keep
data class UserInfoBean(
        var cover: String?
)
