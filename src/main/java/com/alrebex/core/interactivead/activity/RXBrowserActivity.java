/*
 * Shows a URL from the launching intent full-screen in a web view taken from a shared pool, with a
 * JavaScript bridge attached for the page to call. The activity registers itself as the view's
 * progress, page and error listener, and passes start, success and failure events to the bridge's
 * callback. A 30-second timer on the main handler closes the screen unless load progress reaches
 * 99 first. Game results reported by the page either step back in the view's history or close the
 * activity, and each choice is tracked. On destroy, the bridge is told the user closed it and the
 * web view goes back to the pool.
 */
package com.alrebex.core.interactivead.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alrebex.adlibrary.web.WebViewPool;
import com.alrebex.adlibrary.web.javascript.BaseJavaScriptInterface;
import com.alrebex.adlibrary.web.listener.WebChromeListener;
import com.alrebex.adlibrary.web.listener.WebViewClientListener;
import com.alrebex.adlibrary.web.webview.RBaseWebView;
import com.alrebex.core.interactivead.InteractiveAdLauncher;
import com.alrebex.core.interactivead.javascript.RInterActiveJavaScriptInterface;
import com.alrebex.core.interactivead.listener.GameResultListener;
import com.alrebex.open.R;
import com.alrebex.rcommonlib.tools.ThreadHelper;
import com.alrebex.track.TrackManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Implements the listener interfaces so the pooled web view reports progress, page events and
 * errors here, and the game-result interface so the page can ask to go back or close.
 */
@SuppressWarnings("deprecation")
public class RXBrowserActivity extends Activity implements WebChromeListener, WebViewClientListener, GameResultListener {


    /**
     * Obtained from the pool in onCreate and handed back in onDestroy, never created here
     * directly.
     */
    private RBaseWebView webView;
    /**
     * Declared as the base type, but every callback casts it to RInterActiveJavaScriptInterface.
     * It is set only after the URL check passes, so the listener methods rely on onCreate having
     * reached that point.
     */
    private BaseJavaScriptInterface jsInterface;
    /**
     * Intent extra keys the launching code must use. A missing or empty URL closes the activity at
     * once.
     */
    public static final String EXTRA_URL = "param_url";
    public static final String EXTRA_UNITY_ID = "unityid";
    public static final String EXTRA_UNIQUE_ID = "uniquely_id";


    /**
     * Kept as one instance so removeCallbacks in onProgressChanged cancels the exact timeout
     * posted in onCreate.
     */
    private Runnable finishRunnable = this::finish;
    /**
     * Bound to the main looper so the delayed finish runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * These empty defaults are replaced in onCreate by getStringExtra, which may give null.
     */
    private String unityId = "";
    private String uniqueId = "";

    private String[] permissions = {android.Manifest.permission.INTERNET, android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ACCESS_NETWORK_STATE};
    boolean permissionsGranted = false;


    /**
     * Stops at the first permission not granted. An empty array gives true.
     */
    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the URL check, so the ids are stored even when the activity
        // closes at once.
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        unityId = intent.getStringExtra(EXTRA_UNITY_ID);
        uniqueId = intent.getStringExtra(EXTRA_UNIQUE_ID);
        // Finishing here skips all layout and web view setup, so onDestroy must null-check both
        // fields.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        permissionsGranted = hasPermissions(permissions);
        // The request runs asynchronously; its code 100110 is matched in
        // onRequestPermissionsResult, and page loading below does not wait for it.
        if (!permissionsGranted) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_NETWORK_STATE}, 100110);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.roulax_activity_layout_webview);
        RelativeLayout container = findViewById(R.id.roulax_webview_container);
        // The bridge gets the listener stored under uniqueId in the launcher's listeners and this
        // activity as the game-result receiver.
        jsInterface = new RInterActiveJavaScriptInterface(unityId, uniqueId, InteractiveAdLauncher.listeners.get(uniqueId),this);
        webView = WebViewPool.INSTANCE.obtainForUrl(url);

        // Listeners and the bridge are attached before the view is shown, so early progress and
        // page events reach this activity.
        webView.addWebChromeListener(this);
        webView.addWebViewClientListener(this);
        webView.addJavascriptInterface2(jsInterface);
        container.addView(webView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        webView.show();

        // Close the page if loading has not completed within 30 seconds
        mainHandler.postDelayed(finishRunnable, 30000);

    }


    @Override
    protected void onDestroy() {
        // closebyUser runs on every destroy, including the timeout and a game-requested finish,
        // not only a user close.
        super.onDestroy();
        if (jsInterface != null) {
            ((RInterActiveJavaScriptInterface)jsInterface).closebyUser();
        }
        if (webView != null) {
            WebViewPool.INSTANCE.recycle(webView);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means the user cannot leave this way. History navigation happens
        // only through onGameResult.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 100110 is handled: the flag is true when every result is granted. An empty
        // result array, as from a cancelled request, leaves it true.
        switch (requestCode) {
            case 100110: {
                permissionsGranted = true;
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        permissionsGranted = false;
                        break;
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Latch set once progress first reaches 99. After that the bar stays hidden, even if a later
     * navigation reports lower progress.
     */
    private Boolean progressComplete = false;
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        webView.setProgress(newProgress);
        // Example: 40 shows the bar, then 99 hides it, cancels the 30-second timeout and sets the
        // latch. A later 30 still only hides it.
        if (!progressComplete && newProgress < 99) {
            webView.showProgress();
        } else {
            webView.hideProgress();
            mainHandler.removeCallbacks(finishRunnable);
            progressComplete = true;
        }
        if (newProgress >= 80) {
            new Random().nextInt(15);
            webView.setProgress(newProgress);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // Runs for each page start, including redirects and back navigation, whenever the bridge
        // has a callback.
        if (((RInterActiveJavaScriptInterface) jsInterface).getRInterActiveJSCallback() != null) {
            ((RInterActiveJavaScriptInterface) jsInterface).getRInterActiveJSCallback().onWebViewStart();
        }
    }


    @Override
    public void onLoadResource(WebView view, String url) {

    }

    /**
     * Keeps the success callback to one call per activity, since onPageFinished can fire many
     * times.
     */
    private boolean loadSuccessNotified = false;

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (((RInterActiveJavaScriptInterface) jsInterface).getRInterActiveJSCallback() != null) {
            if (!loadSuccessNotified){
                loadSuccessNotified = true;
                ((RInterActiveJavaScriptInterface) jsInterface).getRInterActiveJSCallback().onWebViewLoadedSuccess(url);//网页加载成功回调
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // With no bridge callback, errors are dropped. Otherwise a missing request or error gives
        // an empty URL, code 0 and an empty message.
        if (((RInterActiveJavaScriptInterface) jsInterface).getRInterActiveJSCallback() != null) {
            String url = "";
            if (webResourceRequest != null && webResourceRequest.getUrl() != null) {
                url = webResourceRequest.getUrl().toString();
            }
            int errorCode = 0;
            String errMsg = "";
            if (webResourceError != null) {
                errorCode = webResourceError.getErrorCode();
                if (webResourceError.getDescription()!=null){
                    errMsg = webResourceError.getDescription().toString();
                }
            }
            ((RInterActiveJavaScriptInterface) jsInterface).getRInterActiveJSCallback().onWebViewLoadedFailure(url, errorCode, errMsg);//网页加载失败回调
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        // Uses the HTTP status as the error code and the response data's string form as the
        // message, with the same empty defaults as onReceivedError.
        if (((RInterActiveJavaScriptInterface) jsInterface).getRInterActiveJSCallback() != null) {
            String url = "";
            if (webResourceRequest != null && webResourceRequest.getUrl() != null) {
                url = webResourceRequest.getUrl().toString();
            }
            int errorCode = 0;
            String errMsg = "";
            if (webResourceResponse != null) {
                errorCode = webResourceResponse.getStatusCode();
                if (webResourceResponse.getData()!=null){
                    errMsg = webResourceResponse.getData().toString();
                }
            }
            ((RInterActiveJavaScriptInterface) jsInterface).getRInterActiveJSCallback().onWebViewLoadedFailure(url, errorCode, errMsg);//网页加载失败回调
        }
    }

    @Override
    public void onConsoleMessage(ConsoleMessage consoleMessage) {

    }

    /**
     * Both branches track the same event and differ only in the go_back_or_close flag.
     */
    @Override
    public void onGameResult(String id, int back_or_close) {
        Map<String, Object> map = new HashMap<>();
        map.put("game_id",id);
        // Only the value 1 steps back. Example: 1 goes back in history, while 0 or 2 closes the
        // activity.
        if (back_or_close==1){
            map.put("go_back_or_close",1);
            TrackManager.getInstance().track("rx_h5_game_call_close_webview", map);
            // The history change is posted to the main thread because a WebView must be accessed
            // on the UI thread.
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    webView.getWebView().goBack();
                }
            });
        }else {
            map.put("go_back_or_close",0);
            TrackManager.getInstance().track("rx_h5_game_call_close_webview", map);
            finish();
        }
    }


}
