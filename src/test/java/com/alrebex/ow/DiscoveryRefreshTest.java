package com.alrebex.ow;

import static org.junit.Assert.assertEquals;

import com.alrebex.cache.database.entity.OWSetting;
import com.alrebex.ow.mvp.RXWallActivity;
import com.alrebex.stub.OwServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryRefreshTest {

    private OwServer server;

    @Before
    public void setUp() throws Exception {
        server = Wall.withOffers(25);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pullDownReloadsTheFirstPageOnlyAfterTheRefreshInterval() throws Exception {
        RXWallActivity wall = Wall.openWithList();
        int asked = Wall.listRequests(server).size();
        Wall.pull(wall, true);
        Thread.sleep(300);
        assertEquals(asked, Wall.listRequests(server).size());

        RXWallActivity quick = Wall.openWithList(OWSetting.Companion.fromJson("-1", new JSONObject().put("hpri", 1)));
        int before = Wall.listRequests(server).size();
        Wall.pull(quick, true);
        Idle.until(() -> Wall.listRequests(server).size() > before);
        assertEquals("0", Wall.listRequests(server).get(before).get("offset"));
    }
}
