package com.alrebex.ow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alrebex.open.R;
import com.alrebex.ow.api.RXWallApi;
import com.alrebex.ow.core.cache.repository.UnActionTaskRepository;
import com.alrebex.ow.core.manager.UnActionTaskManager;
import com.alrebex.ow.mvp.RXWallActivity;
import com.alrebex.stub.OwServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class InstallAttributionTest {

    private OwServer server;

    @Before
    public void setUp() throws Exception {
        server = Wall.withOffers(0, new JSONObject().put("rc", 2));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void offer(int id, String pkg) throws Exception {
        JSONObject step = MyAppsTest.stepTask(id, pkg, 0, 0);
        server.wallOffers.add(new JSONObject().put("id", String.valueOf(id)).put("title", pkg).put("package_name", pkg)
                .put("click_url", "market://details?id=" + pkg).put("task_type", 1).put("task_id", id + 1000)
                .put("total_reward", 30).put("task_award", step.getJSONArray("task_award")));
        server.tasks("u1").add(step);
    }

    private List<String> reportedSteps() {
        return server.received("api.sdk.example").stream().filter(f -> f.containsKey("step"))
                .map(f -> f.get("offer_id") + ":" + f.get("step")).collect(Collectors.toList());
    }

    @Test
    public void clickedOffersAreReportedOnceTheirAppIsInstalled() throws Exception {
        offer(401, "com.game.early");
        offer(402, "com.game.late");
        RXWallApi.INSTANCE.setUserId("u1");
        RXWallActivity wall = Wall.open(Wall.loadSetting("3001").setting);
        RecyclerView list = wall.findViewById(R.id.roulax_discovery_recyclerview);
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0, n = 1; i < 2; i++, n++) {
            int clicked = n;
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            View play = item.findViewById(R.id.roulax_discovery_task_reward);
            (play != null ? play : item.findViewById(R.id.roulax_discovery_item_btn)).performClick();
            Idle.until(() -> UnActionTaskRepository.INSTANCE.getEffectiveUnActionTasks().size() == clicked);
        }
        assertEquals(2, UnActionTaskRepository.INSTANCE.getEffectiveUnActionTasks().size());

        PackageInfo early = new PackageInfo();
        early.packageName = "com.game.early";
        shadowOf(wall.getPackageManager()).installPackage(early);
        Field last = UnActionTaskManager.class.getDeclaredField("lastCheckTime");
        last.setAccessible(true);
        last.setLong(null, System.currentTimeMillis() - 61_000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(wall);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(wall);
        Idle.until(() -> reportedSteps().contains("401:0"));
        assertEquals(List.of("401:0"), reportedSteps());

        wall.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.game.late")));
        Idle.until(() -> reportedSteps().size() == 2);
        assertEquals(List.of("401:0", "402:0"), reportedSteps());
        Idle.until(() -> UnActionTaskRepository.INSTANCE.getEffectiveUnActionTasks().isEmpty());
        assertTrue(UnActionTaskRepository.INSTANCE.getEffectiveUnActionTasks().isEmpty());
    }
}
