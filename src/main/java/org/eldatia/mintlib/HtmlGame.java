package org.eldatia.mintlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlGame extends Activity {

    private static final String[] OB;
    static String gameUrl, sourceText;
    private SharedPreferences prefs;
    private WebView webView;
    private LinearLayout loadingContainer;
    private Dialog exitDialog;
    private Bundle extras;
    private String startUrl, gameId, host;
    private int layoutId, textViewId, cancelButtonId, confirmButtonId, statusBarColor, delaySeconds, randomDelay;
    private String dialogMessage, savedToken, user;
    private boolean ready, backPressed, fixedDelay;
    private long startTime, adTime, lastTimestamp, serverTime;
    private final Handler handler = new Handler();
    private Runnable pendingTask;
    private final ArrayList<String> listenerRefs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = hideSystemUi();
        decorView.setOnSystemUiVisibilityChangeListener(new HtmlGameUiListener(this));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        extras = getIntent().getExtras();
        if (extras == null) { finish(); return; }
        gameId = extras.getString(OB[13], null);
        if (gameId == null) { finish(); return; }
        if (extras.getBoolean(OB[17], false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        RelativeLayout.LayoutParams matchParent =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams wrapParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wrapParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        RelativeLayout root = new RelativeLayout(this);
        root.setLayoutParams(matchParent);
        webView = new WebView(this);
        webView.setLayoutParams(matchParent);
        root.addView(webView);
        loadingContainer = new LinearLayout(this);
        loadingContainer.setLayoutParams(wrapParams);
        loadingContainer.setPadding(30, 30, 30, 30);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(12f);
        bg.setStroke(3, 0x60FFFFFF);
        bg.setColor(0x80000000);
        loadingContainer.setBackground(bg);
        ProgressBar spinner = new ProgressBar(this, null, android.R.attr.progressBarStyle);
        spinner.getIndeterminateDrawable().setColorFilter(0x80FFFFFF, PorterDuff.Mode.MULTIPLY);
        spinner.setLayoutParams(new RelativeLayout.LayoutParams(60, 60));
        loadingContainer.addView(spinner);
        root.addView(loadingContainer);
        setContentView(root);
        user = GetAuth.user(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        savedToken = prefs.getString(OB[3], null);
        GetGame.requestAuthed(this, gameId, new GameHostHolder(this));
    }

    private void loadSettings() {
        startUrl = extras.getString(OB[9], null);
        int retries = GetAuth.retryCount;
        layoutId = extras.getInt(OB[7]);
        textViewId = extras.getInt(OB[6]);
        cancelButtonId = extras.getInt("exitId");
        confirmButtonId = extras.getInt("stayId");
        statusBarColor = extras.getInt(OB[4]);
        dialogMessage = extras.getString(OB[14]);
        boolean patchChar = extras.getBoolean(OB[0], true);
        if (gameUrl == null) {
            finish();
            if (retries == 0) return;
        }
        GetURL.ensureSession(this, new SessionStatusCallback(this));
        prefs.edit().putBoolean(OB[8], true).apply();
        if (prefs.getBoolean(OB[12], true)) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            if (retries != 0) webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setBackgroundColor(Color.BLACK);
        if (startUrl != null) host = extractHost(startUrl);
        if (!sourceText.isEmpty() && patchChar) Collections.addAll(listenerRefs, sourceText.split(","));
        webView.setWebViewClient(new GameWebViewClient(this));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        if (gameUrl.startsWith(OB[15])) {
            String[] parts = extractHost(gameUrl).split(OB[5]);
            host = parts[parts.length - 2] + "." + parts[parts.length - 1];
            webView.loadUrl(gameUrl);
            if (retries != 0) {
                Toast.makeText(this, OB[2], Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, OB[2], Toast.LENGTH_LONG).show();
        }
        String configSuffix = OB[16];
        try {
            Context ctx = getApplicationContext();
            Class<?> cls = Class.forName(ctx.getPackageName() + configSuffix);
            String initMethod = OB[1];
            Method m = cls.getMethod(initMethod, Activity.class);
            m.invoke(null, this);
        } catch (Exception ignored) {}
    }

    private View hideSystemUi() {
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        return decor;
    }

    private String extractHost(String url) {
        try {
            Matcher matcher = Pattern.compile(OB[18]).matcher(url + "");
            String host = matcher.find() ? matcher.group(1) : null;
            if (host == null) return new URL(url).getHost();
            return host;
        } catch (Exception e) {
            try {
                return new URL(url).getHost();
            } catch (MalformedURLException ex) {
                return url;
            }
        }
    }

    private void scheduleTimer() {
        serverTime = GetNet.serverTime(this) / 1000L;
        startTime = System.currentTimeMillis();
        if (fixedDelay) {
            pendingTask = new SignedRequestRunnable(this);
            handler.postDelayed(pendingTask, delaySeconds * 1000L);
        } else if (delaySeconds > 0) {
            webView.setOnTouchListener(new TouchBlocker(this));
            pendingTask = new RandomDelayRunnable(this);
            handler.postDelayed(pendingTask, pickRandomDelay());
        }
    }

    private int pickRandomDelay() {
        randomDelay = new Random().nextInt(10) + 5;
        return randomDelay * 1000;
    }

    @Override
    public void onBackPressed() {
        if (layoutId == 0) { superOnBackPressed(); return; }
        if (exitDialog == null) {
            exitDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            View dialogView = LayoutInflater.from(this).inflate(layoutId, null);
            TextView msg = dialogView.findViewById(textViewId);
            msg.setText(dialogMessage);
            Button confirmBtn = dialogView.findViewById(confirmButtonId);
            Button cancelBtn = dialogView.findViewById(cancelButtonId);
            confirmBtn.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(OB[10])));
            cancelBtn.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(OB[11])));
            confirmBtn.setOnClickListener(new DialogDismissListener(this));
            cancelBtn.setOnClickListener(new ActivityHolder(this));
            exitDialog.setContentView(dialogView);
            exitDialog.setCancelable(false);
            exitDialog.setCanceledOnTouchOutside(false);
            Window window = exitDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = 0.8f;
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
            window.setNavigationBarColor(statusBarColor);
        }
        exitDialog.show();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }

    // Accessors used by the activity's listeners, clients and runnables.
    static int setDelaySeconds(HtmlGame game, int value) { game.delaySeconds = value; return value; }
    static long setAdTime(HtmlGame game, long value) { game.adTime = value; return value; }
    static void runLoadSettings(HtmlGame game) { game.loadSettings(); }
    static boolean setReady(HtmlGame game, boolean value) { game.ready = value; return value; }
    static long setLastTimestamp(HtmlGame game, long value) { game.lastTimestamp = value; return value; }
    static void performBack(HtmlGame game) { game.superOnBackPressed(); }
    static boolean setBackPressed(HtmlGame game, boolean value) { game.backPressed = value; return value; }
    static Handler getHandler(HtmlGame game) { return game.handler; }
    static boolean setFixedDelay(HtmlGame game, boolean value) { game.fixedDelay = value; return value; }
    static String getGameId(HtmlGame game) { return game.gameId; }
    static Runnable getPendingTask(HtmlGame game) { return game.pendingTask; }
    static long getServerTime(HtmlGame game) { return game.serverTime; }
    static int nextRandomDelay(HtmlGame game) { return game.pickRandomDelay(); }
    static Dialog getExitDialog(HtmlGame game) { return game.exitDialog; }
    static long getStartTime(HtmlGame game) { return game.startTime; }
    static boolean isBackPressed(HtmlGame game) { return game.backPressed; }
    static String getSavedToken(HtmlGame game) { return game.savedToken; }
    static View applyHideSystemUi(HtmlGame game) { return game.hideSystemUi(); }
    static void goBack(HtmlGame game) { game.superOnBackPressed(); }
    static void startTimer(HtmlGame game) { game.scheduleTimer(); }
    static String getHost(HtmlGame game) { return game.host; }
    static void doBackPressed(HtmlGame game) { game.superOnBackPressed(); }
    static String getStartUrl(HtmlGame game) { return game.startUrl; }
    static void leaveGame(HtmlGame game) { game.superOnBackPressed(); }
    static String getUser(HtmlGame game) { return game.user; }
    static LinearLayout getLoadingContainer(HtmlGame game) { return game.loadingContainer; }
    static long getLastTimestamp(HtmlGame game) { return game.lastTimestamp; }
    static int getDelaySeconds(HtmlGame game) { return game.delaySeconds; }
    static boolean isReady(HtmlGame game) { return game.ready; }
    static ArrayList getListenerRefs(HtmlGame game) { return game.listenerRefs; }
    static int getRandomDelay(HtmlGame game) { return game.randomDelay; }
    static long getAdTime(HtmlGame game) { return game.adTime; }

    // Decodes the string table.
    static {
        String[] decoded = new String[19];
        String source = "eW\u0002\u0008d\u0006bV6\u001dz\n\u0012JY\u001c\u00197\u0001my\u0018\u0010\nv\u0006nlZ\u001d\u0019\u0006~]\u0012\u000er\u001b\u0008oY\u0003?x\u0003m\u007f\u0002Q\u0016\u0006y]\u0009\u0008^\u000b\u0006aY\u0008\u0013b\u001b\u0006dV6\u001dz\n\u0003xJ\u001d\u0007.\u000c2=QZ2\u0007.~EH$\\4";
        int limit = 91;
        char chunkLength = '\u0005';
        int position = -1;
        int index = 0;
        outer: while (true) {
            int start = position + 1;
            String chunk = source.substring(start, start + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int charIndex = 0;
                int decoding;
                if (length <= 1) {
                    decoding = 1;
                } else {
                    decoding = 0;
                }
                while (true) {
                    if (decoding != 0) {
                        int counter = charIndex;
                        while (true) {
                            char ch = chars[charIndex];
                            int slot = counter % 7;
                            chars[charIndex] = (char) ((slot != 0
                                    ? slot != 1 ? slot != 2 ? slot != 3 ? slot != 4 ? slot != 5 ? 2 : 111 : 23 : 124 : 113 : 56
                                    : 13) ^ ch);
                            counter++;
                            if (length != 0) {
                                break;
                            }
                            charIndex = length;
                        }
                        charIndex = counter;
                        decoding = 0;
                        continue;
                    }
                    if (length <= charIndex) {
                        String value = new String(chars).intern();
                        int next;
                        if (pass != 0) {
                            int nextIndex = index + 1;
                            decoded[index] = value;
                            position = start + chunkLength;
                            if (position < limit) {
                                chunkLength = source.charAt(position);
                                index = nextIndex;
                                continue outer;
                            }
                            source = "eY\u0003\u0018`\u000eph\u0004jY\u001c\u0019\u0007`]\u0002\u000fv\u0008g\u0004eL\u0005\u000c\r#P\u0014\u0010g\np#\u007f\u0010\u0011r\u001c\u0009aY\u001f\u0018d\u000cc}].S\u0010NF\u007f\u001bv}KNF8@+2\u0010NFL1B\"eZ<>P*2\u0002\u0006\u000b`3,$\u0007Y'IU-2eZU";
                            limit = 97;
                            chunkLength = '\b';
                            index = nextIndex;
                            next = -1;
                        } else {
                            int nextIndex = index + 1;
                            decoded[index] = value;
                            next = start + chunkLength;
                            if (next >= limit) {
                                OB = decoded;
                                sourceText = "";
                                break outer;
                            }
                            chunkLength = source.charAt(next);
                            index = nextIndex;
                        }
                        start = next + 1;
                        chunk = source.substring(start, start + chunkLength);
                        pass = 0;
                        break;
                    }
                    decoding = 1;
                }
            }
        }
    }
}
