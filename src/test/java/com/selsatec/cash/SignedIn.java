package com.selsatec.cash;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selsatec.cash.helper.Variables;
import com.selsatec.stub.Backend;
import com.squareup.picasso.PicassoProvider;

import org.eldatia.mintlib.GetAuth;
import org.eldatia.mintlib.GetURL;
import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.Robolectric;

import support.Idle;

/** Test base: one backend per class (the session lives as long as the process), Home signed in, the tabs' caches cleared. */
public abstract class SignedIn {
    protected static Backend backend;
    protected Home home;
    protected Backend.User user;

    @Before
    public void signIn() throws Exception {
        if (backend == null) {
            backend = new Backend();
            GetURL.baseUrl = backend.url("");
        }
        Variables.fTec = false;
        Variables.setArrayHash("gift_list", null);
        Variables.setArrayHash("leaderboard_list", null);
        Home.balance = null;
        Robolectric.setupContentProvider(PicassoProvider.class);
        home = Robolectric.buildActivity(Home.class).setup().get();
        Idle.until(() -> Home.balance != null);
        for (Backend.User u : backend.users.values()) if (u.token.equals(GetAuth.cred(home))) user = u;
        user.payouts.clear();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        backend = null;
    }

    protected void tab(int navId) {
        home.findViewById(navId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
