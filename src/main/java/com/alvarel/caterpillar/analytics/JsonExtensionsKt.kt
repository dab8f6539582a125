package com.alvarel.caterpillar.analytics

import com.google.gson.Gson

fun AppendBatchRequest.toJsonString(): String {
    return Gson().toJson(this)
}

fun AppendBatchRequestV0.reverseEncodeJson(): String {
    val jsonStr = Gson().toJson(this)
    val encode1 = DataUtils.md5Hex(jsonStr)
    return encode1.reversed().toString()
}

fun AppendBatchRequestV0.encodeReverseEncodeJson(): String {
    val jsonStr = Gson().toJson(this)
    val encode1 = DataUtils.encodeBase64(jsonStr)
    val encode2 = encode1.reversed().toString()
    val encode3 = DataUtils.encodeBase64(encode2)

    return encode3
}
