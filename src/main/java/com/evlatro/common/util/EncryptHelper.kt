package com.evlatro.common.util

import android.content.Context
import android.util.Base64
import com.evlatro.common.CommonManager
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Digest, AES and Base64 helpers for stored and transferred data.
 */
object EncryptHelper {

    private const val AES_TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val IV_LEN = 16

    /**
     * This install's own AES key: made at random on first use and kept in the app's private
     * preferences, so that no key ships in the app.
     */
    private val aesKey: SecretKeySpec by lazy {
        val sp = CommonManager.getApplicationContext().getSharedPreferences("encrypt_helper", Context.MODE_PRIVATE)
        val key = sp.getString("aes_key", null)?.let { Base64.decode(it, Base64.NO_WRAP) }
            ?: ByteArray(16).also {
                SecureRandom().nextBytes(it)
                sp.edit().putString("aes_key", Base64.encodeToString(it, Base64.NO_WRAP)).commit()
            }
        SecretKeySpec(key, "AES")
    }

    /**
     * Lowercase hex, 32 characters.
     */
    fun md5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }

    /**
     * A fresh random IV is put in front of the cipher text, so the same text encrypts differently
     * each time; the whole is Base64 without line breaks.
     */
    fun encryptWithAES(text: String): String {
        val iv = ByteArray(IV_LEN).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(AES_TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, aesKey, IvParameterSpec(iv))
        return Base64.encodeToString(iv + cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /**
     * Empty for null, blank or undecryptable input.
     */
    fun decryptWithAES(data: String?): String {
        if (data.isNullOrBlank()) return ""
        return try {
            val bytes = Base64.decode(data, Base64.NO_WRAP)
            val cipher = Cipher.getInstance(AES_TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, aesKey, IvParameterSpec(bytes, 0, IV_LEN))
            String(cipher.doFinal(bytes, IV_LEN, bytes.size - IV_LEN), Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * UTF-8 text in the URL-safe Base64 alphabet ("-" and "_"), without line breaks, so it can
     * travel in a query string.
     */
    fun encodeMiniBase64(text: String): String =
        Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP)

    /**
     * Takes both Base64 alphabets; empty for null or undecodable input.
     */
    fun decodeMiniBase64(data: String?): String {
        if (data.isNullOrEmpty()) return ""
        return try {
            val standard = data.replace('-', '+').replace('_', '/')
            String(Base64.decode(standard, Base64.DEFAULT), Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            ""
        }
    }

    fun encodeURL(text: String?): String = URLEncoder.encode(text ?: "", "UTF-8")
}
