package org.eldatia.mintlib;

import static org.junit.Assert.assertEquals;

import com.selsatec.stub.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ContentTest extends GameSession {
    private Backend.User me;

    @Before
    public void setUp() throws Exception {
        me = signIn(0);
        GetNet.putValue("offset", "0");
        GetNet.putValue("country", "us");
        backend.offers.add(new JSONObject().put("name", "o1").put("title", "Play Ace").put("image", "ace.png").put("amount", "40")
                .put("url", "https://play.example/details?id=com.ace").put("type", 1));
        backend.offers.add(new JSONObject().put("name", "o2").put("title", "Try Bee").put("image", "bee.png").put("amount", "25")
                .put("url", "https://play.example/details?id=com.bee").put("type", 1));
        me.installs.add("com.ace");
    }

    @Test
    public void stringTextAndPageAnswerTheirKeys() {
        backend.strings.put("currency", "coins");
        backend.texts.put("terms", "Be fair");
        backend.pages.put("help/faq", "<h1>FAQ</h1>");
        Calls c = new Calls();
        GetURL.string(context, "currency", c);
        assertEquals("ok:coins", c.await());
        c = new Calls();
        GetURL.text(context, "terms", c);
        assertEquals("ok:Be fair", c.await());
        c = new Calls();
        GetURL.page(context, "help/faq", c);
        assertEquals("ok:<h1>FAQ</h1>", c.await());
        c = new Calls();
        GetURL.page(context, "help/none", c);
        assertEquals("2:No such page", c.await());
    }

    @Test
    public void tasksAndImagesComeWithLocalTimes() throws Exception {
        backend.tasks.add(new JSONObject().put("id", "t1").put("type", "app").put("title", "Ace").put("desc", "Install").put("reward", "40")
                .put("url", "https://play.example/details?id=com.ace").put("ts", "100"));
        backend.tasks.add(new JSONObject().put("id", "t2").put("type", "web").put("title", "Bee").put("desc", "Visit").put("reward", "5")
                .put("url", "https://bee.example/").put("ts", "200"));
        Calls c = new Calls();
        GetURL.tasks(context, c);
        c.await();
        assertEquals(1, c.list.size());
        assertEquals("t2", c.list.get(0).get("id"));
        assertEquals("200000", c.list.get(0).get("time"));
        assertEquals("ok:1 tasks", c.result);

        backend.images.add(new JSONObject().put("id", "i1").put("user", me.id).put("title", "Sky").put("url", "sky.png")
                .put("thumb", "sky-s.png").put("likes", "3").put("ts", "10"));
        c = new Calls();
        GetURL.images(context, c);
        c.await();
        assertEquals("sky-s.png", c.list.get(0).get("thumb"));
        assertEquals(me.id, c.list.get(0).get("user"));
        assertEquals("10000", c.list.get(0).get("time"));
        assertEquals("1", c.map.get("total"));
    }

    @Test
    public void promoAppsAndOfferLinksFollowTheUsersInstalls() throws Exception {
        backend.promoTitle = "Weekend";
        backend.promoEnds = "1700000000";
        Calls c = new Calls() {
            @Override
            public void onSuccessListHashMap(ArrayList<HashMap<String, String>> list) {
                this.list = list;
            }
        };
        Customoffers.promo(context, c);
        assertEquals("ok:Weekend@_@1700000000", c.await());
        assertEquals(1, c.list.size());
        assertEquals("Try Bee", c.list.get(0).get("name"));
        assertEquals("25", c.list.get(0).get("coins"));

        backend.apps.add(new JSONObject().put("id", "a1").put("name", "Ace").put("package", "com.ace").put("country", "us").put("coins", "40"));
        backend.apps.add(new JSONObject().put("id", "a2").put("name", "Bee").put("package", "com.bee").put("country", "us").put("state", "new"));
        backend.apps.add(new JSONObject().put("id", "a3").put("name", "Cat").put("package", "com.cat").put("country", "de"));
        c = new Calls();
        Customoffers.apps(context, c);
        c.await();
        assertEquals(2, c.list.size());
        assertEquals("Installed", c.list.get(0).get("status"));
        assertEquals("40", c.list.get(0).get("coins"));
        assertEquals("new", c.list.get(1).get("status"));
        assertEquals("com.bee", c.list.get(1).get("package"));

        c = new Calls();
        Customoffers.offerLinks(context, c);
        c.await();
        assertEquals(2, c.list.size());
        assertEquals("o1", c.list.get(0).get("name"));
        assertEquals("https://play.example/details?id=com.bee", c.list.get(1).get("url"));
    }
}
