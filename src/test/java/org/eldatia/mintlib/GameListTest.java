package org.eldatia.mintlib;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.cash.Home;
import com.selsatec.cash.R;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameListTest extends GameSession {

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        long now = System.currentTimeMillis() / 1000;
        backend.games.put("g1", new JSONObject().put("id", "g1").put("name", "Racer").put("image", backend.url("img/g1.png"))
                .put("info", "Drive").put("reward", "10 coins").put("land", "1").put("next", String.valueOf(now - 60)));
        backend.games.put("g2", new JSONObject().put("id", "g2").put("name", "Blocks").put("image", backend.url("img/g2.png"))
                .put("info", "Stack").put("reward", "5 coins").put("land", "0").put("next", String.valueOf(now + 3600)));
    }

    @Test
    public void listsTheGamesAndStartsAPlayableOne() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Idle.until(() -> Home.balance != null);
        home.findViewById(R.id.home_nav_game).performClick();
        Idle.until(() -> home.findViewById(R.id.frag_game_recyclerView) != null
                && ((RecyclerView) home.findViewById(R.id.frag_game_recyclerView)).getChildCount() == 2);
        RecyclerView list = home.findViewById(R.id.frag_game_recyclerView);
        assertEquals("Racer", ((TextView) list.getChildAt(0).findViewById(R.id.frag_game_item_nameView)).getText().toString());
        assertEquals("10 coins", ((TextView) list.getChildAt(0).findViewById(R.id.frag_game_item_timeView)).getText().toString());
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.frag_game_item_timeView)).getText().toString().contains("59:"));

        list.getChildAt(1).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        list.getChildAt(0).performClick();
        Intent game = shadowOf(home).getNextStartedActivity();
        assertEquals(HtmlGame.class.getName(), game.getComponent().getClassName());
        assertEquals("g1", game.getStringExtra("game"));
        assertTrue(game.getBooleanExtra("landscape", false));
        assertEquals(R.layout.dialog_exit_game, game.getIntExtra("layout", 0));
    }
}
