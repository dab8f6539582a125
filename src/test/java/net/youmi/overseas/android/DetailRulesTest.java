package net.youmi.overseas.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;

import net.youmi.overseas.android.ui.activity.YoumiTaskDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import offers.sdk.core.storage.db.dao.AppRunningTimeSession;
import offers.sdk.core.storage.db.dao.EventDataSession;
import offers.sdk.core.storage.db.dao.PackageIntentSession;
import offerwall.sdk.internal.core.launch.OfferLinkLauncher;
import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest extends WallCase {
    private static ActivityController<YoumiTaskDetailActivity> launch(long oid) {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        YoumiTaskDetailActivity.launch(host, oid, 2);
        return Robolectric.buildActivity(YoumiTaskDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    private static JsonObject step(JsonObject offer) {
        return offer.getAsJsonArray("taskStepList").get(0).getAsJsonObject();
    }

    private static ShadowPackageManager packages() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    @Test
    public void aDetailThatCannotLoadClosesThePage() {
        YoumiTaskDetailActivity unknown = launch(99).get();
        Idle.until(unknown::isFinishing);
        assertTrue(unknown.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());

        server.stop();
        YoumiTaskDetailActivity offline = launch(1).get();
        Idle.until(offline::isFinishing);
        assertEquals(4, offline.networkErrorCount);
        assertEquals(offline.getString(R.string.youmi_common_no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDoneStepHidesTheButtonAndAClickIntervalCountsDown() {
        step(server.addOffer(3, "Done", "com.done", 2, Wall.STORE, 10)).addProperty("recordStatus", 2);
        step(server.addOffer(4, "Later", "com.later", 2, Wall.STORE, 10)).addProperty("remainClickInterval", 3725);
        step(server.addOffer(5, "Soon", "com.soon", 2, Wall.STORE, 10)).addProperty("remainClickInterval", 2);

        YoumiTaskDetailActivity done = launch(3).get();
        Idle.until(() -> done.taskDetail != null);
        assertEquals(View.GONE, done.doTaskLayout.getVisibility());

        YoumiTaskDetailActivity later = launch(4).get();
        Idle.until(() -> later.doTaskText.getText().toString().startsWith("Available"));
        assertEquals("Available in 01:02:05", later.doTaskText.getText().toString());
        assertFalse(later.doTaskLayout.isEnabled());

        YoumiTaskDetailActivity soon = launch(5).get();
        Idle.until(() -> soon.doTaskText.getText().toString().startsWith("Earn"));
        assertEquals("Earn 10 coins", soon.doTaskText.getText().toString());
        assertTrue(soon.doTaskLayout.isEnabled());
    }

    @Test
    public void anOfferWithoutStepsShowsItsDetailWithoutTheTaskButton() {
        server.addOffer(3, "Empty", "com.empty", 2, Wall.STORE, 10).getAsJsonArray("taskStepList").remove(0);
        YoumiTaskDetailActivity d = launch(3).get();
        Idle.until(() -> !server.events.isEmpty() || d.isFinishing());

        assertFalse(d.isFinishing());
        assertEquals(View.GONE, d.doTaskLayout.getVisibility());
        assertEquals("com.empty", server.events.get(0).get("pkg").getAsString());
    }

    @Test
    public void aFailedVisitReportIsKeptAndSentWithTheNextOne() {
        server.failEvents = true;
        ActivityController<YoumiTaskDetailActivity> c = launch(1);
        Idle.until(() -> new EventDataSession().queryByUid(Wall.USER).size() == 1);

        server.failEvents = false;
        c.pause().resume();
        Idle.until(() -> server.events.size() == 2 && new EventDataSession().queryByUid(Wall.USER).isEmpty());
        assertEquals(2, server.events.get(0).get("eventFrom").getAsInt());
        assertEquals(4, server.events.get(1).get("eventFrom").getAsInt());
        assertTrue(new EventDataSession().queryByUid(Wall.USER).isEmpty());
    }

    @Test
    public void anAppLinkOpensTheInstalledAppAndTracksItsRunTime() {
        ComponentName main = new ComponentName("com.game.three", "com.game.three.Main");
        packages().addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages().addIntentFilterForActivity(main, launcher);
        server.addOffer(3, "Play Three", "com.game.three", 3, "android-app://com.game.three", 30);
        YoumiTaskDetailActivity d = launch(3).get();
        Idle.until(() -> d.taskDetail != null);

        d.doTaskLayout.performClick();
        Idle.until(() -> d.taskStarted);
        assertEquals("com.game.three", shadowOf(d).getNextStartedActivity().getPackage());
        assertEquals(60000, new AppRunningTimeSession().findByUserAndPackage(Wall.USER, "com.game.three").targetTime);
        assertEquals(31, new AppRunningTimeSession().findByUserAndPackage(Wall.USER, "com.game.three").stepId);
        assertEquals("com.game.three", new PackageIntentSession().findByUserAndPackage(Wall.USER, "com.game.three").packageName);
    }

    @Test
    public void aTimedOfferReportsItsStoreLinkAsOpened() {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "Browser";
        packages().addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(Wall.STORE)), browser);
        server.addOffer(3, "Play Three", "com.game.three", 3, Wall.STORE, 30);
        YoumiTaskDetailActivity d = launch(3).get();
        Idle.until(() -> d.taskDetail != null);

        assertTrue(OfferLinkLauncher.openTarget(d, Wall.STORE, "31", 3, 0L, 31, 1, 3, 60, "com.game.three"));
        assertEquals(Wall.STORE, shadowOf(d).getNextStartedActivity().getDataString());
    }

    @Test
    public void linksOfAppsNotInstalledGoToTheirStorePage() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "Browser";
        String store = "https://play.google.com/store/apps/details?id=com.not.installed";
        packages().addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), browser);

        assertTrue(OfferLinkLauncher.openUrl(app, "android-app://com.not.installed/game/open"));
        assertEquals(store, shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(OfferLinkLauncher.openUrl(app, "intent://open#Intent;scheme=game;package=com.not.installed;end"));
        assertEquals(store, shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(OfferLinkLauncher.openUrl(app, "market://details?id=com.not.installed"));
        assertFalse(OfferLinkLauncher.openUrl(app, "https://example.com/offer"));
    }
}
