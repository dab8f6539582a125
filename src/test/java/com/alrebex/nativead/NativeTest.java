package com.alrebex.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.banner.Banner;
import com.alrebex.cache.database.repository.TemplateRepository;
import com.alrebex.open.R;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.nativead.RXNativeAd;
import com.alrebex.out.nativead.RXNativeEventListener;
import com.alrebex.stub.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class NativeTest {

    private AdServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        AdServer.Unit unit = server.addUnit("5001", 42, 10022, new JSONObject());
        unit.offers.add(Banner.offer(server, "n1", 4, "https://landing.example/n1"));
        unit.offers.add(Banner.offer(server, "n2", 4, "https://landing.example/n2"));
        server.addUnit("5002", 42, 10022, new JSONObject());
        server.addUnit("5003", 42, 10022, new JSONObject()).offers.add(Banner.offer(server, "n3", 4, "https://landing.example/n3"));
        AdServer.Unit kept = server.addUnit("5004", 42, 10022, new JSONObject());
        AdServer.Unit stale = server.addUnit("5005", 42, 10022, new JSONObject().put("act", 0));
        for (String id : new String[]{"m1", "m2"}) kept.offers.add(Banner.offer(server, id, 4, "https://landing.example/" + id));
        for (String id : new String[]{"m3", "m4"}) stale.offers.add(Banner.offer(server, id, 4, "https://landing.example/" + id));
        Banner.init(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void load(Activity host, String unitId, List<RXNativeAd> ads) {
        RXSDK.INSTANCE.createRXSdkAd().loadNative(host, unitId, 1, new RXSdkAd.RXNativeAdListener() {
            public void success(RXAdInfo adInfo, List<? extends RXNativeAd> list) { ads.addAll(list); }
            public void failure(RXAdInfo adInfo, List<RXError> errors) { errors.forEach(e -> events.add("failure " + e.getCode())); }
        });
    }

    private View loadAndRender(Activity host, ViewGroup parent, int height) {
        List<RXNativeAd> ads = new CopyOnWriteArrayList<>();
        load(host, "5001", ads);
        Idle.until(() -> !ads.isEmpty() && TemplateRepository.INSTANCE.getTemplate("5001").getTemplateId() != 0);
        RXNativeAd ad = ads.get(0);
        ad.setRXNativeListener(new RXNativeEventListener() {
            public void onAdShow(RXAdInfo adInfo) { events.add("show"); }
            public void onAdClick(RXAdInfo adInfo) { events.add("click"); }
            public void onAdClose(RXAdInfo adInfo) { events.add("close"); }
            public void onRenderSuccess(View view) { events.add("render"); }
            public void onRenderFail(RXAdInfo adInfo, RXError error) { events.add("renderFail"); }
        });
        View view = (View) ad;
        parent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        ad.render();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        view.dispatchWindowVisibilityChanged(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return view;
    }

    @Test
    public void nativeShowsOnlyWhenTwoThirdsVisibleAndItsMorePopupClosesIt() {
        Activity host = Robolectric.setupActivity(Activity.class);
        FrameLayout screen = new FrameLayout(host);
        host.setContentView(screen);
        FrameLayout halfShown = new FrameLayout(host);
        screen.addView(halfShown, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 150));

        loadAndRender(host, halfShown, 300);
        assertEquals("[render]", events.toString());

        View shown = loadAndRender(host, screen, 300);
        Idle.until(() -> events.contains("show") && server.received("imp").size() == 1);
        assertEquals("[render, render, show]", events.toString());
        assertTrue(((TextView) shown.findViewById(R.id.roulax_tv_native_name)).getText().toString().startsWith("title n"));

        shown.findViewById(R.id.roulax_btn_native_more).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more.isShowing());
        more.getContentView().findViewById(R.id.roulax_btn_native_more_close).performClick();
        assertNull(shown.getParent());
        assertFalse(more.isShowing());
        assertEquals("[render, render, show, close]", events.toString());
        assertEquals(1, server.received("imp").size());
        for (String e : new String[]{"rx_load_native", "rx_load_native_success", "rx_native_show", "rx_native_close"}) {
            assertTrue(e, Banner.sent(server, e));
        }
    }

    private String loadedTitle(Activity host, String unitId) {
        List<RXNativeAd> ads = new CopyOnWriteArrayList<>();
        load(host, unitId, ads);
        Idle.until(() -> !ads.isEmpty() && TemplateRepository.INSTANCE.getTemplate(unitId).getTemplateId() != 0);
        ads.get(0).render();
        return ((TextView) ((View) ads.get(0)).findViewById(R.id.roulax_tv_native_name)).getText().toString();
    }

    @Test
    public void anAdNotShownIsServedAgainFromTheCacheUnlessExpired() {
        Activity host = Robolectric.setupActivity(Activity.class);
        assertEquals("title m1", loadedTitle(host, "5004"));
        assertEquals("title m1", loadedTitle(host, "5004"));
        assertEquals("title m3", loadedTitle(host, "5005"));
        assertEquals("title m4", loadedTitle(host, "5005"));
        assertEquals(3, server.received("stsdk.adserver.example").size());
    }

    @Test
    public void aLoadInFlightRefusesTheNextOneAndNoBidFails() {
        Activity host = Robolectric.setupActivity(Activity.class);
        List<RXNativeAd> ads = new CopyOnWriteArrayList<>();
        load(host, "5003", ads);
        load(host, "5003", ads);
        Idle.until(() -> !ads.isEmpty());
        assertEquals("[failure " + RXError.ERROR_CODE_AD_REQUESTING + "]", events.toString());

        events.clear();
        load(host, "5002", ads);
        Idle.until(() -> !events.isEmpty());
        assertEquals("[failure " + RXError.ERROR_CODE_NOT_BID + "]", events.toString());
    }
}
