package org.eldatia.mintlib;

import android.content.Context;
import android.preference.PreferenceManager;

import com.selsatec.stub.Backend;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** mintlib test base: a fresh stand-in backend for each test, stopped after it; sign-in through the login call or directly. */
abstract class GameSession {
    final Context context = RuntimeEnvironment.getApplication();
    Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend();
        GetURL.baseUrl = backend.url("");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Signs in as uid through GetAuth.login; the callback's result: "ok:"+message or code+":"+message. */
    String login(String uid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        Calls calls = new Calls();
        GetAuth.login(context, PreferenceManager.getDefaultSharedPreferences(context), params, calls);
        return calls.await();
    }

    /** The games' tests start signed in: the session values sign-in keeps (token, user id, signing secret) for user u1. */
    Backend.User signIn(int balance) {
        Backend.User u = backend.user("u1");
        u.balance = balance;
        GetNet.putValue("token", u.token);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("user", u.id).putString("secret", u.secret).commit();
        return u;
    }
}
