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
    }
}
