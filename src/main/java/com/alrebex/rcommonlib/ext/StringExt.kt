package com.alrebex.rcommonlib.ext

import com.alrebex.rcommonlib.nohttp.tools.Encryption
import java.security.MessageDigest

/**
 * 字符串摘要（MD5 十六进制）
 */
fun String.toHash(): String = Encryption.getMD5ForString(this)

fun String.digest(): String = toHash()

fun String.sha1(): String =
    MessageDigest.getInstance("SHA-1").digest(toByteArray()).joinToString("") { "%02x".format(it) }
