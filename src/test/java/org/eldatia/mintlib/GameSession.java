package org.eldatia.mintlib;

import android.preference.PreferenceManager;

import com.selsatec.stub.Backend;

import org.robolectric.RuntimeEnvironment;

/** The games' tests start signed in: the session values sign-in keeps (token, user id, signing secret) for a backend user. */
class GameSession {
    static Backend.User signIn(Backend backend, int balance) {
        Backend.User u = backend.user("u1");
        u.balance = balance;
        GetURL.baseUrl = backend.url("");
        GetNet.putValue("token", u.token);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user", u.uid).putString("secret", u.secret).commit();
        return u;
    }
}
