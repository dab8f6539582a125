package com.selsatec.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.cash.frags.FragMain;
import com.selsatec.cash.helper.Surf;
import com.selsatec.cash.offers.APIOffers;
import com.selsatec.cash.sdkoffers.alvarel;
import com.selsatec.stub.Backend;
import com.squareup.picasso.PicassoProvider;

import org.eldatia.mintlib.GetURL;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class EarnTabTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        GetURL.baseUrl = backend.url("");
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void eachWallKindOpensItsScreen() throws Exception {
        backend.web.put(new JSONObject().put("name", "lootably").put("title", "Lootably").put("url", "https://lootably.example/w"));
        backend.cpi.put(new JSONObject().put("name", "alvarel").put("title", "Alvarel").put("app_id", "key-1"));
        backend.cpi.put(new JSONObject().put("name", "nosuchwall").put("title", "Gone"));
        backend.api.put(new JSONObject().put("id", "a1").put("name", "apiwall").put("title", "API wall"));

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
    }

    private static void click(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
