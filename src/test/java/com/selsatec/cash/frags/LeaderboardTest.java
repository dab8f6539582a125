package com.selsatec.cash.frags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.selsatec.cash.R;
import com.selsatec.cash.SignedIn;
import com.selsatec.stub.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest extends SignedIn {

    private void others(String... nameBalance) {
        backend.users.values().removeIf(u -> u != user);
        for (int i = 0; i < nameBalance.length; i += 2) {
            Backend.User u = backend.user("u" + i);
            u.name = nameBalance[i];
            u.balance = Integer.parseInt(nameBalance[i + 1]);
        }
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private GridView open() {
        tab(R.id.home_nav_leaderboard);
        Idle.until(() -> home.findViewById(R.id.frag_lb_progressBar) != null && home.findViewById(R.id.frag_lb_progressBar).getVisibility() == View.GONE);
        return home.findViewById(R.id.frag_lb_listView);
    }

    @Test
    public void topThreeInCardsTheRestRankedBelowWithTheUserMarked() {
        user.name = "Me";
        user.balance = 450;
        others("Ann", "900", "Bob", "700", "Cid", "500", "Dee", "300", "Eve", "100");
        GridView grid = open();

        assertEquals("Ann", text(R.id.frag_lb_nameView_1));
        assertEquals("900", text(R.id.frag_lb_amtView_1));
        assertEquals("Bob", text(R.id.frag_lb_nameView_2));
        assertEquals("Cid", text(R.id.frag_lb_nameView_3));
        assertEquals(3, grid.getAdapter().getCount());
        String[][] rows = {{"4", "Me", "450"}, {"5", "Dee", "300"}, {"6", "Eve", "100"}};
        for (int i = 0; i < 3; i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            TextView name = row.findViewById(R.id.frag_leaderboard_item_name);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.frag_leaderboard_item_rank)).getText().toString());
            assertEquals(rows[i][1], name.getText().toString());
            assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.frag_leaderboard_item_reward)).getText().toString());
            assertEquals(i == 0 ? home.getColor(R.color.yellow_1) : Color.WHITE, name.getCurrentTextColor());
        }        // no user here uploaded an avatar: each has the one the backend serves
        Idle.until(() -> !backend.received("avatar.png").isEmpty());
        assertFalse(backend.received("avatar.png").isEmpty());
    }

    @Test
    public void fewerThanFourUsersHideTheEmptyCardsAndTheList() {
        user.name = "Me";
        user.balance = 10;
        others("Ann", "900");
        GridView grid = open();

        assertEquals("Ann", text(R.id.frag_lb_nameView_1));
        assertEquals("Me", text(R.id.frag_lb_nameView_2));
        assertEquals(View.GONE, home.findViewById(R.id.frag_lb_avHolder_3).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.frag_lb_nameView_3).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }
}
