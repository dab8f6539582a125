package org.eldatia.mintlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest extends GameSession {
    private static final String APP = "https://play.google.com/store/apps/details?id=com.example.app1";

    @Before
    public void setUp() throws Exception {
        backend.offers.add(new JSONObject().put("name", "app1").put("type", 1).put("title", "App One").put("amount", 50).put("url", APP));
        backend.offers.add(new JSONObject().put("name", "web1").put("type", 0).put("title", "Survey").put("amount", 5)
                .put("url", "https://offer.example/?o={offer}&u={user}"));
        login("u1");
    }

    private final Calls callback = new Calls();

    private HashMap<String, ArrayList<HashMap<String, String>>> customOffers() {
        Object[] got = new Object[1];
        Customoffers.getCustomOffers(context, new onResponse() {
            @Override
            public void onSuccessHashListHashMap(HashMap<String, ArrayList<HashMap<String, String>>> map) {
                got[0] = map;
            }
        });
        Idle.until(() -> got[0] != null);
        @SuppressWarnings("unchecked") HashMap<String, ArrayList<HashMap<String, String>>> map = (HashMap<String, ArrayList<HashMap<String, String>>>) got[0];
        return map;
    }

    private void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.app1";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void anInstallSeenWhilePollingIsReportedOnceAndHidesTheOffer() {
        HashMap<String, ArrayList<HashMap<String, String>>> offers = customOffers();
        assertEquals(APP, offers.get("i").get(0).get("url"));
        assertEquals("https://offer.example/?o=web1&u=" + backend.users.get("u1").id, offers.get("s").get(0).get("url"));

        Tracker.openOffer(context, APP, callback);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(APP, store.getDataString());
        idle(25);
        assertNull(callback.result);
        install();
        idle(5);
        assertEquals("0:" + APP, callback.await());
        Idle.until(() -> backend.users.get("u1").balance == 50);
        assertEquals(50, backend.users.get("u1").balance);
        assertTrue(Tracker.shouldReload(context));
        assertFalse(Tracker.shouldReload(context));
        idle(60);
        assertEquals(1, backend.received("track").size());

        assertTrue(customOffers().get("i").isEmpty());
        Tracker.openOffer(context, APP, callback);
        assertEquals("1:This app is already installed", callback.result);
        Tracker.openOffer(context, "https://offer.example/?o=web1", callback);
        assertEquals("ok:https://offer.example/?o=web1", callback.result);
    }

    @Test
    public void pollingEndsFiveMinutesAfterTheStoreOpens() {
        Tracker.openOffer(context, APP, callback);
        idle(25);
        // the 5-minute window runs on the wall clock, which idleFor doesn't move: its end is moved instead
        ReflectionHelpers.setStaticField(Tracker.class, "expiry", System.currentTimeMillis() - 1);
        idle(5);
        install();
        idle(60);
        assertNull(callback.result);
        assertTrue(backend.received("track").isEmpty());
        assertFalse(Tracker.shouldReload(context));
    }
}
