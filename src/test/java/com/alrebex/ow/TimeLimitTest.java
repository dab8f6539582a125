package com.alrebex.ow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.Sdk;
import com.alrebex.cache.database.entity.OWSetting;
import com.alrebex.open.R;
import com.alrebex.ow.core.bean.UnActionTask;
import com.alrebex.ow.core.cache.repository.UnActionTaskRepository;
import com.alrebex.ow.mvp.RXWallActivity;
import com.alrebex.stub.OwServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class TimeLimitTest {

    private OwServer server;

    @Before
    public void setUp() throws Exception {
        server = new OwServer();
        server.addApp("10001");
        for (int i = 0; i < 3; i++) server.wallOffers.add(Wall.offer(server, i));
        Sdk.init("10001");
        Wall.acceptTerms(true);
        Wall.grantUsageAccess(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RXWallActivity openWithList() throws Exception {
        RXWallActivity wall = Wall.open(OWSetting.Companion.fromJson("-1", new JSONObject()));
        RecyclerView rv = wall.findViewById(R.id.roulax_discovery_recyclerview);
        Idle.until(() -> rv.findViewHolderForAdapterPosition(1) != null);
        return wall;
    }

    private static void clickInItem(RXWallActivity wall, int position, int id) {
        RecyclerView rv = wall.findViewById(R.id.roulax_discovery_recyclerview);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent opened(RXWallActivity wall) {
        Idle.until(() -> shadowOf(wall).peekNextStartedActivity() != null);
        return shadowOf(wall).getNextStartedActivity();
    }

    private static boolean saved(String campaignId) {
        List<UnActionTask> tasks = UnActionTaskRepository.INSTANCE.getEffectiveUnActionTasks();
        for (UnActionTask t : tasks) if (t.getCampaignId().equals(campaignId)) return true;
        return false;
    }

    @Test
    public void withoutPlayTimeLeftTheTimeLimitDialogComesBeforeTheApp() throws Exception {
        server.playTime = 0;
        RXWallActivity wall = openWithList();
        clickInItem(wall, 0, R.id.roulax_discovery_task_reward);
        assertNull(shadowOf(wall).peekNextStartedActivity());

        wall.findViewById(R.id.roulax_dialog_discovery_timelimit_confirm).performClick();
        assertNull(wall.findViewById(R.id.roulax_dialog_discovery_timelimit_confirm));
        assertEquals(server.url("click/0?card=1"), opened(wall).getDataString());
        Idle.until(() -> saved("c0"));
    }
}
