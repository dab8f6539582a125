package com.alrebex.click2.bean

import android.content.Context
import com.alrebex.bean.AdInfo

interface ClickInfo{
    class ClickResult(
        var targetUrl:String,
        var lastHttpCode:Int = 200,
        var htmlContent:String = "",
        var jump302TimesTimeout:Boolean = false
    ) {
        var errorMessage:String? = null
    }

    fun getAdInfo() : AdInfo?

    fun getApplicationContext() : Context

    fun getOtherContent(): String

    fun getUa(): String
}
