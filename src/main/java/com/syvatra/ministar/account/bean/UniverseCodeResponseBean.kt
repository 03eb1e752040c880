/*
 * Holds the validity duration returned with a code reply.
 */
package com.syvatra.ministar.account.bean

class UniverseCodeResponseBean(
    /**
     * 有效时间
     */
    val duration: Long
)
