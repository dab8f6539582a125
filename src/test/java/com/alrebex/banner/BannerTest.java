package com.alrebex.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.SdkContextHolder;
import com.alrebex.open.R;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.banner.RXBannerAd;
import com.alrebex.out.banner.RXBannerEventListener;
import com.alrebex.stub.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private AdServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        AdServer.Unit unit = server.addUnit("2001", 2, 10020, new JSONObject().put("scbt", 2).put("scbp", 1).put("scr", 5));
        unit.offers.add(Banner.offer(server, "a", 4, "https://landing.example/a"));
        unit.offers.add(Banner.offer(server, "b", 4, "https://landing.example/b"));
        server.addUnit("2002", 2, 10020, new JSONObject()).offers.add(Banner.offer(server, "c", 4, "https://landing.example/c"));
        server.addUnit("2003", 2, 10020, new JSONObject());
        AdServer.Unit kept = server.addUnit("2004", 2, 10020, new JSONObject());
        kept.offers.add(Banner.offer(server, "d", 4, "https://landing.example/d"));
        kept.offers.add(Banner.offer(server, "e", 4, "https://landing.example/e"));
        AdServer.Unit stale = server.addUnit("2005", 2, 10020, new JSONObject().put("act", 0));
        stale.offers.add(Banner.offer(server, "f", 4, "https://landing.example/f"));
        stale.offers.add(Banner.offer(server, "g", 4, "https://landing.example/g"));
        Banner.init(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void advance(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static String title(View banner) {
        return ((TextView) banner.findViewById(R.id.roulax_tv_banner_name)).getText().toString();
    }

    @Test
    public void bannerRendersShowsRefreshesAndClosesWhenTheSettingSays() {
        Activity host = Robolectric.setupActivity(Activity.class);
        RXBannerAd ad = Banner.load(host, "2001", events);
        ad.setRXBannerListener(new RXBannerEventListener() {
            public void onAdShow(RXAdInfo adInfo) { events.add("show"); }
            public void onAdClick(RXAdInfo adInfo) { events.add("click"); }
            public void onAdClose(RXAdInfo adInfo) { events.add("close"); }
            public void onRenderSuccess(View view) { events.add("render"); }
            public void onRenderFail(RXAdInfo adInfo, RXError error) { events.add("renderFail"); }
        });
        ViewGroup banner = (ViewGroup) ad;
        host.setContentView(banner);
        ad.render();
        banner.dispatchWindowVisibilityChanged(View.VISIBLE);
        Idle.until(() -> events.contains("show") && server.received("imp").size() == 1);
        assertEquals("title a", title(banner));
        assertEquals("[render, show]", events.toString());

        int children = banner.getChildCount();
        advance(1999);
        assertEquals(children, banner.getChildCount());
        advance(1);
        View close = banner.getChildAt(children);
        ConstraintLayout.LayoutParams at = (ConstraintLayout.LayoutParams) close.getLayoutParams();
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, at.startToStart);
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, at.topToTop);

        advance(3000);
        Idle.until(() -> title(banner).equals("title b"));
        assertEquals("title b", title(banner));
        assertEquals(2, server.received("stsdk.adserver.example").size());

        close.performClick();
        assertNull(banner.getParent());
        assertEquals("[render, show, close]", events.toString());
        for (String e : new String[]{"rx_load_banner", "rx_load_banner_success", "rx_banner_render_success",
                "rx_banner_show", "rx_banner_auto_load_success", "rx_banner_close"}) {
            assertTrue(e, Banner.sent(server, e));
        }
    }

    private String loadedTitle(String unitId) {
        RXBannerAd ad = Banner.load(SdkContextHolder.getInstance().getContext(), unitId, events);
        ad.render();
        return title((View) ad);
    }

    @Test
    public void aBannerNotShownIsServedAgainFromTheCacheUnlessExpired() {
        assertEquals("title d", loadedTitle("2004"));
        assertEquals("title d", loadedTitle("2004"));
        assertEquals("title f", loadedTitle("2005"));
        assertEquals("title g", loadedTitle("2005"));
        assertEquals(3, server.received("stsdk.adserver.example").size());
    }

    @Test
    public void aLoadInFlightRefusesTheNextOneAndNoBidFails() {
        RXSdkAd.RXBannerAdListener listener = new RXSdkAd.RXBannerAdListener() {
            public void success(RXAdInfo adInfo, RXBannerAd bannerAd) { events.add("success"); }
            public void failure(RXAdInfo adInfo, RXError error) { events.add("failure " + error.getCode()); }
        };
        RXSDK.INSTANCE.createRXSdkAd().loadBanner(SdkContextHolder.getInstance().getContext(), "2002", listener);
        RXSDK.INSTANCE.createRXSdkAd().loadBanner(SdkContextHolder.getInstance().getContext(), "2002", listener);
        Idle.until(() -> events.contains("success"));
        assertEquals("[failure " + RXError.ERROR_CODE_AD_REQUESTING + ", success]", events.toString());

        events.clear();
        Banner.load(SdkContextHolder.getInstance().getContext(), "2003", events);
        assertEquals("[failure " + RXError.ERROR_CODE_NOT_BID + "]", events.toString());
    }
}
