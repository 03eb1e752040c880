package com.syvatra.ministar.message.socket.core

object SocketDataHelper {
    /**
     * Maps a signed byte value in -128..127 to 0..255, for example -127 becomes 129.
     */
    private fun toUnsignedChar(a: Int): Int {
        return (a + 256) % 256
    }

    /**
     * 加密
     */
    fun toEncrypt(str: ByteArray): ByteArray {
        val outPutString = ByteArray(str.size)
        for (i in 0 until str.size) {
            val c = toUnsignedChar(str[i].toInt())
            // The shift sum taken mod 256 is a 3-bit left rotation, for example 129 (10000001)
            // gives 1032 + 4 = 1036, and 1036 mod 256 = 12 (00001100).
            outPutString[i] = toUnsignedChar(toUnsignedChar((c shl 3) + (c shr 5)) xor toUnsignedChar(ENCKEY[i % 4])).toByte()
        }
        return outPutString
    }

    fun toDecrypt(str: ByteArray): ByteArray {
        val outPutString = ByteArray(str.size)
        for (i in 0 until str.size) {
            val c = str[i].toInt()
            val c2 = toUnsignedChar(toUnsignedChar(c) xor toUnsignedChar(ENCKEY[i % 4]))
            // A 5-bit left rotation reverses the 3-bit one from toEncrypt, for example 12 gives
            // 384 + 1 = 385, and 385 mod 256 = 129.
            outPutString[i] = toUnsignedChar((c2 shl 5) + (c2 shr 3)).toByte()
        }
        return outPutString
    }

    private val ENCKEY = intArrayOf(0, 0, 0, 0)
}
