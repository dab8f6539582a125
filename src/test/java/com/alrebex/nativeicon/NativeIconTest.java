package com.alrebex.nativeicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.Sdk;
import com.alrebex.SdkContextHolder;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.nativeicon.RXNativeIconAd;
import com.alrebex.out.nativeicon.RXNativeIconEventListener;
import com.alrebex.rcommonlib.utils.SharedPrefUtils;
import com.alrebex.stub.AdServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class NativeIconTest {

    private AdServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        server.addApp("10001");
        unit("4001", 4, "a", "b");
        unit("4002", 4, "c", "d");
        unit("4003", 0, "e", "f");
        server.addUnit("4004", 4, 0, new JSONObject());
        Sdk.startApp();
        SharedPrefUtils.putLong(SdkContextHolder.getInstance().getContext(), "rx_setting", "cache_time", 0L);
        assertTrue(Sdk.init("10001").success);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void unit(String unitId, int autoRefresh, String... offers) throws Exception {
        AdServer.Unit u = server.addUnit(unitId, 4, 0, new JSONObject().put("scr", autoRefresh));
        for (String id : offers) {
            u.offers.add(new JSONObject().put("id", id).put("open_type", 1).put("rating", 4.5)
                    .put("click_url", "https://landing.example/" + id)
                    .put("impression_url", new JSONArray().put(server.url("imp/" + id)))
                    .put("notice_url", new JSONArray().put(server.url("clk/" + id)))
                    .put("image_list", new JSONArray().put(new JSONObject().put("url", "https://img.example/" + id + ".png"))));
        }
    }

    private RXNativeIconAd load(String unitId) {
        RXNativeIconAd[] ad = new RXNativeIconAd[1];
        RXSDK.INSTANCE.createRXSdkAd().loadNativeIcon(unitId, new RXSdkAd.RXNativeIconAdListener() {
            @Override
            public void success(RXAdInfo adInfo, RXNativeIconAd nativeIconAd) {
                ad[0] = nativeIconAd;
            }

            @Override
            public void failure(RXAdInfo adInfo, RXError error) {
                events.add("failure " + error.getCode());
            }
        });
        Idle.until(() -> ad[0] != null || events.toString().contains("failure"));
        if (ad[0] != null) {
            ad[0].setRXNativeIconListener(new RXNativeIconEventListener() {
                public void onAdShowSuccess(RXAdInfo adInfo) { events.add("show"); }
                public void onAdShowFailure(RXAdInfo adInfo, RXError error) { events.add("showFailure"); }
                public void onRewarded(RXAdInfo adInfo) { events.add("rewarded"); }
                public void onClosed(RXAdInfo adInfo) { events.add("closed"); }
                public void onRefresh(RXAdInfo adInfo, String icon) { events.add("refresh " + icon); }
            });
        }
        return ad[0];
    }

    private static void advance(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private int bids() {
        return server.received("stsdk.adserver.example").size();
    }

    @Test
    public void iconIsShownClickedThroughThePipelineAndRefreshed() throws Exception {
        RXNativeIconAd ad = load("4001");

        assertEquals("https://img.example/a.png", ad.getIconResource());
        ad.onImpression();
        ad.click();
        Idle.until(() -> events.contains("show") && server.received("clk").size() == 1);
        Intent view = shadowOf((Application) SdkContextHolder.getInstance().getContext()).getNextStartedActivity();
        assertEquals("https://landing.example/a", view.getDataString());
        assertEquals(1, server.received("imp").size());

        advance(1000);
        Idle.until(() -> events.contains("refresh https://img.example/b.png"));
        assertEquals("[show, refresh https://img.example/b.png]", events.toString());
        assertEquals("https://img.example/b.png", ad.getIconResource());
        Idle.until(() -> server.received("imp").size() == 2);
        assertEquals(2, server.received("imp").size());
    }

    @Test
    public void refreshFollowsTheUnitsTimerAndLoadsFailWithoutAnOffer() throws Exception {
        RXNativeIconAd ad = load("4002");
        ad.onImpression();
        advance(3900);
        Thread.sleep(300);
        assertEquals(1, bids());
        advance(100);
        Idle.until(() -> events.contains("refresh https://img.example/d.png"));

        RXNativeIconAd off = load("4003");
        off.onImpression();
        off.click();
        advance(10000);
        Thread.sleep(300);
        assertEquals(3, bids());

        events.clear();
        load("4004");
        assertEquals("[failure " + RXError.ERROR_CODE_NOT_BID + "]", events.toString());
    }
}
