package com.alrebex.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.Sdk;
import com.alrebex.SdkContextHolder;
import com.alrebex.cache.database.repository.InteractiveRepository;
import com.alrebex.open.R;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.interstitial.RXInterstitialAd;
import com.alrebex.out.interstitial.RXInterstitialEventListener;
import com.alrebex.rcommonlib.utils.SharedPrefUtils;
import com.alrebex.stub.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import support.Idle;
import support.Mp4;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    private AdServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        server.addApp("10001");
        server.addFile("v.mp4", Mp4.of(2000));
        RXSDK.INSTANCE.setGDPRAuth(RXSDK.GDPRMode.Allow);
        // an activity started from an earlier test's Application is not seen by this test
        Field app = SdkContextHolder.class.getDeclaredField("application");
        app.setAccessible(true);
        app.set(SdkContextHolder.getInstance(), null);
        Sdk.startApp();
        SharedPrefUtils.putLong(SdkContextHolder.getInstance().getContext(), "rx_setting", "cache_time", 0L);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject videoOffer(String id) throws Exception {
        return new JSONObject().put("id", id).put("click_url", "https://click.example/c")
                .put("video_url", server.url("v.mp4")).put("endcard_id", 104);
    }

    private RXInterstitialAd load(String unitId) {
        RXInterstitialAd[] ad = new RXInterstitialAd[1];
        RXSDK.INSTANCE.createRXSdkAd().loadInterstitial(unitId, new RXSdkAd.RXInterstitialAdListener() {
            public void success(RXAdInfo info, RXInterstitialAd a) { ad[0] = a; }
            public void failure(RXAdInfo info, RXError e) { events.add("fail " + e.getCode()); }
        });
        Idle.until(() -> ad[0] != null || !events.isEmpty());
        if (ad[0] != null) {
            ad[0].setInterstitialEventListener(new RXInterstitialEventListener() {
                public void onAdShow(RXAdInfo info) { events.add("show"); }
                public void onAdShowFail(RXAdInfo info, RXError e) { events.add("showfail " + e.getCode()); }
                public void onAdClick(RXAdInfo info) { events.add("click"); }
                public void onAdClose(RXAdInfo info) { events.add("close"); }
            });
        }
        return ad[0];
    }

    private Activity showAndPlay(RXInterstitialAd ad) {
        ad.show();
        Intent i = shadowOf(SdkContextHolder.getInstance().getApplication()).getNextStartedActivity();
        assertEquals(RXInterstitialActivity.class.getName(), i.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(RXInterstitialActivity.class, i).setup().get();
        Idle.until(() -> events.contains("show"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    @Test
    public void loadCachesTheVideoThenShowPlaysItToTheEndCardOnce() throws Exception {
        server.addUnit("3001", 287, 0, new JSONObject().put("scbt", 0)).offers.add(videoOffer("o1"));
        assertTrue(Sdk.init("10001").success);

        RXInterstitialAd ad = load("3001");
        assertTrue(ad.isReady());
        Activity activity = showAndPlay(ad);
        activity.findViewById(R.id.roulax_video_end_card_close).performClick();

        assertEquals("[show, close]", events.toString());
        assertTrue(activity.isFinishing());
        assertFalse(ad.isReady());
        ad.show();
        assertEquals("[show, close, showfail 9016]", events.toString());
    }

    @Test
    public void closingOpensTheInteractiveAdWhenTheSettingAsksForIt() throws Exception {
        AdServer.Unit unit = server.addUnit("6001", 287, 0, new JSONObject().put("scbt", 0).put("it", 1));
        unit.offers.add(videoOffer("o6"));
        unit.offers.add(new JSONObject().put("id", "o7").put("open_type", 1).put("click_url", "https://click.example/c2i"));
        assertTrue(Sdk.init("10001").success);

        Activity activity = showAndPlay(load("6001"));
        Idle.until(() -> InteractiveRepository.INSTANCE.getOfferByUnitId("6001") != null);
        activity.findViewById(R.id.roulax_video_end_card_close).performClick();
        Idle.until(() -> shadowOf(SdkContextHolder.getInstance().getApplication()).peekNextStartedActivity() != null);

        Intent next = shadowOf(SdkContextHolder.getInstance().getApplication()).getNextStartedActivity();
        assertTrue(next.getDataString(), next.getDataString().startsWith("https://click.example/c2i"));
        assertEquals("[show]", events.toString());
    }

    @Test
    public void noBidFailsTheLoad() throws Exception {
        server.addUnit("3002", 287, 0, new JSONObject());
        assertTrue(Sdk.init("10001").success);

        load("3002");

        assertEquals("[fail " + RXError.ERROR_CODE_NOT_BID + "]", events.toString());
    }
}
