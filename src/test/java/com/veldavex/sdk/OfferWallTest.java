package com.veldavex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.veldavex.stub.VeldavexServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.Idle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {

    private final List<String> events = new CopyOnWriteArrayList<>();
    private volatile JSONArray credits;
    private VeldavexServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = new VeldavexServer();
        server.addApp("app1", "s3cret");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        OfferWall wall = OfferWall.getInstance().setConfig("app1", "s3cret", "u1");
        wall.useForDevelopment(true);
        wall.setDevDomain(server.devDomain());
        wall.setOfferWallListener(new OfferWallListener() {
            public void onOfferWallInitSuccess() { events.add("init"); }
            public void onOfferWallInitFail(String error) { events.add("fail:" + error); }
            public void onOfferWallOpened() { events.add("opened"); }
            public void onOfferWallClosed() { events.add("closed"); }
            public void onOfferWallOfferClicked(String offerId) { events.add("clicked:" + offerId); }
            public void onOfferWallCredited(double c, double t) { }
            public void onOfferWallMissingCreditsError() { }
            public void onOfferLoadFail(String error) { events.add("loadfail"); }
            public void onOfferWallGetUserCreditsError(String error) { events.add("creditsError:" + error); }
            public void onOfferWallGetUserCredits(JSONArray c) { credits = c; }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity openWall() throws Exception {
        OfferWall.getInstance().showOfferWall(host);
        Intent[] started = new Intent[1];
        Idle.until(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
    }

    @Test
    public void showOfferWallOpensTheWallAndTracksAClick() throws Exception {
        MainActivity activity = openWall();
        WebView web = activity.findViewById(R.id.ot_web_view);
        assertEquals(server.url("veldavex.com/wall?appid=app1&user_id=u1"), shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url("veldavex.com/click_track/api?offer_id=7"));
        Idle.until(() -> !server.clicks.isEmpty());

        assertEquals("[u1:7]", server.clicks.toString());
        assertEquals("[init, opened, clicked:7]", events.toString());
    }

    @Test
    public void aRefusedInitReachesTheListenerOnce() throws Exception {
        OfferWall.getInstance().setConfig("app1", "wrong", "u1").showOfferWall(host);
        Idle.until(() -> !events.isEmpty());
        Thread.sleep(200);

        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("fail:"));
    }

    @Test
    public void linksLeaveTheWallForTheStoreOrTheApp() throws Exception {
        MainActivity activity = openWall();
        WebView web = activity.findViewById(R.id.ot_web_view);

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "intent://open#Intent;scheme=game;package=com.not.installed;end"));
        assertEquals("market://details?id=com.not.installed", shadowOf(activity).getNextStartedActivity().getDataString());

        String play = "https://play.google.com/store/apps/details?id=com.game";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, play));
        assertEquals(play, shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url("veldavex.com/click_track/api"));
        assertTrue(events.contains("clicked:"));
    }

    @Test
    public void userCreditsComeFromTheServerAndAFutureDateIsRefused() throws Exception {
        server.addConversion("u1", "7", 1.5, 1000);
        server.addConversion("u2", "8", 2.0, 1000);

        OfferWall.getInstance().getUserWallCredits();
        Idle.until(() -> credits != null);
        assertEquals(1, credits.length());
        assertEquals("7", credits.getJSONObject(0).getString("offer_id"));

        credits = null;
        OfferWall.getInstance().getUserWallCredits(2000);
        Idle.until(() -> credits != null);
        assertEquals(0, credits.length());

        OfferWall.getInstance().getUserWallCredits(System.currentTimeMillis() + 60000);
        assertEquals("creditsError:Invalid Date! Date format should be yyyy-MM-dd", events.get(events.size() - 1));
    }
}
