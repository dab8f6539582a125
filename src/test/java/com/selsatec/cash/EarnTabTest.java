package com.selsatec.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.cash.frags.FragMain;
import com.selsatec.cash.helper.Surf;
import com.selsatec.cash.offers.APIOffers;
import com.selsatec.cash.sdkoffers.alvarel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class EarnTabTest extends WithBackend {
    @Test
    public void eachWallKindOpensItsScreen() throws Exception {
        backend.web.put(new JSONObject().put("name", "lootably").put("title", "Lootably").put("url", "https://lootably.example/w"));
        backend.cpi.put(new JSONObject().put("name", "alvarel").put("title", "Alvarel").put("app_id", "key-1"));
        backend.cpi.put(new JSONObject().put("name", "nosuchwall").put("title", "Gone"));
        backend.api.put(new JSONObject().put("id", "a1").put("name", "apiwall").put("title", "API wall").put("list", "offers")
                .put("url", backend.url("wallapi/offers") + "?user={user}")
                .put("fields", new JSONObject().put("title", "name").put("amount", "payout").toString()));
        backend.apiOffers.add(new JSONObject().put("name", "Quiz").put("payout", 25));
        backend.apiOffers.add(new JSONObject().put("name", "Poll").put("payout", 5));

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Idle.until(() -> HomeTest.tab(home) instanceof FragMain);
        home.findViewById(R.id.home_nav_earn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView walls = home.findViewById(R.id.frag_earn_recyclerView);
        walls.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        walls.layout(0, 0, 1080, 1920);
        assertEquals(4, walls.getAdapter().getItemCount());

        click(walls, 0);
        Intent surf = shadowOf(home).getNextStartedActivity();
        assertEquals(Surf.class.getName(), surf.getComponent().getClassName());
        assertEquals("https://lootably.example/w", surf.getStringExtra("url"));
        click(walls, 1);
        assertEquals(alvarel.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(walls, 2);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.class_not_found), ShadowToast.getTextOfLatestToast());
        click(walls, 3);
        Intent api = shadowOf(home).getNextStartedActivity();
        assertEquals(APIOffers.class.getName(), api.getComponent().getClassName());
        assertEquals("a1", api.getStringExtra("id"));
        assertEquals("API wall", api.getStringExtra("title"));
        ListView offers = Robolectric.buildActivity(APIOffers.class, api).setup().get().findViewById(R.id.list_listView);
        Idle.until(() -> offers.getAdapter() != null);
        assertEquals(2, offers.getAdapter().getCount());
        View row = offers.getAdapter().getView(1, null, offers);
        assertEquals("Poll", ((TextView) row.findViewById(R.id.list_offer_nameView)).getText().toString());
        assertEquals("5", ((TextView) row.findViewById(R.id.list_offer_amtView)).getText().toString());
    }

    private static void click(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
