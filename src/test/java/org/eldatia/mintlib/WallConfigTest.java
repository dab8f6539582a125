package org.eldatia.mintlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WallConfigTest extends GameSession {

    @Before
    public void setUp() throws Exception {
        backend.web.put(new JSONObject().put("name", "revu").put("title", "Revu").put("url", "https://revu.example/w@@@c1"));
        backend.cpi.put(new JSONObject().put("name", "youmi").put("title", "Youmi").put("aid", "7"));
        backend.sdk = new JSONObject().put("fyber", new JSONObject().put("app_id", "A1").put("security_token", "T1").put("other", "x"));
        backend.api.put(new JSONObject().put("id", "w1").put("title", "Wall One").put("list", "offers")
                .put("url", backend.url("wallapi/offers") + "?user={user}&country={COUNTRY}&ip={ip}&key_post=k9&post=1&provider=form")
                .put("fields", new JSONObject().put("title", "name").put("amount", "payout/1").put("image", "media/0/src").toString()));
        backend.apiOffers.add(new JSONObject().put("name", "Quiz").put("payout", new JSONArray().put(1).put(25))
                .put("media", new JSONArray().put(new JSONObject().put("src", "q.png"))));
        backend.apiOffers.add(new JSONObject().put("name", "Poll").put("payout", new JSONArray().put(1).put(5))
                .put("media", new JSONArray().put(new JSONObject().put("src", "p.png"))));
    }

    @Test
    public void signInConfigIsParsedIntoFreshWallLists() throws Exception {
        login("u1");

        ArrayList<HashMap<String, String>> web = GetNet.webInfos(context);
        assertEquals(1, web.size());
        assertEquals("https://revu.example/w@@@c1", web.get(0).get("url"));
        web.get(0).put("type", "web");
        assertNull(GetNet.webInfos(context).get(0).get("type"));
        assertEquals("7", GetNet.cpiInfos().get(0).get("aid"));
        assertEquals("Wall One", GetNet.apiInfos().get(0).get("title"));
        HashMap<String, String> fyber = GetNet.sdkInfo("infos_sdk", "fyber", new String[]{"app_id", "security_token"});
        assertEquals(2, fyber.size());
        assertEquals("T1", fyber.get("security_token"));
        assertTrue(GetNet.sdkInfo("infos_sdk", "none", new String[]{"app_id"}).isEmpty());
        assertNull(GetNet.getContextValue(context, "w2"));

        backend.web = new JSONArray();
        backend.sdk = new JSONObject();
        login("u1");
        assertTrue(GetNet.webInfos(context).isEmpty());
        assertTrue(GetNet.sdkInfo("infos_sdk", "fyber", new String[]{"app_id"}).isEmpty());
    }

    private ArrayList<HashMap<String, String>> apiWall(String id) {
        Calls calls = new Calls();
        Offerwalls.api(context, id, calls);
        assertEquals("list", calls.await());
        return calls.list;
    }

    @Test
    public void apiWallFillsTheTemplateAndMapsTheProvidersOffers() {
        login("u1");

        ArrayList<HashMap<String, String>> offers = apiWall("w1");
        assertEquals(2, offers.size());
        assertEquals("Quiz", offers.get(0).get("title"));
        assertEquals("25", offers.get(0).get("amount"));
        assertEquals("q.png", offers.get(0).get("image"));
        Map<String, String> sent = backend.received("wallapi").get(0);
        assertEquals(backend.users.get("u1").id, sent.get("user"));
        assertEquals("US", sent.get("country"));
        assertEquals("k9", sent.get("key"));
        assertFalse(sent.containsKey("post") || sent.containsKey("provider") || sent.containsKey("key_post"));

        GetNet.putValue("limit", "1");
        assertEquals(1, apiWall("w1").size());
    }
}
