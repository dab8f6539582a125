package com.alrebex.ow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.Sdk;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.ow.nativeicon.RXOWNativeIcon;
import com.alrebex.ow.api.RXWallApi;
import com.alrebex.ow.entity.OWConfig;
import com.alrebex.ow.mvp.RXWallActivity;
import com.alrebex.stub.OwServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class OWNativeIconTest {

    private OwServer server;
    private OwServer.Unit unit;

    @Before
    public void setUp() throws Exception {
        server = Wall.forAds();
        unit = server.addUnit("5001", 14, 10028, new JSONObject());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static Object[] load(String unitId) {
        Object[] res = new Object[2];
        RXSDK.INSTANCE.createRXSdkAd().loadOWNativeIcon(unitId, new RXSdkAd.RXOWNativeIconAdListener() {
            public void success(RXAdInfo info, RXOWNativeIcon icon) { res[0] = icon; }
            public void failure(RXAdInfo info, RXError error) { res[1] = error; }
        });
        Idle.until(() -> res[0] != null || res[1] != null);
        return res;
    }

    @Test
    public void nativeIconGivesItsImageCountsOneImpressionAndClickOpensTheWallAndRefreshes() throws Exception {
        unit.offers.add(OWNativeTest.offer(server, "i1"));
        unit.offers.add(OWNativeTest.offer(server, "i2"));
        assertTrue(Sdk.init("10001").success);
        RXWallApi.INSTANCE.setUserId("user1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Object[] res = load("5001");
        assertNull(String.valueOf(res[1]), res[1]);
        RXOWNativeIcon icon = (RXOWNativeIcon) res[0];
        List<String> events = new ArrayList<>();
        icon.setRXOWNativeIconListener(a -> events.add("shown"));
        assertEquals(server.url("img/i1.png"), icon.getIconResource());
        assertEquals(server.url("img/i1.png"), icon.getIconResource());
        Idle.until(() -> !server.received("imp").isEmpty());

        icon.click();
        Intent wall = shadowOf(activity).getNextStartedActivity();
        assertEquals(RXWallActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals(14, ((OWConfig) wall.getParcelableExtra("ow_config")).getAdType());
        Idle.until(() -> unit.offers.isEmpty() && !server.received("click").isEmpty());
        shadowOf(activity).clearNextStartedActivities();
        icon.click();
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertEquals(1, server.received("imp").size());
        assertEquals(1, server.received("click").size());
        assertEquals(1, events.size());
        assertTrue(unit.offers.isEmpty());
    }

    @Test
    public void loadNeedsTheUserAndServesAnUnclickedIconFromTheCache() throws Exception {
        server.addUnit("5002", 14, 10028, new JSONObject()).offers.add(OWNativeTest.offer(server, "c1"));
        assertTrue(Sdk.init("10001").success);
        RXWallApi.INSTANCE.setUserId("");
        assertEquals(RXError.Companion.getOW_USER_ID_IS_NULL(), load("5002")[1]);
        RXWallApi.INSTANCE.setUserId("user1");

        assertNull(load("5002")[1]);
        assertNull(load("5002")[1]);
        assertEquals(1, server.received("owsdk-tracking.adnet.example").size());
    }
}
