package org.eldatia.mintlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.selsatec.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SessionTest extends GameSession {
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        GetNet.putValue("token", null);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private int session() {
        int[] status = {99};
        GetURL.ensureSession(context, (state, message) -> status[0] = state);
        return status[0];
    }

    @Test
    public void signInKeepsTheSessionTheSecretAndTheServerClock() {
        backend.clockAhead = 3_600_000;
        assertEquals(-1, session());

        assertEquals("ok:Welcome", login("u1"));

        Backend.User u = backend.users.get("u1");
        assertEquals(u.token, GetAuth.cred(context));
        assertEquals(u.id, GetAuth.user(context));
        assertEquals(u.secret, prefs.getString("secret", null));
        assertEquals(1, session());
        assertEquals(3_600_000, GetNet.serverTime(context) - System.currentTimeMillis(), 2000);
        assertEquals(u.uid, backend.received("login").get(0).get("uid"));
        assertNull(backend.received("login").get(0).get("Authorization"));
    }

    @Test
    public void sessionCheckAndSignInFailures() {
        assertEquals("0:Missing user id", login(""));
        assertNull(GetAuth.cred(context));

        backend.checkDevice = true;
        ShadowBuild.setFingerprint("generic/sdk/generic:14");
        assertTrue(login("u2").startsWith("-10:"));
        assertNull(GetAuth.cred(context));
        backend.checkDevice = false;
        assertTrue(login("u2").startsWith("ok:"));
        assertNotNull(GetAuth.cred(context));

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-9, session());
        assertTrue(login("u2").startsWith("-9:"));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        backend.stop();
        assertTrue(login("u2").startsWith("-9:"));
    }
}
