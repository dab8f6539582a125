package com.alrebex.ow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alrebex.Sdk;
import com.alrebex.ow.api.RXWallApi;
import com.alrebex.ow.core.bean.OfferRetained;
import com.alrebex.ow.core.bean.UsageBean;
import com.alrebex.ow.core.manager.OfferRetainedCache;
import com.alrebex.ow.core.manager.RewardManager;
import com.alrebex.ow.core.usage.loader.AppOpenUsageHandler;
import com.alrebex.ow.core.usage.loader.UsageDispatcher;
import com.alrebex.ow.core.usage.loader.UsageLoader;
import com.alrebex.ow.core.usage.scanner.UsageScanner;
import com.alrebex.ow.mvp.model.entity.OnGoingOffer;
import com.alrebex.stub.OwServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class UsageRulesTest {

    private OwServer server;
    private final List<Integer> changed = new ArrayList<>();
    private final Function2<UsageBean, Integer, Unit> record = (b, s) -> {
        changed.add(b.getOfferId());
        return Unit.INSTANCE;
    };

    @Before
    public void setUp() throws Exception {
        server = new OwServer();
        server.addApp("10001");
        Sdk.init("10001");
        RXWallApi.INSTANCE.setUserId("u1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static JSONObject event(int index, int type, int retain, int sdkStatus) throws Exception {
        return new JSONObject().put("index", index).put("type", type).put("rw", 5).put("s_value", 1)
                .put("r_value", retain).put("s_status", sdkStatus);
    }

    private UsageBean eventBean(int offerId, long played, JSONObject... events) throws Exception {
        server.tasks("u1").add(new JSONObject().put("offer_id", offerId).put("task_type", 2).put("task_event", new JSONArray(Arrays.asList(events))));
        return new UsageBean("p" + offerId, "", played, offerId, 0, new JSONArray(Arrays.asList(events)).toString(), 0, 1, 0, 2, 0);
    }

    private List<String> reports() {
        return server.received("api.sdk.example").stream().filter(f -> f.containsKey("offer_id"))
                .map(f -> f.get("offer_id") + (f.containsKey("step") ? ":step" + f.get("step") : f.containsKey("index") ? ":retained" + f.get("index") : ":time"))
                .collect(Collectors.toList());
    }

    @Test
    public void eachTaskReportsWhatItsTypeAndTheTimePlayedCallFor() throws Exception {
        server.tasks("u1").add(MyAppsTest.stepTask(501, "p501", 1, 10));
        UsageLoader loader = new UsageLoader();
        UsageScanner scanner = new UsageScanner(null);
        AppOpenUsageHandler steps = new AppOpenUsageHandler(loader, scanner);
        UsageDispatcher events = new UsageDispatcher(loader, scanner);
        String stepTwo = "[{\"sid\":1,\"val\":0,\"rw\":10},{\"sid\":2,\"val\":1,\"rw\":10}]";
        UsageBean step = new UsageBean("p501", "", 59_000, 501, 1, stepTwo, 10, 1, 0, 1, 0);
        steps.handleUsage(step, record);
        UsageBean locked = new UsageBean("p501", "", 90_000, 501, 1, stepTwo, 10, 0, 0, 1, 0);
        locked.setCurrScanUsageTime(30_000);
        steps.handleUsage(locked, record);
        assertEquals(60_000, locked.getUsageTime());
        step.setUsageTime(60_000);
        steps.handleUsage(step, record);

        events.dispatch(eventBean(502, 60_000, event(1, 1, 1, 0)), record);
        events.dispatch(eventBean(503, 30_000, event(1, 2, 1, 0)), record);
        events.dispatch(eventBean(504, 60_000, event(1, 2, 1, 1)), record);
        OfferRetainedCache.INSTANCE.cacheOffer(new OfferRetained("505", 2, 1));
        events.dispatch(eventBean(505, 60_000, event(1, 3, 1, 1), event(2, 3, 2, 0)), record);
        Idle.until(() -> changed.size() == 3);

        assertEquals(Arrays.asList("501:step2", "502:time", "505:retained2"), reports().stream().sorted().collect(Collectors.toList()));
        assertEquals(Arrays.asList(501, 502, 505), changed.stream().sorted().collect(Collectors.toList()));
    }

    @Test
    public void theRewardIsTheSumOfTheOffersAndTheHostHearsOnlyChanges() {
        List<Long> heard = new ArrayList<>();
        RXWallApi.INSTANCE.setOfferWallRewardListener((user, reward, amount) -> heard.add(reward));
        OnGoingOffer a = new OnGoingOffer();
        a.setGainedReward(10);
        a.setGainedAmount(0.5);
        OnGoingOffer b = new OnGoingOffer();
        b.setGainedReward(30);
        b.setGainedAmount(1.5);
        RewardManager.INSTANCE.updateRewards(Arrays.asList(a, b));
        RewardManager.INSTANCE.updateRewards(Arrays.asList(a, b));
        assertEquals(Arrays.asList(40L), heard);
        assertEquals(40, RXWallApi.INSTANCE.getUserRewarded());
        assertEquals(2.0, RewardManager.INSTANCE.getAmount(), 0);
    }

    @Test
    public void theRetainedTaskIsTheUnfinishedOneOfTheMeasuredRetention() throws Exception {
        OnGoingOffer offer = OnGoingOffer.Companion.parseFromJson(new JSONObject().put("offer_id", 601).put("task_type", 2)
                .put("task_event", new JSONArray().put(event(1, 3, 1, 1).put("s_value", 0)).put(event(2, 3, 2, 0))));
        assertNull(offer.findRetainedTask());
        OfferRetainedCache.INSTANCE.cacheOffer(new OfferRetained("601", 1, 1));
        assertNull(offer.findRetainedTask());
        OfferRetainedCache.INSTANCE.cacheOffer(new OfferRetained("601", 2, 1));
        assertEquals(2, offer.findRetainedTask().getIndex());
    }
}
