/*
 * Holds a user's friend, fan and follow counts as non-null Long values.
 */
package com.syvatra.ministar.account.bean

import androidx.annotation.Keep

@Keep
data class UserRelationBean(
        // 好友数
        val friends: Long,
        // 粉丝数
        val fans: Long,
        // 关注数
        val follows: Long
)
