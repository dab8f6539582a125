package org.eldatia.mintlib;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameSetupTest extends GameSession {
    @Before
    public void setUp() {
        signIn(25);
        backend.wheel.addAll(Arrays.asList(5, 20, 0));
    }

    @Test
    public void theWheelsSlicesAndSetupAtAMultiplier() {
        Calls c = new Calls();
        GetGame.wheel(context, c);
        assertEquals("map", c.await());
        assertEquals("20", c.map.get("1"));
        assertEquals(3, c.map.size());

        backend.wheelTitles.put("w1", "https://wheel.example/@@@Lucky");
        c = new Calls();
        GetGame.wheelSetup(context, "w1", "2", c);
        assertEquals("map", c.await());
        assertEquals("Lucky", c.map.get("title"));
        assertEquals("https://wheel.example/", c.map.get("url"));
        assertEquals("20", c.map.get("cost"));
        assertEquals("40", c.map.get("1"));

        c = new Calls();
        GetGame.wheelSetup(context, "w1", "3", c);
        assertEquals("low", c.await());
    }

    @Test
    public void levelRewardAndItem() {
        backend.levels.addAll(Arrays.asList(5, 10));
        Calls c = new Calls();
        GetGame.levelReward(context, 1, c);
        assertEquals("ok:10", c.await());

        backend.items.put("box", Arrays.asList("gem", "coin"));
        c = new Calls();
        GetGame.item(context, "box", 1, c);
        assertEquals("ok:coin", c.await());
    }

    @Test
    public void aWonSlotSpinIsClaimedOnce() throws Exception {
        backend.slotSpins.add(new JSONObject().put("result", "win").put("mult", 5));
        Calls c = new Calls();
        GetGame.slotClaim(context, 0, c);
        assertEquals("ok:+50", c.await());
        c = new Calls();
        GetGame.slotClaim(context, 0, c);
        assertEquals("0:Nothing to claim", c.await());
    }
}
