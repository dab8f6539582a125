package net.youmi.overseas.android.base;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import net.youmi.overseas.android.R;

import offerwall.sdk.internal.core.launch.OfferLinkLauncher;

/** 在应用内打开任务链接；商店与应用链接交给 OfferLinkLauncher */
public class YoumiWebActivity extends YoumiBaseActivity {
    public WebView webView;

    public static void start(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, YoumiWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_youmi_web;
    }

    @Override
    public void setupViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.fl_back).setOnClickListener(v -> finish());
        webView = findViewById(R.id.wv_youmi_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return !url.startsWith("http") && OfferLinkLauncher.openUrl(YoumiWebActivity.this, url);
            }
        });
    }

    @Override
    public void loadData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
