package com.alrebex.banner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.Sdk;
import com.alrebex.SdkContextHolder;
import com.alrebex.adlibrary.web.webview.RBaseWebView;
import com.alrebex.cache.database.repository.TemplateRepository;
import com.alrebex.core.interactivead.activity.RXBrowserActivity;
import com.alrebex.core.interactivead.javascript.RInterActiveJavaScriptInterface;
import com.alrebex.open.R;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.banner.RXBannerAd;
import com.alrebex.rcommonlib.utils.SharedPrefUtils;
import com.alrebex.stub.AdServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import support.Idle;

/** Test helper: banner offers for the stand-in server, a banner loaded as the host does, the events collected. */
public final class Banner {

    /** RXSDK.init of app 10001 (known to the server) with consent, the settings cache made stale first. */
    public static void init(AdServer server) {
        server.addApp("10001");
        RXSDK.INSTANCE.setGDPRAuth(RXSDK.GDPRMode.Allow);
        Sdk.startApp();
        SharedPrefUtils.putLong(SdkContextHolder.getInstance().getContext(), "rx_setting", "cache_time", 0L);
        assertTrue(Sdk.init("10001").success);
    }

    /** The SDK's Application (the first test's: only the first test method of a class sees its started activities). */
    public static Application app() {
        return (Application) SdkContextHolder.getInstance().getContext();
    }

    /** The next activity the SDK started (waited for). */
    public static Intent started() {
        Idle.until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    public static JSONObject offer(AdServer server, String id, int openType, String clickUrl) throws JSONException {
        return new JSONObject().put("id", id).put("open_type", openType).put("click_url", clickUrl)
                .put("title", "title " + id).put("icon", "https://img.example/icon.png")
                .put("impression_url", new JSONArray().put(server.url("imp/" + id)))
                .put("notice_url", new JSONArray().put(server.url("clk/" + id)))
                .put("image_list", new JSONArray().put(new JSONObject().put("url", "https://img.example/" + id + ".png")));
    }

    /** loadBanner waited for (and the unit's template): the ad, or null with "failure <code>" added to events. */
    public static RXBannerAd load(Context context, String unitId, List<String> events) {
        RXBannerAd[] ad = new RXBannerAd[1];
        RXSDK.INSTANCE.createRXSdkAd().loadBanner(context, unitId, new RXSdkAd.RXBannerAdListener() {
            public void success(RXAdInfo adInfo, RXBannerAd bannerAd) { ad[0] = bannerAd; }
            public void failure(RXAdInfo adInfo, RXError error) { events.add("failure " + error.getCode()); }
        });
        Idle.until(() -> ad[0] != null && TemplateRepository.INSTANCE.getTemplate(unitId).getTemplateId() != 0
                || events.toString().contains("failure"));
        return ad[0];
    }

    /** Whether the event reached the stand-in's event collector (waited for). */
    public static boolean sent(AdServer server, String event) {
        Idle.until(() -> arrived(server, event));
        return arrived(server, event);
    }

    private static boolean arrived(AdServer server, String event) {
        for (Map<String, String> form : server.received("sdk-stat.example")) {
            if (String.valueOf(form.get("message")).contains("\"" + event + "\"")) return true;
        }
        return false;
    }

    /** The WebView of an H5 page. */
    public static WebView web(RXBrowserActivity page) {
        ViewGroup container = page.findViewById(R.id.roulax_webview_container);
        return ((RBaseWebView) container.getChildAt(0)).getWebView();
    }

    /** The JavaScript bridge an H5 page gives its WebView. */
    public static RInterActiveJavaScriptInterface bridge(RXBrowserActivity page) {
        return (RInterActiveJavaScriptInterface) shadowOf(web(page)).getJavascriptInterface("rxinteractive_obj");
    }
}
