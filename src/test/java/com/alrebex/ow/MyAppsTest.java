package com.alrebex.ow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.open.R;
import com.alrebex.ow.api.RXWallApi;
import com.alrebex.ow.mvp.RXWallActivity;
import com.alrebex.stub.OwServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class MyAppsTest {

    private OwServer server;

    @Before
    public void setUp() throws Exception {
        server = Wall.withOffers(0, new JSONObject().put("rc", 2).put("vcn", "Gems"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static JSONObject stepTask(int offerId, String pkg, int finishStep, int reward) throws Exception {
        JSONArray steps = new JSONArray();
        for (int s = 1; s <= 3; s++) steps.put(new JSONObject().put("sid", s).put("val", s - 1).put("rw", 10).put("type", 1));
        return new JSONObject().put("offer_id", offerId).put("package_name", pkg).put("task_name", pkg).put("task_type", 1)
                .put("task_id", offerId + 1000).put("finish_step", finishStep).put("task_total_step", 3).put("offer_status", 1)
                .put("my_reward", reward).put("amount_value", reward / 10.0).put("task_award", steps);
    }

    @Test
    public void myAppsListsTheUsersTasksSumsTheRewardAndOpensATasksStorePage() throws Exception {
        server.tasks("u1").add(stepTask(101, "com.game.one", 1, 10));
        server.tasks("u1").add(stepTask(102, "com.game.two", 3, 30));
        long[] rewarded = {-1};
        RXWallApi.INSTANCE.setOfferWallRewardListener((user, reward, amount) -> rewarded[0] = reward);
        RXWallApi.INSTANCE.setUserId("u1");

        RXWallActivity wall = Wall.open(Wall.loadSetting("3001").setting);
        RecyclerView ongoing = wall.findViewById(R.id.roulax_ongoing_rv);
        RecyclerView completed = wall.findViewById(R.id.roulax_completed_rv);
        Idle.until(() -> ongoing.getAdapter() != null && ongoing.getAdapter().getItemCount() > 0);

        assertEquals("u1", server.received("owsdk.offerwall.example").get(0).get("user_id"));
        assertEquals(1, ongoing.getAdapter().getItemCount());
        assertEquals(1, completed.getAdapter().getItemCount());
        assertEquals(40, rewarded[0]);
        assertEquals(40, RXWallApi.INSTANCE.getUserRewarded());

        ongoing.measure(0, 0);
        ongoing.layout(0, 0, 1080, 1920);
        ongoing.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.roulax_ongoing_item_reward_play_btn_big).performClick();
        Intent started = shadowOf(wall).getNextStartedActivity();
        assertEquals("market://details?id=com.game.one", started.getDataString());
    }
}
