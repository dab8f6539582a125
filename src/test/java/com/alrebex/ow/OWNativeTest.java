package com.alrebex.ow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.Sdk;
import com.alrebex.open.R;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.ow.nativead.RXOWNativeAd;
import com.alrebex.out.ow.nativead.RXOWNativeEventListener;
import com.alrebex.ow.api.RXWallApi;
import com.alrebex.ow.entity.OWConfig;
import com.alrebex.ow.mvp.RXWallActivity;
import com.alrebex.stub.OwServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class OWNativeTest {

    private OwServer server;
    private OwServer.Unit unit;

    @Before
    public void setUp() throws Exception {
        server = Wall.forAds();
        unit = server.addUnit("4001", 16, 10028, new JSONObject());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public static JSONObject offer(OwServer server, String id) throws Exception {
        return new JSONObject().put("id", id).put("tpl", "10028").put("append_params", "ap_" + id)
                .put("load_url", server.url("load/" + id + "?p={append_params}"))
                .put("unit_impression_url", server.url("imp/" + id))
                .put("unit_notice_url", server.url("click/" + id))
                .put("image_list", new JSONArray().put(new JSONObject()
                        .put("url", server.url("img/" + id + ".png")).put("crid", "cr_" + id)));
    }

    private Object[] load(Activity activity, String unitId) {
        Object[] res = new Object[2];
        RXSDK.INSTANCE.createRXSdkAd().loadOWNative(activity, unitId, 1, new RXSdkAd.RXOWNativeAdListener() {
            public void success(RXAdInfo info, List<? extends RXOWNativeAd> ads) { res[0] = ads.get(0); }
            public void failure(RXAdInfo info, List<RXError> errors) { res[1] = errors.get(0); }
        });
        Idle.until(() -> res[0] != null || res[1] != null);
        return res;
    }

    @Test
    public void nativeAdShowsOpensTheWallOnClickAndClosesFromItsMorePopup() throws Exception {
        unit.offers.add(offer(server, "o1"));
        assertTrue(Sdk.init("10001").success);
        RXWallApi.INSTANCE.setUserId("user1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Object[] res = load(activity, "4001");
        assertNull(String.valueOf(res[1]), res[1]);
        RXOWNativeAd ad = (RXOWNativeAd) res[0];
        List<String> events = new ArrayList<>();
        ad.setRXOWNativeListener(new RXOWNativeEventListener() {
            public void onAdShow(RXAdInfo a) { events.add("show"); }
            public void onAdClick(RXAdInfo a) { events.add("click"); }
            public void onAdClose(RXAdInfo a) { events.add("close"); }
            public void onRenderSuccess(View v) { events.add("render"); }
            public void onRenderFail(RXAdInfo a, RXError e) { events.add("fail"); }
        });
        View view = (View) ad;
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ad.render();
        container.addView(view, new FrameLayout.LayoutParams(300, 200));
        view.dispatchWindowVisibilityChanged(View.VISIBLE);
        Idle.until(() -> events.contains("show") && !server.received("imp").isEmpty());
        assertEquals(1, server.received("imp").size());

        view.performClick();
        Intent wall = shadowOf(activity).getNextStartedActivity();
        assertEquals(RXWallActivity.class.getName(), wall.getComponent().getClassName());
        OWConfig config = wall.getParcelableExtra("ow_config");
        assertEquals(16, config.getAdType());
        assertEquals(server.url("load/o1?p=ap_o1"), config.getOriginImpressionUrl());
        Idle.until(() -> !server.received("click").isEmpty() && server.received("owsdk-tracking.adnet.example").size() == 2);
        assertEquals(2, server.received("owsdk-tracking.adnet.example").size());

        ad.render();
        view.findViewById(R.id.roulax_btn_native_single_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.roulax_btn_native_more_cancel).performClick();
        assertFalse(popup.isShowing());
        assertEquals(container, view.getParent());
        view.findViewById(R.id.roulax_btn_native_single_more).performClick();
        popup.getContentView().findViewById(R.id.roulax_btn_native_more_close).performClick();
        assertNull(view.getParent());
        assertEquals(Arrays.asList("render", "show", "click", "fail", "close"), events);
    }

    @Test
    public void loadNeedsTheUserAndABidAndServesAnUnshownOfferFromTheCache() throws Exception {
        assertTrue(Sdk.init("10001").success);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RXWallApi.INSTANCE.setUserId("");
        assertEquals(RXError.Companion.getOW_USER_ID_IS_NULL(), load(activity, "4002")[1]);

        RXWallApi.INSTANCE.setUserId("user1");
        assertEquals(RXError.Companion.getNOT_BID(), load(activity, "4002")[1]);

        server.addUnit("4002", 16, 10028, new JSONObject()).offers.add(offer(server, "o2"));
        assertNotNull(load(activity, "4002")[0]);
        assertNotNull(load(activity, "4002")[0]);
        assertEquals(2, server.received("owsdk-tracking.adnet.example").size());
    }
}
