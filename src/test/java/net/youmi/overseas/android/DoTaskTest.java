package net.youmi.overseas.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import net.youmi.overseas.android.base.YoumiWebActivity;
import net.youmi.overseas.android.mvp.model.OfferWallCallbackEntity;
import net.youmi.overseas.android.ui.activity.YoumiReceivePointDialog;
import net.youmi.overseas.android.ui.activity.YoumiTaskDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import offers.sdk.core.storage.db.dao.InstallTaskStore;
import offers.sdk.core.storage.db.model.InstallTask;
import offerwall.sdk.internal.core.widget.TipDialog;
import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class DoTaskTest extends WallCase {
    private final List<OfferWallCallbackEntity> paid = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onPaid(OfferWallCallbackEntity e) {
        paid.add(e);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private static void usageAccess(int mode) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    static ActivityController<YoumiTaskDetailActivity> detail(long oid) {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        YoumiTaskDetailActivity.launch(host, oid, 2);
        ActivityController<YoumiTaskDetailActivity> c =
                Robolectric.buildActivity(YoumiTaskDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        Idle.until(() -> c.get().taskDetail != null);
        return c;
    }

    @Test
    public void withoutUsageAccessTheTaskAsksForItFirst() {
        usageAccess(AppOpsManager.MODE_IGNORED);
        YoumiTaskDetailActivity d = detail(1).get();
        d.doTaskLayout.performClick();

        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog);
        tip.dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(d).getNextStartedActivity().getAction());
        assertTrue(server.claims.isEmpty());
    }

    @Test
    public void aStoreTaskIsClaimedOpensTheStoreAndPaysOnReturn() {
        usageAccess(AppOpsManager.MODE_ALLOWED);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(Wall.STORE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, browser);
        ActivityController<YoumiTaskDetailActivity> c = detail(1);
        YoumiTaskDetailActivity d = c.get();

        d.doTaskLayout.performClick();
        Idle.until(() -> d.taskStarted);
        assertEquals("[1:11]", server.claims.toString());
        assertEquals(d.getString(R.string.youmi_after_open_app), ShadowToast.getTextOfLatestToast());
        assertEquals(Wall.STORE, shadowOf(d).getNextStartedActivity().getDataString());
        InstallTask cached = new InstallTaskStore().queryRecord(Wall.USER, "com.game.one");
        assertEquals(1, cached.taskId);
        assertEquals(11, cached.stepId);

        server.reward(1);
        c.pause().resume();
        Idle.until(() -> !paid.isEmpty() && d.doTaskLayout.getVisibility() == View.GONE);
        assertEquals(Wall.AID, paid.get(0).offerWallId);
        assertEquals(50, paid.get(0).points);
        Intent dialog = shadowOf(d).getNextStartedActivity();
        assertEquals(YoumiReceivePointDialog.class.getName(), dialog.getComponent().getClassName());
        assertEquals("50.00", dialog.getStringExtra("point"));
        c.pause().resume();
        Idle.until(() -> server.received("v1").stream().filter(f -> f.containsKey("oid")).count() >= 4);
        assertEquals(1, paid.size());
    }

    @Test
    public void aWebTaskOpensItsLinkInTheSdksBrowser() {
        usageAccess(AppOpsManager.MODE_ALLOWED);
        YoumiTaskDetailActivity d = detail(2).get();
        d.doTaskLayout.performClick();
        Idle.until(() -> d.taskStarted);

        YoumiWebActivity web = Robolectric.buildActivity(YoumiWebActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        WebView view = web.findViewById(R.id.wv_youmi_web);
        assertEquals(server.url("survey/2"), shadowOf(view).getLastLoadedUrl());
        assertEquals("Survey Two step 1", ((android.widget.TextView) web.findViewById(R.id.tv_title)).getText().toString());
    }
}
