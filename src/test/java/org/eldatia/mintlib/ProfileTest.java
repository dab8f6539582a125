package org.eldatia.mintlib;

import static org.junit.Assert.assertEquals;

import com.selsatec.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends GameSession {
    private Backend.User me;

    @Before
    public void setUp() throws Exception {
        me = signIn(30);
        me.name = "Ann";
        me.email = "ann@example.com";
        Backend.User bo = backend.user("u2");
        bo.name = "Bo";
        bo.balance = 50;
        backend.referrers.put("u2", "u1");
    }

    private Calls run(StatusCallback step, Calls calls) {
        GetURL.ensureSession(context, step);
        calls.await();
        return calls;
    }

    @Test
    public void profileUserInfoAndReferralsReturnWhatTheirParsersBuild() {
        Calls c = new Calls();
        assertEquals("ann@example.com", run(new CredentialedRequestFallback(context, c), c).map.get("email"));
        assertEquals("u1", c.map.get("code"));
        assertEquals(6, c.map.size());

        c = new Calls();
        run(new CredentialedRequestHandler(context, "u2", c), c);
        assertEquals("Bo", c.map.get("name"));
        assertEquals("50", c.map.get("coins"));
        assertEquals("1", c.map.get("rank"));
        assertEquals(8, c.map.size());

        c = new Calls();
        run(new AuthErrorHandler(context, c), c);
        assertEquals("u1", c.list.get(0).get("code"));
        assertEquals("1", c.list.get(0).get("total"));
        assertEquals("Bo", c.list.get(1).get("name"));

        c = new Calls();
        GetNet.putValue("token", null);
        GetURL.check(context, new PlainRequestCallback(context, c));
        assertEquals("map", c.await());
        assertEquals("1.0", c.map.get("version"));
        assertEquals(null, backend.received("version").get(0).get("Authorization"));
    }

    @Test
    public void aServerErrorReachesTheCaller() {
        Calls c = new Calls();
        run(new CredentialedRequestHandler(context, "nobody", c), c);
        assertEquals("0:No such user", c.result);
    }
}
