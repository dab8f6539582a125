package com.alrebex.core.interactivead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;

import com.alrebex.banner.Banner;
import com.alrebex.core.interactivead.activity.RXBrowserActivity;
import com.alrebex.core.interactivead.javascript.RInterActiveJavaScriptInterface;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXGameListener;
import com.alrebex.out.banner.RXBannerAd;
import com.alrebex.stub.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class H5PageTest {

    private AdServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        server.addUnit("2201", 2, 10020, new JSONObject()).offers.add(Banner.offer(server, "g", 3, "https://h5.example/game?game_id=7"));
        Banner.init(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anH5BannerOpensThePageWhoseBridgeDrivesTheGameAndItsClicks() {
        RXBannerAd ad = Banner.load(Banner.app(), "2201", events);
        ad.setRXGameListener(new RXGameListener() {
            public void onGameShow(RXAdInfo adInfo) { events.add("gameShow"); }
            public void onGameStart(RXAdInfo adInfo) { events.add("gameStart"); }
        });
        ad.render();
        ((View) ad).performClick();

        Intent open = Banner.started();
        assertEquals(RXBrowserActivity.class.getName(), open.getComponent().getClassName());
        RXBrowserActivity page = Robolectric.buildActivity(RXBrowserActivity.class, open).setup().get();
        assertEquals("https://h5.example/game?game_id=7", shadowOf(Banner.web(page)).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, Banner.web(page).getSettings().getMixedContentMode());

        RInterActiveJavaScriptInterface bridge = Banner.bridge(page);
        bridge.onInteractiveShowSuccess();
        bridge.onPlayMaxTimes("7", 3);
        assertEquals("[gameShow, gameStart]", events.toString());

        bridge.onAdSelected("p1", "com.x.other", "https://landing.example/in-page?o=x", 4, "", "x", "");
        assertTrue(Banner.started().getDataString().startsWith("https://landing.example/in-page?o=x"));

        bridge.onGameResult("7", 1);
        assertFalse(page.isFinishing());
        bridge.onGameResult("7", 0);
        assertTrue(page.isFinishing());
        assertTrue(Banner.sent(server, "rx_h5_game_call_close_webview"));
    }

    @Test
    public void aPageOpenedWithoutAUrlFinishesAndIsDestroyed() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RXBrowserActivity.class)
                .putExtra(RXBrowserActivity.EXTRA_UNITY_ID, "2201").putExtra(RXBrowserActivity.EXTRA_UNIQUE_ID, "2201_1");
        ActivityController<RXBrowserActivity> page = Robolectric.buildActivity(RXBrowserActivity.class, open).create();
        assertTrue(page.get().isFinishing());
        page.destroy();
        assertTrue(page.get().isDestroyed());
    }
}
