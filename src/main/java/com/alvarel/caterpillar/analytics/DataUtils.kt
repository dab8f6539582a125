package com.alvarel.caterpillar.analytics

import android.os.Bundle
import android.util.Base64
import java.math.BigInteger
import java.security.MessageDigest

fun String.encodeBase64(): String =
    Base64.encode(this.toByteArray(), Base64.NO_WRAP).decodeToString()

fun Bundle.bundleToMap(): LinkedHashMap<String, Any> {
    val map = LinkedHashMap<String, Any>()
    for (key in this.keySet()) {
        val value = get(key)
        if (value != null) {
            map[key] = value
        }
    }
    return map
}

fun String.md5Hex(): String {
    val digest = MessageDigest.getInstance("MD5")
    val hashBytes = digest.digest(this.toByteArray(Charsets.UTF_8))
    return BigInteger(1, hashBytes).toString(16).padStart(32, '0')
}
