package org.eldatia.mintlib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PPV extends Activity {
    private String offerKey;
    private int durationSeconds;
    private long timeLeftMs;
    private int startSeconds;
    private String title;
    private LinearLayout overlay;
    private boolean requested;
    private boolean paused;

    private TextView titleView;
    private TextView timerView;
    private WebView webView;

    private CountDownTimer timer;

    private static final String[] strings;

    // Decodes the string table from two packed, XOR-encoded segments.
    static {
        String[] decoded = new String[13];
        int count = 0;
        String packed = "WBic\u0000\u0008$\u0009EU\\#\u000f\u000b7\\H\u0007\u0016\u0016l9]%c\u0005ZCLi\u001e\u0007VJ_b\u0018\u0015/\u0007yJKh\u0005\u00091\u0004[JDi\u0007F@Ic\u0002\u0003%\u0006F@I~\u0009\u0013\u0003@WF\u0007SBic\u0000\u0008$";
        int packedLength = 79;
        int length = 7;
        int start = 0;
        boolean lastPart = false;
        while (true) {
            char[] chars = packed.substring(start, start + length).toCharArray();
            for (int i = 0, l = chars.length; i < l; i++)
                chars[i] ^= "5%*\flgV".charAt(i % 7);
            decoded[count++] = new String(chars).intern();
            int end = start + length;
            if (end < packedLength) {
                length = packed.charAt(end);
                start = end + 1;
            } else if (!lastPart) {
                packed = "\u0006\u0015\u0005AL^`\u0009";
                packedLength = 8;
                length = 2;
                start = 0;
                lastPart = true;
            } else {
                break;
            }
        }
        strings = decoded;
    }

    private int dpToPx(Context context, int dps) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dps * scale + 0.5f);
    }

    @Override
    public void onBackPressed() {
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean assertsEnabled = GetAuth.flowFlag != 0;
        super.onCreate(savedInstanceState);
        Bundle data;
        if ((data = getIntent().getExtras()) == null) {
            finish();
            if (!assertsEnabled) return;
        }
        offerKey = data.getString(strings[3], null);
        String offerUrl = data.getString(strings[9], null);
        if (offerKey == null || offerUrl == null) {
            finish();
            if (!assertsEnabled) return;
        }
        durationSeconds = Integer.parseInt(data.getString(strings[7], strings[11]));
        String bgColor = data.getString(strings[0], null);
        String fgColor = data.getString(strings[10], null);
        title = data.getString(strings[12], strings[5]);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        final LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(-1, -2);
        toolbarParams.height = dpToPx(this, 56);
        toolbarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        RelativeLayout toolbar = new RelativeLayout(this);
        if (bgColor == null) {
            toolbar.setBackgroundColor(Color.parseColor(strings[2]));
            if (assertsEnabled) {
                toolbar.setBackgroundColor(Color.parseColor(bgColor));
            }
        } else {
            toolbar.setBackgroundColor(Color.parseColor(bgColor));
        }
        toolbar.setLayoutParams(toolbarParams);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        titleParams.width = dpToPx(this, 250);
        titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(this, 20));
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER);
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        if (fgColor == null) {
            titleView.setTextColor(Color.WHITE);
            if (assertsEnabled) {
                titleView.setTextColor(Color.parseColor(fgColor));
            }
        } else {
            titleView.setTextColor(Color.parseColor(fgColor));
        }
        titleView.setText(title);
        toolbar.addView(titleView);

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(-2, -2);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        closeParams.leftMargin = dpToPx(this, 15);
        TextView close = new TextView(this);
        close.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(this, 22));
        close.setLayoutParams(closeParams);
        if (fgColor == null) {
            close.setTextColor(Color.WHITE);
            if (assertsEnabled) {
                close.setTextColor(Color.parseColor(fgColor));
            }
        } else {
            close.setTextColor(Color.parseColor(fgColor));
        }
        close.setText("\u279C");
        close.setPadding(5, 5, 5, 5);
        close.setRotation(180.0f);
        toolbar.addView(close);
        close.setOnClickListener(new FinishClickListener(this));

        RelativeLayout.LayoutParams timerParams = new RelativeLayout.LayoutParams(-2, -2);
        timerParams.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
        timerParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        timerParams.rightMargin = dpToPx(this, 14);
        timerView = new TextView(this);
        timerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(this, 15));
        timerView.setLayoutParams(timerParams);
        if (fgColor == null) {
            timerView.setTextColor(Color.WHITE);
            if (assertsEnabled) {
                timerView.setTextColor(Color.parseColor(fgColor));
            }
        } else {
            timerView.setTextColor(Color.parseColor(fgColor));
        }
        timerView.setText(String.valueOf(durationSeconds));
        toolbar.addView(timerView);
        linearLayout.addView(toolbar);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-1, -1);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(params1);

        webView = new WebView(this);
        webView.setLayoutParams(params1);
        relativeLayout.addView(webView);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-2, -2);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        overlay = new LinearLayout(this);
        overlay.setLayoutParams(params2);
        overlay.setPadding(30, 30, 30, 30);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(12.0f);
        shape.setStroke(3, 0x60FFFFFF);
        shape.setColor(0x80000000);
        overlay.setBackground(shape);
        ProgressBar spinner = new ProgressBar(this, null, android.R.attr.progressBarStyle);
        spinner.getIndeterminateDrawable().setColorFilter(0x80FFFFFF,
                PorterDuff.Mode.MULTIPLY);
        spinner.setLayoutParams(new RelativeLayout.LayoutParams(60, 60));
        overlay.addView(spinner);
        relativeLayout.addView(overlay);

        linearLayout.addView(relativeLayout);
        setContentView(linearLayout);

        GetURL.ensureSession(this, new SessionStatusCallback(this));
        webView.setWebChromeClient(new TitleChromeClient(this));
        webView.setWebViewClient(new WebPageClient(this));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        webView.loadUrl(offerUrl);
    }

    static long setTimeLeft(PPV activity, long timeLeftMs) {
        return activity.timeLeftMs = timeLeftMs;
    }

    static String getTitle(PPV activity) {
        return activity.title;
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
        if (timer != null) timer.cancel();
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!paused) {
            if (timer != null) {
                paused = true;
                timer.cancel();
            }
        }
    }

    static CountDownTimer setTimer(PPV activity, CountDownTimer timer) {
        return activity.timer = timer;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            if (timer != null) {
                paused = false;
                startTimer();
            }
        }
    }

    private void sendProfileRequest() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        overlay.setVisibility(View.VISIBLE);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext());
        String sku = GetNet.getValue(strings[4]);
        if (sku == null) sku = strings[6];
        Map<String, String> params = new HashMap<>();
        params.put("data", Crypto.encodeWithChecksum(preferences.getString(strings[8],
                null), String.valueOf(startSeconds) + ":" + offerKey
                + ":" + sku + ":" + GetNet.serverTime(this) / 1000L + ":" + GetAuth.user(this),
                false));
        AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST,
                GetURL.baseUrl + strings[1], new JSONObject(params),
                new ProfileResponseCallback(this),
                new LoadErrorListener(this), GetAuth.cred(this));
        GetURL.queue(getApplicationContext()).add(request);
    }

    private void startTimer() {
        if (startSeconds == 0) {
            startSeconds = (int) (GetNet.serverTime(this)
                    / 1000L) - 1;
        }
        if (timeLeftMs == 0L) {
            timeLeftMs = durationSeconds * 1000L;
        }
        timer = new ExpiryCountdown(this, timeLeftMs,
                1000L);
        timer.start();
    }

    static TextView getTimerView(PPV activity) {
        return activity.timerView;
    }

    static boolean isPaused(PPV activity) {
        return activity.paused;
    }

    static void sendProfileRequest(PPV activity) {
        activity.sendProfileRequest();
    }

    static TextView getTitleView(PPV activity) {
        return activity.titleView;
    }

    static void startTimer(PPV activity) {
        activity.startTimer();
    }

    static String getOfferKey(PPV activity) {
        return activity.offerKey;
    }

    static LinearLayout getOverlay(PPV activity) {
        return activity.overlay;
    }

    static boolean isRequested(PPV activity) {
        return activity.requested;
    }

    static boolean setRequested(PPV activity, boolean requested) {
        return activity.requested = requested;
    }
}
