package com.alrebex.ow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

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
public class TaskPlayTest {

    private OwServer server;

    @Before
    public void setUp() throws Exception {
        server = Wall.withOffers(3);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void playFromTheDetailOpensTheClickUrlAndSavesTheTaskAsNotActedOn() throws Exception {
        RXWallActivity wall = Wall.openWithList();
        Wall.clickInItem(wall, 1, R.id.roulax_discovery_item_todetail);
        assertNotNull(wall.findViewById(R.id.roulax_task_detail_layout_playnow));

        wall.findViewById(R.id.roulax_task_detail_layout_playnow).performClick();
        assertEquals(server.url("click/1?card=2"), Wall.opened(wall).getDataString());
        Idle.until(() -> Wall.saved("c1"));
        assertEquals("pkg.app1", UnActionTaskRepository.INSTANCE.getEffectiveUnActionTasks().get(0).getPackageName());
    }

    @Test
    public void aClickUrlRedirectingInALoopFallsBackToOpeningTheClickUrl() throws Exception {
        server.redirects.put("/click/1", server.url("loop/1"));
        server.redirects.put("/loop/1", server.url("click/1?card=2"));
        RXWallActivity wall = Wall.openWithList(OWSetting.Companion.fromJson("-1", new JSONObject().put("jt", 1)));
        Wall.clickInItem(wall, 1, R.id.roulax_discovery_item_todetail);

        wall.findViewById(R.id.roulax_task_detail_layout_playnow).performClick();
        assertEquals(server.url("click/1?card=2"), Wall.opened(wall).getDataString());
    }
}
