package org.eldatia.mintlib;

import static org.junit.Assert.assertEquals;

import com.selsatec.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends GameSession {
    private Backend.User me, bo;

    @Before
    public void setUp() throws Exception {
        me = signIn(30);
        me.name = "Ann";
        me.email = "ann@example.com";
        bo = backend.user("u2");
        bo.name = "Bo";
        bo.balance = 50;
        backend.referrers.put(bo.id, me.id);
    }

    @Test
    public void accountProfileUserInfoReferralsAndVersionReturnWhatTheirParsersBuild() {
        Calls c = new Calls();
        GetAuth.account(context, c);
        assertEquals("map", c.await());
        assertEquals(me.id, c.map.get("id"));
        assertEquals("30", c.map.get("coins"));
        assertEquals("ann@example.com", c.map.get("email"));
        assertEquals(9, c.map.size());

        c = new Calls();
        GetAuth.profile(context, c);
        assertEquals("map", c.await());
        assertEquals("ann@example.com", c.map.get("email"));
        assertEquals(me.id, c.map.get("code"));
        assertEquals(6, c.map.size());

        c = new Calls();
        GetAuth.userInfo(context, bo.id, c);
        assertEquals("map", c.await());
        assertEquals("Bo", c.map.get("name"));
        assertEquals("50", c.map.get("coins"));
        assertEquals("1", c.map.get("rank"));
        assertEquals(8, c.map.size());

        c = new Calls();
        GetAuth.referrals(context, c);
        assertEquals("list", c.await());
        assertEquals(me.id, c.list.get(0).get("code"));
        assertEquals("1", c.list.get(0).get("total"));
        assertEquals("Bo", c.list.get(1).get("name"));

        c = new Calls();
        GetNet.putValue("token", null);
        GetAuth.version(context, c);
        assertEquals("map", c.await());
        assertEquals("1.0", c.map.get("version"));
        assertEquals(null, backend.received("version").get(0).get("Authorization"));
    }

    @Test
    public void aServerErrorReachesTheCaller() {
        Calls c = new Calls();
        GetAuth.userInfo(context, "nobody", c);
        assertEquals("0:No such user", c.await());
    }
}
