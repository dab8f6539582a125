package com.alrebex.click.imp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrebex.Const;
import com.alrebex.rcommonlib.tools.ThreadHelper;

import java.util.HashMap;
import java.util.Map;

public class WebViewSpider {

    private WebView webView;
    private Handler mainHandler;
    private final static String lockTag = "RWVSpider_";
    private static final int STATE_NONE = 0;
    private static final int STATE_START_TIMEOUT = 1;
    private static final int STATE_LOAD_TIMEOUT = 2;
    private String currentUrl;
    private String originUrl;
    private String htmlData;
    private String userAgent;
    private OverrideUrlLoadingListener listener;
    private boolean timedOut = false;
    private boolean urlOverridden;
    private int longTimeoutMs = 15 * 1000;
    private int shortTimeoutMs = 3 * 1000;
    boolean reStarted;
    boolean redirectDetected;
    private int timeoutState;
    private String htmlContent;


    public WebViewSpider(final Context context) {
        mainHandler = new Handler(Looper.getMainLooper());

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {

            webView = new WebView(context);

        } else {


            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    webView = new WebView(context);

                }
            });


        }
    }


    public void startSpider(Context context, String url, String htmlData, OverrideUrlLoadingListener listener, String userAgent) {

        if (listener == null) throw new NullPointerException("OverrideUrlLoadingListener can not be null");
        if (context != null) this.context = context;

        this.currentUrl = url;
        this.originUrl = url;
        this.htmlData = htmlData;
        this.userAgent = userAgent;
        this.listener = listener;


        loadUrlSafely(this.context, userAgent);


    }


    private final Runnable longTimeoutTask = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            timeoutState = STATE_LOAD_TIMEOUT;
            onTimedOut();
        }
    };

    private final Runnable shortTimeoutTask = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            timeoutState = STATE_START_TIMEOUT;
            onTimedOut();
        }
    };


    private Context context;

    private void loadUrlSafely(final Context context, final String userAgent) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {

            doLoad(context, currentUrl, userAgent);

        } else {


            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    doLoad(context, currentUrl, userAgent);

                }
            });


        }
    }


    private void doLoad(Context context, String url, String userAgent) {

        try {

            initWebView(context, userAgent);

            if (!TextUtils.isEmpty(htmlData)) {
                //使用html内容加载webview
                webView.getSettings().setDefaultTextEncodingName("utf-8");
                webView.loadDataWithBaseURL(url, htmlData, "*/*", "utf-8", url);
            } else {
                webView.loadUrl(url);
            }

        } catch (Throwable error) {
            try {

                if (listener != null)
                    listener.onError(0, currentUrl, error.getMessage(), htmlContent);

            } catch (Exception ignored) {


            }
        }

    }


    private void cancelTimeouts() {
        cancelShortTimeout();
        cancelLongTimeout();
    }

    private void cancelLongTimeout() {
        mainHandler.removeCallbacks(longTimeoutTask);
    }

    private void onTimedOut() {

        synchronized (lockTag) {
            try {
                cancelTimeouts();
                webView.destroy();
                if (listener != null)
                    listener.onTimeout(currentUrl, timedOut, htmlContent);
            } catch (Throwable ignored) {


            }
        }
    }

    private void restartShortTimeout() {
        cancelShortTimeout();
        startShortTimeout();
    }

    private void resetTimeouts() {
        cancelLongTimeout();
        startLongTimeout();
    }

    private void startShortTimeout() {
        mainHandler.postDelayed(shortTimeoutTask, shortTimeoutMs);
    }

    private void startLongTimeout() {
        mainHandler.postDelayed(longTimeoutTask, longTimeoutMs);
    }

    private void cancelShortTimeout() {
        mainHandler.removeCallbacks(shortTimeoutTask);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(final Context context, String userAgent) {


        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadsImagesAutomatically(false);
        webView.addJavascriptInterface(new WebViewSpider.JsBridge(), "rskdlocal_obj");

        if (!TextUtils.isEmpty(userAgent)) {
            webView.getSettings().setUserAgentString(userAgent);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    if (!urlOverridden && !redirectDetected) {
                        restartShortTimeout();
                    }

                    if (listener != null)
                        listener.shouldOverrideFinishedUrlLoading(view.getUrl());

                }

            }
        });


        webView.setWebViewClient(new WebViewClient() {

            boolean isRedirectDetected() {
                return reStarted || redirectDetected;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                if (urlOverridden) {
                    timeoutState = STATE_NONE;
                    onTimedOut();
                } else {
                    redirectDetected = false;
                    if (view.getTag() == null) {
                        view.setTag("has_first_started");
                    } else {
                        reStarted = true;
                    }

                    synchronized (lockTag) {

                        isRedirectDetected();

                        currentUrl = url;

                        if (listener != null && listener.shouldOverrideStartedUrlLoading(url)) {
                            urlOverridden = true;
                        } else {
                            resetTimeouts();
                        }
                    }
                }
            }

            @Override
            public void onPageFinished(final WebView view, String url) {

                try {

                    if (!TextUtils.isEmpty(url)) {

                        if (url.equalsIgnoreCase(originUrl)) {

                            ThreadHelper.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        if (originUrl != null && originUrl.equalsIgnoreCase(currentUrl)) {

                                            // 当onPageFinished执行后才能拿到原始HTML
                                            view.loadUrl("javascript:window.rskdlocal_obj.parseHTMLl"
                                                    + "('<head>'+document.getElementsByTagName('body')[0].innerHTML+'</head>','"
                                                    + originUrl + "');");
                                        }


                                    } catch (Exception e) {
                                        if (Const.Config.debug) {

                                            e.printStackTrace();

                                        }
                                    }
                                }
                            }, 8000);


                        }


                    }

                    super.onPageFinished(view, url);
                } catch (Exception e) {
                    if (Const.Config.debug) {

                        e.printStackTrace();

                    }
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                synchronized (lockTag) {
                    urlOverridden = true;
                    cancelTimeouts();
                    onTimedOut();
                }

                if (listener != null)
                    listener.onError(errorCode, view.getUrl(), description, htmlContent);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                synchronized (lockTag) {
                    redirectDetected = true;
                    cancelShortTimeout();
                    if (urlOverridden) {
                        cancelLongTimeout();
                        onTimedOut();
                        return true;
                    } else {
                        currentUrl = url;
                        if (listener != null && listener.shouldOverrideUrlLoading(url)) {
                            urlOverridden = true;
                            cancelLongTimeout();
                            onTimedOut();
                            return true;
                        }
                    }
                }

                Map<String, String> extraHeaders = new HashMap<>();
                if (webView.getUrl() != null) {
                    extraHeaders.put("Referer", webView.getUrl());
                }

                webView.loadUrl(url, extraHeaders);
                return true;
            }


        });
    }

    interface OverrideUrlLoadingListener {
        boolean shouldOverrideStartedUrlLoading(String url);

        boolean shouldOverrideFinishedUrlLoading(String url);

        boolean shouldOverrideUrlLoading(String url);

        void onTimeout(String url, boolean jump302TimesTimeout, String htmlContent);

        void onError(int lastHttpCode, String url, String errorMessage, String htmlContent);
    }

    final class JsBridge {

        @JavascriptInterface
        public void parseHTMLl(final String content, final String url) {

        }
    }
}
