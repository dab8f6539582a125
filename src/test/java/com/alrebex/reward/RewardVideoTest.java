package com.alrebex.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.Sdk;
import com.alrebex.SdkContextHolder;
import com.alrebex.open.R;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.reward.RXRewardVideoAd;
import com.alrebex.out.reward.RXRewardVideoEventListener;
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
public class RewardVideoTest {

    private AdServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        server.addApp("10001");
        server.addFile("v.mp4", Mp4.of(2000));
        server.addUnit("4001", 94, 0, new JSONObject().put("scbt", 0)).offers.add(new JSONObject().put("id", "o2")
                .put("click_url", "https://click.example/c").put("video_url", server.url("v.mp4")).put("endcard_id", 104));
        RXSDK.INSTANCE.setGDPRAuth(RXSDK.GDPRMode.Allow);
        // an activity started from an earlier test's Application is not seen by this test
        Field app = SdkContextHolder.class.getDeclaredField("application");
        app.setAccessible(true);
        app.set(SdkContextHolder.getInstance(), null);
        Sdk.startApp();
        SharedPrefUtils.putLong(SdkContextHolder.getInstance().getContext(), "rx_setting", "cache_time", 0L);
        assertTrue(Sdk.init("10001").success);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity loadAndShow(String alertText) {
        RXRewardVideoAd[] ad = new RXRewardVideoAd[1];
        RXSDK.INSTANCE.createRXSdkAd().loadRewardVideo("4001", new RXSdkAd.RXRewardVideoAdListener() {
            public void success(RXAdInfo info, RXRewardVideoAd a) { ad[0] = a; }
            public void failure(RXAdInfo info, RXError e) { events.add("fail " + e.getCode()); }
        });
        Idle.until(() -> ad[0] != null || !events.isEmpty());
        ad[0].setRewardVideoEventListener(new RXRewardVideoEventListener() {
            public void onAdShow(RXAdInfo info) { events.add("show"); }
            public void onAdShowFail(RXAdInfo info, RXError e) { events.add("showfail " + e.getCode()); }
            public void onAdClick(RXAdInfo info) { events.add("click"); }
            public void onAdClose(RXAdInfo info) { events.add("close"); }
            public void onRewarded(RXAdInfo info) { events.add("rewarded"); }
        });
        if (alertText != null) ad[0].setAlertDialogText(alertText);
        ad[0].show();
        Intent i = shadowOf(SdkContextHolder.getInstance().getApplication()).getNextStartedActivity();
        assertEquals(RXRewardVideoActivity.class.getName(), i.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(RXRewardVideoActivity.class, i).setup().get();
        Idle.until(() -> events.contains("show"));
        return activity;
    }

    @Test
    public void watchingToTheEndRewardsThenTheEndCardCloses() {
        Activity activity = loadAndShow(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("[show, rewarded]", events.toString());

        activity.findViewById(R.id.roulax_video_end_card_close).performClick();

        assertEquals("[show, rewarded, close]", events.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingBeforeTheEndAsksFirstAndConfirmingGivesNoReward() {
        Activity activity = loadAndShow("Leave now?");

        activity.findViewById(R.id.roulax_ad_close).performClick();
        assertEquals("Leave now?", ((TextView) activity.findViewById(R.id.roulax_video_alert_text)).getText().toString());
        activity.findViewById(R.id.roulax_video_alert_cancel).performClick();
        assertNull(activity.findViewById(R.id.roulax_video_alert_cancel));
        assertEquals("[show]", events.toString());

        activity.findViewById(R.id.roulax_ad_close).performClick();
        activity.findViewById(R.id.roulax_video_alert_confirm).performClick();

        assertEquals("[show, close]", events.toString());
        assertTrue(activity.isFinishing());
    }
}
