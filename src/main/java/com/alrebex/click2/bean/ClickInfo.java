package com.alrebex.click2.bean;

import android.content.Context;

import com.alrebex.bean.AdInfo;

// Java so that Kotlin callers may use both forms: getAdInfo() / adInfo, getUa() / ua, ...
public interface ClickInfo {

    class ClickResult {
        public String targetUrl;
        public int lastHttpCode = 200;
        public String htmlContent = "";
        public boolean jump302TimesTimeout = false;
        public String errorMessage = null;

        public ClickResult(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public ClickResult(String targetUrl, int lastHttpCode, String htmlContent, boolean jump302TimesTimeout) {
            this.targetUrl = targetUrl;
            this.lastHttpCode = lastHttpCode;
            this.htmlContent = htmlContent;
            this.jump302TimesTimeout = jump302TimesTimeout;
        }
    }

    AdInfo getAdInfo();

    Context getApplicationContext();

    String getOtherContent();

    String getUa();
}
