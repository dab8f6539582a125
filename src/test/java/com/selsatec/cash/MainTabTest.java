package com.selsatec.cash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.selsatec.cash.helper.Surf;
import com.selsatec.cash.sdkoffers.alvarel;
import com.selsatec.cash.sdkoffers.fyber;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class MainTabTest extends WithBackend {
    @Test
    public void showsFeedCustomOffersAndWallButtons() throws Exception {
        backend.web.put(new JSONObject().put("name", "revu").put("title", "RevU").put("url", "https://revu.example/w@@@key-9"));
        backend.web.put(new JSONObject().put("name", "torox").put("title", "Torox").put("url", "https://torox.example/w"));
        backend.cpi.put(new JSONObject().put("name", "alvarel").put("title", "Alvarel").put("app_id", "key-1"));
        backend.sdk.put("fyber", new JSONObject().put("app_id", "123").put("security_token", "t"));
        backend.feed.add(new JSONObject().put("points", "120").put("name", "<b>Ann</b> did a survey"));
        backend.feed.add(new JSONObject().put("points", "40").put("name", "Bo played"));
        backend.offers.add(new JSONObject().put("name", "o1").put("title", "Try Tiles").put("desc", "d").put("image", backend.url("t.png")).put("amount", "300")
                .put("type", 0).put("url", "https://tiles.example/go"));

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Idle.until(() -> home.findViewById(R.id.frag_main_listView) != null
                && ((GridView) home.findViewById(R.id.frag_main_listView)).getAdapter() != null
                && ((ViewGroup) home.findViewById(R.id.frag_main_cofHolder)).getChildCount() > 1);

        GridView feed = home.findViewById(R.id.frag_main_listView);
        assertEquals(2, feed.getAdapter().getCount());
        View row = feed.getAdapter().getView(0, null, feed);
        assertEquals("Ann did a survey", text(row, R.id.frag_main_lo_item_nameView));
        assertEquals("120", text(row, R.id.frag_main_lo_item_amtView));
        assertEquals(View.VISIBLE, home.findViewById(R.id.frag_main_cof).getVisibility());
        assertEquals("Try Tiles", text(home, R.id.frag_main_cof_nameView));

        int[] walls = {R.id.frag_main_offerwall_1, R.id.frag_main_offerwall_2, R.id.frag_main_offerwall_3,
                R.id.frag_main_offerwall_4, R.id.frag_main_offerwall_5, R.id.frag_main_offerwall_6};
        int[] shown = {View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE};
        for (int i = 0; i < walls.length; i++) assertEquals("wall " + (i + 1), shown[i], home.findViewById(walls[i]).getVisibility());
        assertEquals("RevU", text(home, R.id.frag_main_offerwall_1_nameView));

        home.findViewById(R.id.frag_main_offerwall_1).performClick();
        Intent surf = shadowOf(home).getNextStartedActivity();
        assertEquals(Surf.class.getName(), surf.getComponent().getClassName());
        assertEquals("https://revu.example/w", surf.getStringExtra("url"));
        assertEquals("key-9", surf.getStringExtra("cred"));
        home.findViewById(R.id.frag_main_offerwall_3).performClick();
        assertEquals("https://torox.example/w", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
        home.findViewById(R.id.frag_main_offerwall_5).performClick();
        Intent wall = shadowOf(home).getNextStartedActivity();
        assertEquals(alvarel.class.getName(), wall.getComponent().getClassName());
        assertEquals("key-1", ((HashMap<?, ?>) wall.getSerializableExtra("info")).get("app_id"));
        home.findViewById(R.id.frag_main_playTime).performClick();
        Intent fy = shadowOf(home).getNextStartedActivity();
        assertEquals(fyber.class.getName(), fy.getComponent().getClassName());
        assertEquals(backend.users.values().iterator().next().id, fy.getStringExtra("user"));
    }

    private static String text(Object root, int id) {
        View v = root instanceof View ? ((View) root).findViewById(id) : ((Home) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
