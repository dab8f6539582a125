package com.alrebex.ow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;

import com.alrebex.cache.database.entity.OWSetting;
import com.alrebex.open.R;
import com.alrebex.ow.mvp.RXWallActivity;
import com.alrebex.stub.OwServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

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
    public void listsOnlyUninstalledAppsNotUsedInADayTenAPage() throws Exception {
        long now = System.currentTimeMillis();
        for (Context c : new Context[]{Wall.context(), RuntimeEnvironment.getApplication()}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = "pkg.app1";
            shadowOf(c.getPackageManager()).installPackage(installed);
            UsageStatsManager usm = (UsageStatsManager) c.getSystemService(Context.USAGE_STATS_SERVICE);
            shadowOf(usm).addEvent("pkg.app2", now - 60 * 60 * 1000L, UsageEvents.Event.ACTIVITY_RESUMED);
            shadowOf(usm).addEvent("pkg.app3", now - 25 * 60 * 60 * 1000L, UsageEvents.Event.ACTIVITY_RESUMED);
        }

        RXWallActivity wall = Wall.openWithList();
        List<String> page = Wall.shown(wall);
        assertEquals(10, page.size());
        assertFalse(page.contains("pkg.app1"));
        assertFalse(page.contains("pkg.app2"));
        assertTrue(page.contains("pkg.app3"));
        assertEquals("0", Wall.listRequests(server).get(0).get("offset"));
        assertEquals("10", Wall.listRequests(server).get(1).get("offset"));

        Wall.pull(wall, false);
        assertEquals(18, Wall.shown(wall).size());
        Wall.pull(wall, false);
        Idle.until(() -> Wall.shown(wall).size() > 18);
        assertEquals(23, Wall.shown(wall).size());
        assertEquals("20", Wall.listRequests(server).get(2).get("offset"));
    }

    @Test
    public void aRefusedListEndsTheLoadingWithTheNoDataView() throws Exception {
        server.listStatus = 2;
        RXWallActivity wall = Wall.open(OWSetting.Companion.fromJson("-1", new JSONObject()));
        View noData = wall.findViewById(R.id.roulax_discovery_nodata);
        Idle.until(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(1, Wall.listRequests(server).size());
        assertEquals(View.VISIBLE, noData.getVisibility());
    }
}
