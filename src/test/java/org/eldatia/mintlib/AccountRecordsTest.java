package org.eldatia.mintlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkDispatcher;
import com.selsatec.stub.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class AccountRecordsTest extends GameSession {
    private Backend.User me;

    @Before
    public void setUp() throws Exception {
        me = signIn(10);
        GetNet.putValue("offset", "0");
        backend.codes.put("WELCOME", new JSONObject().put("type", "promo").put("coins", 25).put("date", "2027-01-31"));
    }

    /** Starts a job with a fresh Calls and waits for its answer. */
    private Calls call(Consumer<Calls> job) {
        Calls c = new Calls();
        job.accept(c);
        c.await();
        return c;
    }

    private static String today(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    @Test
    public void aRedeemedCodeShowsInItsInfoTheEarningsAndTheActivity() {
        backend.clockAhead = 3 * 86_400_000L;
        assertEquals("ok:Welcome", login(me.uid));
        assertEquals("0", call(c -> GetAuth.codeInfo(context, "WELCOME", c)).map.get("code"));
        assertEquals("ok:+25", call(c -> GetAuth.redeemCode(context, "WELCOME", c)).result);
        assertEquals(35, me.balance);
        Calls info = call(c -> GetAuth.codeInfo(context, "WELCOME", c));
        assertEquals("1", info.map.get("code"));
        assertEquals("25", info.map.get("coins"));
        assertEquals("promo", info.map.get("type"));

        Calls earnings = call(c -> GetAuth.earnings(context, c));
        assertEquals("Code WELCOME", earnings.list.get(0).get("title"));
        assertEquals("25", earnings.list.get(0).get("coins"));
        assertEquals(today("dd MMM yyyy").toUpperCase(), earnings.list.get(0).get("date"));

        Calls activity = call(c -> GetAuth.activity(context, c));
        assertEquals("35", activity.list.get(0).get("balance"));
        assertEquals("25", activity.list.get(0).get("today"));
        assertEquals("Code WELCOME", activity.list.get(1).get("title"));
    }

    @Test
    public void statsCountryAndAServiceAccountComeFromTheUsersState() {
        Backend.User bo = backend.user("u2");
        bo.name = "Bo";
        bo.balance = 50;
        Calls stats = call(c -> GetAuth.stats(context, "Bo", c));
        assertEquals("1", stats.map.get("rank"));
        assertEquals("50", stats.map.get("balance"));

        me.country = "de";
        me.city = "Berlin";
        Calls country = call(c -> GetAuth.country(context, c));
        assertEquals("Germany", country.map.get("country"));
        assertEquals("EUR", country.map.get("currency"));
        assertEquals("Berlin", country.map.get("city"));

        assertEquals("ok:Updated", call(c -> GetAuth.accountConfig(context, "games", c)).result);
        assertEquals(me.id + "@games", AuthClient.getStored(context, "user"));
        assertEquals(me.pins.get("games"), AuthClient.getStored(context, "pin"));
    }

    @Test
    public void checkinKeepsTheReferrerAndRegisterAPassForTheNextSignIn() {
        Backend.User bo = backend.user("u2");
        assertTrue(call(c -> GetAuth.checkin(context, bo.id, c)).result.startsWith("ok:" + today("yyyy-MM-dd")));
        assertEquals(bo.id, backend.referrers.get(me.id));

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", me.uid);
        assertEquals("ok:Credentials saved", call(c -> GetAuth.register(context, params, c)).result);
        assertEquals(null, backend.received("register").get(0).get("Authorization"));
        assertEquals(me.pass, AuthClient.getStored(context, "pass"));
        GetNet.putValue("token", null);
        login(me.uid);
        assertEquals(me.pass, backend.received("login").get(0).get("Authorization"));
    }

    @Test
    public void requestsGoThroughOneQueue() {
        long before = dispatchers();
        call(c -> GetAuth.earnings(context, c));
        call(c -> GetAuth.activity(context, c));
        call(c -> GetAuth.country(context, c));
        long grown = dispatchers() - before;
        assertTrue("new dispatcher threads: " + grown, grown <= 4);
    }

    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
