package com.alrebex.ow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.alrebex.open.R;
import com.alrebex.ow.core.bean.UnActionTask;
import com.alrebex.ow.mvp.RXWallActivity;
import com.alrebex.stub.OwServer;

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
        server = Wall.withOffers(3);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void withoutPlayTimeLeftTheTimeLimitDialogComesBeforeTheApp() throws Exception {
        server.playTime = 0;
        RXWallActivity wall = Wall.openWithList();
        Wall.clickInItem(wall, 0, R.id.roulax_discovery_task_reward);
        assertNull(shadowOf(wall).peekNextStartedActivity());

        wall.findViewById(R.id.roulax_dialog_discovery_timelimit_confirm).performClick();
        assertNull(wall.findViewById(R.id.roulax_dialog_discovery_timelimit_confirm));
        assertEquals(server.url("click/0?card=1"), Wall.opened(wall).getDataString());
        Idle.until(() -> Wall.saved("c0"));
    }
}
