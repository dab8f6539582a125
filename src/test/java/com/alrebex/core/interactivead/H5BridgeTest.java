package com.alrebex.core.interactivead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alrebex.banner.Banner;
import com.alrebex.cache.database.entity.OfferBanner;
import com.alrebex.click2.ClickManager;
import com.alrebex.click2.listener.JSInterfaceListenerAdapter;
import com.alrebex.core.interactivead.activity.RXBrowserActivity;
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

@RunWith(RobolectricTestRunner.class)
public class H5BridgeTest {

    private AdServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        Banner.init(server);
    }

    @After
    public void tearDown() {
        server.stop();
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
        ActivityController<RXBrowserActivity> first = Robolectric.buildActivity(RXBrowserActivity.class, Banner.started()).setup();
        Banner.bridge(first.get()).onRewarded();
        Banner.bridge(first.get()).onAdClosed();
        first.pause().stop().destroy();
        assertEquals("[rewarded, closed]", events.toString());

        new ClickManager("2202").performClick(offer, null, js);
        ActivityController<RXBrowserActivity> second = Robolectric.buildActivity(RXBrowserActivity.class, Banner.started()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29900));
        assertFalse(second.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(second.get().isFinishing());
        second.pause().stop().destroy();
        assertEquals("[rewarded, closed, closed]", events.toString());
    }
}
