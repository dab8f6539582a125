package com.alrebex.ow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.Sdk;
import com.alrebex.SdkContextHolder;
import com.alrebex.open.R;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.ow.flowicon.OWFlowConfig;
import com.alrebex.out.ow.flowicon.RXOWFlowIconAd;
import com.alrebex.out.ow.flowicon.RXOWFlowIconEventListener;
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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class OWFlowIconTest {

    private OwServer server;
    private OwServer.Unit unit;

    @Before
    public void setUp() throws Exception {
        server = Wall.forAds();
        unit = server.addUnit("6001", 15, 10028, new JSONObject());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object[] load() {
        Object[] res = new Object[2];
        RXSDK.INSTANCE.createRXSdkAd().loadOWFlowIcon("6001", new RXSdkAd.RXOWFlowIconAdListener() {
            public void success(RXAdInfo info, RXOWFlowIconAd ad) { res[0] = ad; }
            public void failure(RXAdInfo info, RXError error) { res[1] = error; }
        });
        Idle.until(() -> res[0] != null || res[1] != null);
        return res;
    }

    @Test
    public void flowIconFloatsOverTheActivityAndATapOpensTheWall() throws Exception {
        unit.offers.add(OWNativeTest.offer(server, "f1"));
        assertTrue(Sdk.init("10001").success);
        RXWallApi.INSTANCE.setUserId("user1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkContextHolder.getInstance().onActivityResumed(activity); // the holder listens to the class's first Application only

        Object[] res = load();
        assertNull(String.valueOf(res[1]), res[1]);
        RXOWFlowIconAd ad = (RXOWFlowIconAd) res[0];
        List<String> events = new CopyOnWriteArrayList<>();
        ad.setOWFlowConfig(new OWFlowConfig.Builder().setOWFlowEventListener(new RXOWFlowIconEventListener() {
            public void onCreated(RXAdInfo a) { events.add("created"); }
            public void onCreateError(RXAdInfo a, RXError e) { events.add("createError"); }
            public void onShow(RXAdInfo a) { events.add("show"); }
            public void onShowFailure(RXAdInfo a, RXError e) { events.add("showFailure"); }
            public void onHide(RXAdInfo a) { events.add("hide"); }
            public void onDismiss(RXAdInfo a) { events.add("dismiss"); }
            public void onClick(RXAdInfo a) { events.add("click"); }
        }).build());
        ad.show(activity);
        Idle.until(() -> events.contains("created") && !server.received("imp").isEmpty());
        View icon = activity.getWindow().getDecorView().findViewById(R.id.roulax_ow_flowicon_blame);

        icon.performClick();
        Idle.until(() -> events.contains("click") && !server.received("click").isEmpty());
        Intent wall = shadowOf(activity).getNextStartedActivity();
        assertEquals(RXWallActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals(15, ((OWConfig) wall.getParcelableExtra("ow_config")).getAdType());

        ad.dismiss();
        Idle.until(() -> events.contains("dismiss"));
        assertNull(activity.getWindow().getDecorView().findViewById(R.id.roulax_ow_flowicon_blame));
        assertEquals(List.of("created", "click", "dismiss"), events);
        assertEquals(1, server.received("imp").size());
    }

    @Test
    public void flowIconNeedsTheUserAndABid() {
        assertTrue(Sdk.init("10001").success);
        RXWallApi.INSTANCE.setUserId("");
        assertEquals(RXError.Companion.getOW_USER_ID_IS_NULL(), load()[1]);
        RXWallApi.INSTANCE.setUserId("user1");
        assertEquals(RXError.Companion.getNOT_BID(), load()[1]);
    }
}
