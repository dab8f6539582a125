package com.selsatec.cash.sdkoffers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alvarel.sdkone.stub.SdkoneServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class AlvarelWallTest {

    private SdkoneServer server;

    @Before
    public void setUp() throws Exception {
        server = new SdkoneServer();
        server.apps.add("key-1");
        System.setProperty("sdkone.server", server.url(""));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private alvarel open(String appId) {
        HashMap<String, String> info = new HashMap<>();
        info.put("name", "alvarel");
        info.put("app_id", appId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), alvarel.class).putExtra("user", "u-7").putExtra("info", info);
        alvarel activity = Robolectric.buildActivity(alvarel.class, intent).setup().get();
        Idle.until(() -> ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void theWallInitialisesWithTheAppKeyAndTheUsersTrackingData() {
        alvarel activity = open("key-1");

        assertEquals("Offerwall is ready", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Map<String, String> report = server.received("sdk").get(0);
        assertEquals("key-1", report.get("app_key"));
        assertEquals("u-7", report.get("unique_id"));
        assertEquals(activity.getPackageName(), report.get("package"));
    }

    @Test
    public void aRefusedInitIsShownAndClosesTheWall() {
        alvarel activity = open("unknown");

        assertEquals("init refused: HTTP 403", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
