package org.eldatia.mintlib;

import static org.junit.Assert.assertEquals;

import com.selsatec.stub.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreditClaimTest extends GameSession {
    private Backend.User user;

    @Before
    public void setUp() throws Exception {
        user = signIn(20);
        for (String c : new String[]{"claim/bk", "claim/w", "claim/em"}) backend.claimRules.put(c, new JSONObject().put("cost", 15).put("reward", 5));
    }

    private String claim(String which) {
        Calls calls = new Calls();
        if (which.equals("bk")) GetAuth.claimBk(context, calls);
        else if (which.equals("w")) GetAuth.claimW(context, calls);
        else GetAuth.claimEm(context, calls);
        return calls.await();
    }

    @Test
    public void claimsPayUntilTheCreditIsLow() {
        assertEquals("ok:10", claim("w"));
        assertEquals(10, user.balance);
        assertEquals("low", claim("w"));
        user.balance = 30;
        assertEquals("ok:1", claim("bk"));
        assertEquals("ok:1", claim("em"));
        assertEquals(10, user.balance);
        assertEquals("low", claim("bk"));
        assertEquals("low", claim("em"));
        assertEquals(10, user.balance);
    }

    @Test
    public void withoutASessionNoClaimIsSent() {
        GetNet.putValue("token", null);
        assertEquals("-1:Not signed in", claim("bk"));
        GetNet.putValue("token", "stale");
        assertEquals("-1:Not signed in", claim("w"));
        assertEquals(1, backend.received("claim").size());
        backend.stop();
        GetNet.putValue("token", user.token);
        assertEquals(-9, Integer.parseInt(claim("em").split(":")[0]));
    }
}
