package com.selsatec.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selsatec.cash.frags.FragCashout;
import com.selsatec.cash.frags.FragEarn;
import com.selsatec.cash.frags.FragGame;
import com.selsatec.cash.frags.FragLeaderboard;
import com.selsatec.cash.frags.FragMain;
import com.selsatec.stub.Backend;

import org.eldatia.mintlib.GetAuth;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends WithBackend {
    static Fragment tab(Home home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_frame);
    }

    @Test
    public void signsInAfterRetryAndSwitchesTabs() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Home home = Robolectric.buildActivity(Home.class).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.no_connection), shadowOf(dialog).getMessage().toString());
        assertTrue(backend.users.isEmpty());

        shadowOf(cm).setActiveNetworkInfo(online);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> tab(home) instanceof FragMain && Home.balance != null);
        assertFalse(dialog.isShowing());
        assertEquals(1, backend.users.size());
        Backend.User user = backend.users.values().iterator().next();
        assertEquals(user.uid, Home.spf.getString("uid", null));
        assertEquals(user.token, GetAuth.cred(home));
        assertEquals("0", ((TextView) home.findViewById(R.id.home_balance)).getText().toString());

        int[] nav = {R.id.home_nav_earn, R.id.home_nav_game, R.id.home_nav_cashout, R.id.home_nav_leaderboard, R.id.home_nav_main};
        Class<?>[] tabs = {FragEarn.class, FragGame.class, FragCashout.class, FragLeaderboard.class, FragMain.class};
        for (int i = 0; i < nav.length; i++) {
            home.findViewById(nav[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tabs[i], tab(home).getClass());
        }
        home.findViewById(R.id.frag_main_offerwall_vAll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FragEarn.class, tab(home).getClass());

        Home second = Robolectric.buildActivity(Home.class).setup().get();
        Idle.until(() -> tab(second) instanceof FragMain);
        assertEquals(1, backend.received("login").size());
    }
}
