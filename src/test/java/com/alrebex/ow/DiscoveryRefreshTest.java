package com.alrebex.ow;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.Sdk;
import com.alrebex.cache.database.entity.OWSetting;
import com.alrebex.open.R;
import com.alrebex.ow.mvp.RXWallActivity;
import com.alrebex.ow.mvp.model.entity.DiscoveryItem;
import com.alrebex.ow.mvp.view.fragment.adapter.DiscoveryRecycleViewAdapter;
import com.alrebex.stub.OwServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryRefreshTest {

    private OwServer server;

    @Before
    public void setUp() throws Exception {
        server = new OwServer();
        server.addApp("10001");
        for (int i = 0; i < 25; i++) server.wallOffers.add(Wall.offer(server, i));
        Sdk.init("10001");
        Wall.acceptTerms(true);
        Wall.grantUsageAccess(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> shown(RXWallActivity wall) {
        RecyclerView rv = wall.findViewById(R.id.roulax_discovery_recyclerview);
        List<String> out = new ArrayList<>();
        for (DiscoveryItem item : ((DiscoveryRecycleViewAdapter) rv.getAdapter()).getData()) out.add(item.getPackageName());
        return out;
    }

    private static RXWallActivity openWithList(OWSetting setting) {
        RXWallActivity wall = Wall.open(setting);
        Idle.until(() -> !shown(wall).isEmpty());
        return wall;
    }

    @Test
    public void pullDownReloadsTheFirstPageOnlyAfterTheRefreshInterval() throws Exception {
        RXWallActivity wall = openWithList(OWSetting.Companion.fromJson("-1", new JSONObject()));
        int asked = Wall.listRequests(server).size();
        Wall.pull(wall, true);
        Thread.sleep(300);
        assertEquals(asked, Wall.listRequests(server).size());

        RXWallActivity quick = openWithList(OWSetting.Companion.fromJson("-1", new JSONObject().put("hpri", 1)));
        int before = Wall.listRequests(server).size();
        Wall.pull(quick, true);
        Idle.until(() -> Wall.listRequests(server).size() > before);
        assertEquals("0", Wall.listRequests(server).get(before).get("offset"));
    }
}
