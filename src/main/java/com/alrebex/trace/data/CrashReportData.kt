package com.alrebex.trace.data

import com.alrebex.trace.ReportField
import org.json.JSONObject

class CrashReportData {

    private val content = JSONObject()

    fun put(field: ReportField, value: Any?) {
        content.put(field.toString(), value)
    }

    fun get(key: String): Any? = content.opt(key)

    fun getString(field: ReportField): String = content.optString(field.toString())

    fun toJSON(): String = content.toString()
}
