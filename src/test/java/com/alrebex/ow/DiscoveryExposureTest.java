package com.alrebex.ow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrebex.banner.Banner;
import com.alrebex.cache.database.entity.OWSetting;
import com.alrebex.open.R;
import com.alrebex.ow.mvp.RXWallActivity;
import com.alrebex.rcommonlib.utils.SharedPrefUtils;
import com.alrebex.stub.OwServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import support.Idle;

/** On Robolectric's default 470 dp screen no Discovery card is 90 % in view: a phone-sized one shows the first whole. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DiscoveryExposureTest {

    private OwServer server;

    @Before
    public void setUp() throws Exception {
        server = Wall.withOffers(3);
        for (JSONObject o : server.wallOffers) {
            o.put("image", server.url("pic0/" + o.getString("id") + ".png"))
                    .put("image_carousel", new JSONArray().put(server.url("pic1/" + o.getString("id") + ".png")));
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aCardInViewIsReportedAfterThreeSecondsAndTheCarouselTurnsOnceAMinute() throws Exception {
        long opened = System.currentTimeMillis();
        RXWallActivity wall = Wall.openWithList(OWSetting.Companion.fromJson("-1", new JSONObject().put("carousel_status", 1)));
        Idle.until(() -> !server.received("imp").isEmpty());
        assertTrue(System.currentTimeMillis() - opened >= 3000);
        assertEquals(List.of(Map.of("card", "1")), server.received("imp"));
        assertTrue(Banner.sent(server, "ow_hp_task_impression"));
        assertEquals(3, server.received("pic0").size());
        assertEquals(0, server.received("pic1").size());

        wall.findViewById(R.id.roulax_wall_nav_myapps_text).performClick();
        wall.findViewById(R.id.roulax_wall_nav_discovery_text).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(300);
        assertEquals(0, server.received("pic1").size());

        SharedPrefUtils.putLong(Wall.context(), "ow_dis_ref_pref", "ow_dis_img_reft", 0L);
        wall.findViewById(R.id.roulax_wall_nav_myapps_text).performClick();
        wall.findViewById(R.id.roulax_wall_nav_discovery_text).performClick();
        Idle.until(() -> server.received("pic1").size() == 3);
        assertEquals(3, server.received("pic1").size());
        assertEquals(3, server.received("pic0").size());
    }
}
