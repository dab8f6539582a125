package com.alrebex.ow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alrebex.ow.api.RXWallApi;
import com.alrebex.ow.core.bean.OfferRetained;
import com.alrebex.ow.core.cache.repository.OfferRetainedRepository;
import com.alrebex.ow.core.manager.OfferRetainedCache;
import com.alrebex.ow.core.offerreatin.job.RetainedOfferJob;
import com.alrebex.ow.core.offerreatin.manager.RetainTimeManager;
import com.alrebex.stub.OwServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class RetainedOfferTest {

    private static final long HOUR = 3600_000L;
    private OwServer server;

    @Before
    public void setUp() throws Exception {
        server = Wall.withOffers(0, new JSONObject().put("rc", 2));
        RetainTimeManager.INSTANCE.setRetainTime(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void retainedOffersAreReportedEveryIntervalStoredAndPacedByTheServersTime() throws Exception {
        JSONArray events = new JSONArray().put(new JSONObject().put("index", 1).put("type", 3).put("rw", 5).put("r_value", 2));
        server.tasks("u1").add(new JSONObject().put("offer_id", 301).put("package_name", "com.game.kept").put("task_type", 2)
                .put("task_id", 1301).put("offer_status", 1).put("task_event", events));
        server.retention.put("301", new JSONObject().put("retained", 2).put("status", 1));
        server.retentionTime = 100;
        RXWallApi.INSTANCE.setUserId("u1");
        Wall.open(Wall.loadSetting("3001").setting);
        Idle.until(() -> OfferRetainedCache.INSTANCE.getOffer("301") != null);

        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MINUTES);
        Idle.until(() -> OfferRetainedCache.INSTANCE.getOffer("301").getRetained() == 2);
        assertTrue(server.received("sdk-api.example").get(0).get("offer_ids").contains("301"));
        Idle.until(() -> stored("301").getRetained() == 2);
        assertEquals(1, stored("301").getStatus());
        long paced = RetainTimeManager.INSTANCE.getRetainTime() - System.currentTimeMillis();
        assertTrue(paced > HOUR - 60_000 && paced <= HOUR);

        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MINUTES);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, server.received("sdk-api.example").size());
    }

    private static OfferRetained stored(String offerId) {
        return OfferRetainedRepository.INSTANCE.getAllOfferRetained().stream().filter(o -> o.getOfferId().equals(offerId)).findFirst().get();
    }

    @Test
    public void pacingFollowsTheReportedTimeUnlessAnOfferIsStillOpen() {
        RetainedOfferJob job = new RetainedOfferJob();
        long[][] cases = {{800, 12 * HOUR}, {400, 6 * HOUR}, {61, HOUR}};
        for (long[] c : cases) {
            job.processRetained(Collections.singletonList(new OfferRetained("9" + c[0], 1, 1)), c[0]);
            long paced = RetainTimeManager.INSTANCE.getRetainTime() - System.currentTimeMillis();
            assertTrue(c[0] + ": " + paced, paced > c[1] - 60_000 && paced <= c[1]);
        }
        job.processRetained(Collections.singletonList(new OfferRetained("961", 1, 2)), 800);
        long paced = RetainTimeManager.INSTANCE.getRetainTime() - System.currentTimeMillis();
        assertTrue(paced > 4 * 60_000 && paced <= 5 * 60_000);
        job.processRetained(Collections.singletonList(new OfferRetained("961", 1, 1)), 800);
        job.processRetained(Collections.singletonList(new OfferRetained("961", 1, 1)), 60);
        paced = RetainTimeManager.INSTANCE.getRetainTime() - System.currentTimeMillis();
        assertTrue(paced > 4 * 60_000 && paced <= 5 * 60_000);
    }
}
