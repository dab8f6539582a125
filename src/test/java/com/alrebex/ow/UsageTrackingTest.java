package com.alrebex.ow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alrebex.open.R;
import com.alrebex.ow.api.RXWallApi;
import com.alrebex.ow.core.cache.repository.UsageRepository;
import com.alrebex.ow.core.usage.service.UsageObserverService;
import com.alrebex.stub.OwServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class UsageTrackingTest {

    private OwServer server;

    @Before
    public void setUp() throws Exception {
        server = Wall.withOffers(0, new JSONObject().put("rc", 2).put("vcn", "Gems"));
        Intent bind = new Intent(Wall.context(), UsageObserverService.class);
        shadowOf((Application) Wall.context()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(Wall.context(), UsageObserverService.class),
                Robolectric.buildService(UsageObserverService.class, bind).create().get().onBind(bind));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void playedAppsReportTheirStepAndEventTimeAndShowTheReward() throws Exception {
        server.tasks("u1").add(MyAppsTest.stepTask(201, "com.game.step", 0, 0));
        JSONArray events = new JSONArray().put(new JSONObject().put("index", 1).put("type", 1).put("rw", 25).put("s_value", 0));
        server.tasks("u1").add(new JSONObject().put("offer_id", 202).put("package_name", "com.game.event").put("task_type", 2)
                .put("task_id", 1202).put("offer_status", 1).put("task_event", events));
        RXWallApi.INSTANCE.setUserId("u1");
        Wall.open(Wall.loadSetting("3001").setting);
        Idle.until(() -> UsageRepository.INSTANCE.getAllUsageBeans().size() == 2);

        long now = System.currentTimeMillis();
        UsageStatsManager usm = (UsageStatsManager) Wall.context().getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addEvent("com.game.step", now - 5000, UsageEvents.Event.ACTIVITY_RESUMED);
        shadowOf(usm).addEvent("com.game.event", now - 9000, UsageEvents.Event.ACTIVITY_RESUMED);
        shadowOf(usm).addEvent("com.game.event", now - 4000, UsageEvents.Event.ACTIVITY_PAUSED);
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        Idle.until(() -> server.received("api.sdk.example").stream().filter(f -> f.containsKey("step")).count() == 1
                && ShadowToast.getLatestToast() != null);

        Map<String, String> step = server.received("api.sdk.example").stream().filter(f -> f.containsKey("step")).findFirst().get();
        assertEquals("201", step.get("offer_id"));
        assertEquals("1", step.get("step"));
        Idle.until(() -> server.received("api.sdk.example").stream().anyMatch(f -> "202".equals(f.get("offer_id"))));
        Map<String, String> eventTime = server.received("api.sdk.example").stream().filter(f -> "202".equals(f.get("offer_id"))).findFirst().get();
        assertNotNull(eventTime.get("send_time"));
        TextView reward = ShadowToast.getLatestToast().getView().findViewById(R.id.roulax_wall_tf_notification_reward);
        assertEquals("Level 1", reward.getText().toString());
        Idle.until(() -> RXWallApi.INSTANCE.getUserRewarded() == 35);
        assertEquals(35, RXWallApi.INSTANCE.getUserRewarded());
        assertTrue(UsageRepository.INSTANCE.getAllUsageBeans().stream().anyMatch(b -> b.getOfferId() == 201 && b.getFinishedStep() == 1));
    }
}
