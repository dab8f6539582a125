package com.selsatec.cash.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsatec.cash.R;
import com.selsatec.cash.SignedIn;
import com.selsatec.stub.Backend;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends SignedIn {

    @BeforeClass
    public static void serverClockAhead() throws Exception {
        backend = new Backend();
        backend.clockAhead = 3 * 3600 * 1000;
    }

    @Test
    public void listsThePayoutsNewestFirstInLocalTime() throws Exception {
        long minute = System.currentTimeMillis() / 60000 * 60;
        user.payouts.add(new JSONObject().put("title", "PayPal $5").put("status", "0").put("time", minute - 30));
        user.payouts.add(new JSONObject().put("title", "PayPal $1").put("status", "1").put("time", minute - 86400 + 30));
        user.payouts.add(new JSONObject().put("title", "Gift card $2").put("status", "2").put("time", minute - 2 * 86400 + 30));
        tab(R.id.home_nav_cashout);
        home.findViewById(R.id.frag_cashout_go_history).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();

        wHistory history = Robolectric.buildActivity(wHistory.class, intent).setup().get();
        ListView list = history.findViewById(R.id.whistory_listView);
        Idle.until(() -> list.getAdapter() != null);

        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
        String[][] rows = {{"PayPal $5", "Pending", "30"}, {"PayPal $1", "Paid", "86370"}, {"Gift card $2", "Rejected", "172770"}};
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            String date = format.format((minute - Long.parseLong(rows[i][2])) * 1000 - backend.clockAhead);
            assertEquals(rows[i][0], ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
            assertEquals(date + " · " + rows[i][1], ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        }
    }
}
