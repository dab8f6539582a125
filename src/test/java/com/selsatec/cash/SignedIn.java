package com.selsatec.cash;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selsatec.cash.helper.Variables;
import com.selsatec.stub.Backend;

import org.eldatia.mintlib.GetAuth;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import support.Idle;

/** Test base: one backend per class (the session lives as long as the process), Home signed in, the tabs' caches cleared. */
public abstract class SignedIn extends WithBackend {
    protected ActivityController<Home> controller;
    protected Home home;
    protected Backend.User user;

    @Before
    public void signIn() throws Exception {
        Variables.fTec = false;
        Variables.setArrayHash("gift_list", null);
        Variables.setArrayHash("leaderboard_list", null);
        Home.balance = null;
        controller = Robolectric.buildActivity(Home.class).setup();
        home = controller.get();
        Idle.until(() -> Home.balance != null);
        for (Backend.User u : backend.users.values()) if (u.token.equals(GetAuth.cred(home))) user = u;
        user.payouts.clear();
    }

    protected void tab(int navId) {
        home.findViewById(navId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
