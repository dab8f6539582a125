/*
 * Encrypts a string payload with AES in GCM mode, using a new random IV on every call and
 * returning the IV and ciphertext for the caller to keep together.
 */
package com.alvarel.caterpillar.analytics

import com.google.common.io.BaseEncoding
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesGcmCipher {
    // The key is the MD5 digest of the app id; returns (iv, ciphertext) as lowercase hex.
    @JvmStatic
    fun encrypt(appId: String, payload: String): Pair<String, String> {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // A new 12-byte IV per call makes two encryptions of the same payload differ. Decryption
        // needs this exact IV.
        val iv = ByteArray(12).apply { SecureRandom().nextBytes(this) }
        val spec = IvParameterSpec(iv)
        val digest = MessageDigest.getInstance("MD5")
        // MD5 yields 16 bytes, so the key is AES-128. The same app id always gives the same key.
        val keyData = digest.digest(appId.toByteArray())
        val secretKeySpec = SecretKeySpec(keyData, "AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, spec)
        // GCM appends its authentication tag, so the output is longer than the UTF-8 payload.
        val encrypted = cipher.doFinal(payload.toByteArray())
        // Hex doubles every length, so the 12-byte IV becomes 24 characters.
        return iv.hex() to encrypted.hex()
    }

    private fun ByteArray.hex(): String {
        return BaseEncoding.base16().lowerCase().encode(this)
    }
}
