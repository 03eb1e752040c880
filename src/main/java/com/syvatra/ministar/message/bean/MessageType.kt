/*
 * Chat message kinds with their integer codes, plus a lookup from a code back to a kind.
 */
package com.syvatra.ministar.message.bean

enum class MessageType(val value: Int) {
    TEXT(1),//文本
    GAME_TRACK(2),//游戏回调
    SHARE_MAP(3)
    ;

    companion object {
        /**
         * Any code other than 2 or 3, including unknown ones, falls back to TEXT.
         */
        fun toType(value: Int): MessageType {
            return when (value) {
                2 -> {
                    GAME_TRACK
                }
                3 -> {
                    SHARE_MAP
                }
                else-> {
                    TEXT
                }
            }

        }
    }
}
