package com.alrebex.flowicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.Sdk;
import com.alrebex.SdkContextHolder;
import com.alrebex.open.R;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.flowicon.FlowConfig;
import com.alrebex.out.flowicon.RXFlowIconAd;
import com.alrebex.out.flowicon.RXFlowIconEventListener;
import com.alrebex.rcommonlib.utils.SharedPrefUtils;
import com.alrebex.stub.AdServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class FlowIconTest {

    private AdServer server;
    private Activity activity;
    private AdServer.Unit timed;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        server.addApp("10001");
        unit("5001", 1, 0, "a");
        unit("5002", 1, 0, "b");
        unit("5003", -1, 0, "c");
        timed = unit("5004", 1, 4, "d", "e");
        unit("5005", 1, 0, "g").offers.get(0).put("open_type", 4);
        Sdk.startApp();
        SharedPrefUtils.putLong(SdkContextHolder.getInstance().getContext(), "rx_setting", "cache_time", 0L);
        assertTrue(Sdk.init("10001").success);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AdServer.Unit unit(String unitId, int drag, int autoRefresh, String... offers) throws Exception {
        AdServer.Unit u = server.addUnit(unitId, 5, 100013, new JSONObject().put("fwd", drag).put("fwg", 5)
                .put("fwscb", -1).put("ifwsp", "100,50").put("scr", autoRefresh));
        for (String id : offers) {
            u.offers.add(offer(id));
        }
        return u;
    }

    private JSONObject offer(String id) throws Exception {
        return new JSONObject().put("id", id).put("open_type", 1).put("rating", 4.5)
                .put("click_url", "https://landing.example/" + id)
                .put("impression_url", new JSONArray()).put("notice_url", new JSONArray().put(server.url("clk/" + id)))
                .put("image_list", new JSONArray().put(new JSONObject().put("url", "https://img.example/" + id + ".png")));
    }

    private RXFlowIconAd load(String unitId) {
        RXFlowIconAd[] ad = new RXFlowIconAd[1];
        RXSDK.INSTANCE.createRXSdkAd().loadFlowIcon(unitId, new RXSdkAd.RXFlowIconAdListener() {
            @Override
            public void success(RXAdInfo adInfo, RXFlowIconAd flowIconAd) {
                ad[0] = flowIconAd;
            }

            @Override
            public void failure(RXAdInfo adInfo, RXError error) {
                throw new AssertionError(error.toString());
            }
        });
        Idle.until(() -> ad[0] != null);
        return ad[0];
    }

    private FlowConfig.Builder config() {
        return new FlowConfig.Builder().setFlowEventListener(new RXFlowIconEventListener() {
            public void onCreated(RXAdInfo adInfo) { events.add("created"); }
            public void onCreateError(RXAdInfo adInfo, RXError error) { events.add("createError"); }
            public void onShow(RXAdInfo adInfo) { events.add("show"); }
            public void onShowFailure(RXAdInfo adInfo, RXError error) { events.add("showFailure"); }
            public void onHide(RXAdInfo adInfo) { events.add("hide"); }
            public void onDismiss(RXAdInfo adInfo) { events.add("dismiss"); }
            public void onClick(RXAdInfo adInfo) { events.add("click"); }
            public void onRewarded(RXAdInfo adInfo) { events.add("rewarded"); }
        });
    }

    private View show(RXFlowIconAd ad) {
        events.clear();
        ad.show(activity);
        Idle.until(() -> events.contains("created"));
        return activity.getWindow().getDecorView().findViewById(R.id.roulax_flowicon_blame);
    }

    private static View layer(View blame) {
        return (View) blame.getParent().getParent();
    }

    private long count(String event) {
        return Collections.frequency(events, event);
    }

    private static void drag(View layer, float dx, float dy) {
        ViewGroup decor = (ViewGroup) layer.getParent();
        float x = layer.getX() + layer.getWidth() / 2f, y = layer.getY() + layer.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx / 100, y + dy / 100, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private static void advance(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void iconFloatsOnTheActivityWhereConfiguredAndATapClicksTheAd() {
        RXFlowIconAd ad = load("5001");
        ad.setFlowConfig(config().setSize(80, 70).setLocation(30, 200).build());

        View blame = show(ad);
        assertEquals(80, blame.getLayoutParams().width);
        assertEquals(70, blame.getLayoutParams().height);
        assertEquals(30f, layer(blame).getX(), 0);
        assertEquals(200f, layer(blame).getY(), 0);

        assertTrue(blame.performClick());
        Idle.until(() -> events.contains("click") && server.received("clk").size() == 1);
        assertEquals("https://landing.example/a",
                shadowOf((Application) SdkContextHolder.getInstance().getContext()).getNextStartedActivity().getDataString());

        ad.hide();
        Idle.until(() -> events.contains("hide"));
        assertEquals(View.GONE, layer(blame).getVisibility());
        ad.show(activity);
        Idle.until(() -> count("show") == 2);
        assertEquals(View.VISIBLE, layer(blame).getVisibility());
        ad.dismiss();
        Idle.until(() -> events.contains("dismiss"));
        assertNull(activity.getWindow().getDecorView().findViewById(R.id.roulax_flowicon_blame));
        assertEquals("[show, created, click, hide, show, dismiss]", events.toString());

        RXFlowIconAd browser = load("5005");
        browser.setFlowConfig(config().build());
        assertTrue(show(browser).performClick());
        Application app = (Application) SdkContextHolder.getInstance().getContext();
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        String url = shadowOf(app).getNextStartedActivity().getDataString();
        assertTrue(url, url.startsWith("https://landing.example/g&req_times="));
    }

    @Test
    public void dragKeepsTheIconInsideTheWindowBelowTheStatusBarUnlessImmersive() {
        RXFlowIconAd ad = load("5002");
        ad.setFlowConfig(config().build());
        View layer = layer(show(ad));
        View decor = (View) layer.getParent();
        int right = decor.getWidth() - layer.getWidth(), bottom = decor.getHeight() - layer.getHeight();
        assertEquals(right, layer.getX(), 0);
        assertEquals(bottom / 2, layer.getY(), 1);

        drag(layer, -5000, -5000);
        int statusBar = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertTrue(statusBar > 0);
        assertEquals(0, layer.getX(), 0);
        assertEquals(statusBar, layer.getY(), 0);
        drag(layer, 5000, 5000);
        assertEquals(right, layer.getX(), 0);
        assertEquals(bottom, layer.getY(), 0);
        assertEquals(0, count("click"));

        ad.setFlowConfig(config().setImmersionStatusBar(true).build());
        ad.dismiss();
        layer = layer(show(ad));
        drag(layer, -5000, -5000);
        assertEquals(0, layer.getY(), 0);
        ad.dismiss();

        RXFlowIconAd fixed = load("5003");
        fixed.setFlowConfig(config().setLocation(10, 100).build());
        View still = layer(show(fixed));
        drag(still, 100, 100);
        assertEquals(10, still.getX(), 0);
        assertEquals(100, still.getY(), 0);
    }

    @Test
    public void timersRefreshAndHalfHideTheIconAndOnlyItsFirstTapClicks() throws Exception {
        RXFlowIconAd ad = load("5004");
        ad.setFlowConfig(config().build());
        View blame = show(ad);

        advance(4000);
        Idle.until(() -> count("show") == 2);
        assertEquals(2, server.received("stsdk.adserver.example").size());
        advance(4999);
        assertEquals(1f, blame.getAlpha(), 0);
        advance(1);
        assertEquals(0.6f, blame.getAlpha(), 0);

        Idle.until(() -> server.received("stsdk.adserver.example").size() == 3);
        blame.performClick();
        Idle.until(() -> events.contains("click"));
        blame.performClick();
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The event has not started yet, please wait", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("click"));
        assertEquals(1f, blame.getAlpha(), 0);

        timed.offers.add(offer("f"));
        advance(1000);
        Idle.until(() -> count("show") == 3);
        assertEquals(3, count("show"));
    }
}
