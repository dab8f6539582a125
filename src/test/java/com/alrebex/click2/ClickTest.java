package com.alrebex.click2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alrebex.banner.Banner;
import com.alrebex.out.banner.RXBannerAd;
import com.alrebex.stub.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class ClickTest {

    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        server.addUnit("2101", 2, 10020, new JSONObject()).offers.add(Banner.offer(server, "w", 4, "https://landing.example/w?o=w"));
        server.addUnit("2104", 2, 10020, new JSONObject()).offers.add(Banner.offer(server, "s", 2, "https://click.example/s").put("package_name", "com.x.game"));
        Banner.init(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void clickingABannerOpensItsPageInTheBrowserAndSendsTheNotice() {
        RXBannerAd ad = Banner.load(Banner.app(), "2101", new ArrayList<>());
        ad.render();
        ((View) ad).performClick();

        Intent view = Banner.started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString(), view.getDataString().startsWith("https://landing.example/w?o=w"));
        Idle.until(() -> server.received("clk").size() == 1);
        assertEquals(1, server.received("clk").size());
        for (String e : new String[]{"rx_banner_click", "rx_banner_notice", "rx_banner_jump_success", "rx_banner_jump_target_success"}) {
            assertTrue(e, Banner.sent(server, e));
        }

        // a store banner: Play opens, and its click URL is answered by the tracker's redirect (the jump succeeds)
        RXBannerAd store = Banner.load(Banner.app(), "2104", new ArrayList<>());
        store.render();
        ((View) store).performClick();
        assertEquals("market://details?id=com.x.game", Banner.started().getDataString());
        Idle.until(() -> reports(server, "rx_banner_jump_success") == 2);
        assertEquals(2, reports(server, "rx_banner_jump_success"));
        assertEquals("[GET]", server.methods("click.example").toString());
    }

    /** How many event reports name this event. */
    private static long reports(AdServer server, String event) {
        return server.received("sdk-stat.example").stream().filter(f -> String.valueOf(f.get("message")).contains("\"" + event + "\"")).count();
    }
}
