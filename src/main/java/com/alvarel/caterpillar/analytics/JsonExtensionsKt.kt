package com.alvarel.caterpillar.analytics

import com.google.gson.Gson

fun AppendBatchRequest.toJsonString(): String {
    return Gson().toJson(this)
}

fun AppendBatchRequestV0.reverseEncodeJson(): String {
    val jsonStr = Gson().toJson(this)
    val encode1 = jsonStr.md5Hex()
    return encode1.reversed().toString()
}

fun AppendBatchRequestV0.encodeReverseEncodeJson(): String {
    val jsonStr = Gson().toJson(this)
    val encode1 = jsonStr.encodeBase64()
    val encode2 = encode1.reversed().toString()
    val encode3 = encode2.encodeBase64()

    return encode3
}
