package com.alrebex.adlibrary.web.javascript

abstract class BaseJavaScriptInterface(override val bridgeName: String) : RJavaScriptInterface
