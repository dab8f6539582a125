package com.fentavio.appsprize.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentavio.appsprize.data.entity.AppReward;
import com.fentavio.appsprize.stub.PrizeServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kotlin.Unit;
import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class PrizeRepositoryTest {

    private static PrizeServer server;
    private PrizeRepository repository;
    private SharedPreferences prefs;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PrizeServer();
        System.setProperty("appsprize.local", server.host());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        server.campaignApps.clear();
        server.rewardApps.clear();
        server.tracked.clear();
        server.down.clear();
        ShadowLog.clear();
        Context app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("appsprize", Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
        repository = new PrizeRepository(app);
    }

    private void refresh() {
        boolean[] done = {false};
        repository.refresh(() -> {
            done[0] = true;
            return Unit.INSTANCE;
        });
        Idle.until(() -> done[0]);
        assertTrue(done[0]);
    }

    private List<String> errors() {
        return ShadowLog.getLogsForTag("AppsPrize").stream().map(l -> l.msg.split(":")[0]).collect(Collectors.toList());
    }

    @Test
    public void refreshStoresTheCampaignsShowsTheUntrackedRewardsAndTracksTheNewRewardApps() {
        server.campaignApps.addAll(List.of("a", "b", "c", "d"));
        server.rewardApps.addAll(List.of("b", "c", "d", "x"));
        server.tracked.add("c");

        refresh();

        assertTrue(prefs.getString("campaigns", "").contains("\"d\""));
        assertEquals(List.of("a", "b", "d"), repository.getCache().getRewardsLiveData().getValue().stream()
                .map(AppReward::getAppId).collect(Collectors.toList()));
        assertEquals(Set.of("c"), prefs.getStringSet("tracked_apps", null));
        Idle.until(() -> server.tracked.size() == 3);
        assertEquals(List.of("c", "b", "d"), server.tracked);
    }

    @Test
    public void eachFailureIsLoggedAndEndsTheRefresh() {
        server.campaignApps.addAll(List.of("a", "b"));
        server.rewardApps.add("a");

        server.down.add("/campaign/campaign-new.json");
        refresh();
        assertEquals(List.of("init failed"), errors());
        assertNull(prefs.getString("campaigns", null));

        server.down.clear();
        server.down.add("/reward_apps");
        ShadowLog.clear();
        refresh();
        assertEquals(List.of("retrieve reward app ids failed", "track reward filter result"), errors());

        prefs.edit().putStringSet("tracked_apps", Set.of("a")).commit();
        server.down.clear();
        server.down.add("/reward");
        ShadowLog.clear();
        refresh();
        assertEquals(List.of("track app rewards failed"), errors());
        assertNull(prefs.getStringSet("tracked_apps", null));
        assertTrue(server.tracked.isEmpty());
    }
}
