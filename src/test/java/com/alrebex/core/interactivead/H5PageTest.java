package com.alrebex.core.interactivead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alrebex.RXSDK;
import com.alrebex.Sdk;
import com.alrebex.SdkContextHolder;
import com.alrebex.adlibrary.web.webview.RBaseWebView;
import com.alrebex.banner.Banner;
import com.alrebex.cache.database.entity.OfferBanner;
import com.alrebex.click2.ClickManager;
import com.alrebex.click2.listener.JSInterfaceListenerAdapter;
import com.alrebex.core.interactivead.activity.RXBrowserActivity;
import com.alrebex.core.interactivead.javascript.RInterActiveJavaScriptInterface;
import com.alrebex.open.R;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXGameListener;
import com.alrebex.out.banner.RXBannerAd;
import com.alrebex.rcommonlib.utils.SharedPrefUtils;
import com.alrebex.stub.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class H5PageTest {

    private AdServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        server.addApp("10001");
        server.addUnit("2201", 2, 10020, new JSONObject()).offers.add(Banner.offer(server, "g", 3, "https://h5.example/game?game_id=7"));
        RXSDK.INSTANCE.setGDPRAuth(RXSDK.GDPRMode.Allow);
        Sdk.startApp();
        SharedPrefUtils.putLong(SdkContextHolder.getInstance().getContext(), "rx_setting", "cache_time", 0L);
        assertTrue(Sdk.init("10001").success);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Application app() {
        return (Application) SdkContextHolder.getInstance().getContext();
    }

    private static Intent started() {
        Idle.until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    private static WebView web(RXBrowserActivity page) {
        ViewGroup container = page.findViewById(R.id.roulax_webview_container);
        return ((RBaseWebView) container.getChildAt(0)).getWebView();
    }

    private static RInterActiveJavaScriptInterface bridge(RXBrowserActivity page) {
        return (RInterActiveJavaScriptInterface) shadowOf(web(page)).getJavascriptInterface("rxinteractive_obj");
    }

    @Test
    public void anH5BannerOpensThePageWhoseBridgeDrivesTheGameAndItsClicks() {
        RXBannerAd ad = Banner.load(app(), "2201", events);
        ad.setRXGameListener(new RXGameListener() {
            public void onGameShow(RXAdInfo adInfo) { events.add("gameShow"); }
            public void onGameStart(RXAdInfo adInfo) { events.add("gameStart"); }
        });
        ad.render();
        ((View) ad).performClick();

        Intent open = started();
        assertEquals(RXBrowserActivity.class.getName(), open.getComponent().getClassName());
        RXBrowserActivity page = Robolectric.buildActivity(RXBrowserActivity.class, open).setup().get();
        assertEquals("https://h5.example/game?game_id=7", shadowOf(web(page)).getLastLoadedUrl());

        RInterActiveJavaScriptInterface bridge = bridge(page);
        bridge.onInteractiveShowSuccess();
        bridge.onPlayMaxTimes("7", 3);
        assertEquals("[gameShow, gameStart]", events.toString());

        bridge.onAdSelected("p1", "com.x.other", "https://landing.example/in-page?o=x", 4, "", "x", "");
        assertTrue(started().getDataString().startsWith("https://landing.example/in-page?o=x"));

        bridge.onGameResult("7", 1);
        assertFalse(page.isFinishing());
        bridge.onGameResult("7", 0);
        assertTrue(page.isFinishing());
        assertTrue(Banner.sent(server, "rx_h5_game_call_close_webview"));
    }

    @Test
    public void theBridgeRewardsAndTellsTheCloseOnceAndAPageNotLoadedIn30sCloses() throws Exception {
        OfferBanner offer = new OfferBanner();
        offer.fromJson(new JSONObject().put("id", "h").put("open_type", 3).put("click_url", "https://h5.example/h"));
        offer.setUnitId("2202");
        JSInterfaceListenerAdapter js = new JSInterfaceListenerAdapter() {
            @Override public void onRewarded() { events.add("rewarded"); }
            @Override public void onAdClosed() { events.add("closed"); }
        };
        new ClickManager("2202").performClick(offer, null, js);
        ActivityController<RXBrowserActivity> first = Robolectric.buildActivity(RXBrowserActivity.class, started()).setup();
        bridge(first.get()).onRewarded();
        bridge(first.get()).onAdClosed();
        first.pause().stop().destroy();
        assertEquals("[rewarded, closed]", events.toString());

        new ClickManager("2202").performClick(offer, null, js);
        ActivityController<RXBrowserActivity> second = Robolectric.buildActivity(RXBrowserActivity.class, started()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29900));
        assertFalse(second.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(second.get().isFinishing());
        second.pause().stop().destroy();
        assertEquals("[rewarded, closed, closed]", events.toString());
    }
}
