package com.selsatec.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import com.selsatec.cash.frags.FragMain;
import com.selsatec.cash.offers.CusOffers;
import com.selsatec.stub.Backend;

import org.eldatia.mintlib.Tracker;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class CusOffersTest extends WithBackend {
    private static final String APP = "com.example.tiles";

    @Test
    public void listsOffersAndTracksTheInstall() throws Exception {
        backend.offers.add(new JSONObject().put("name", "tiles").put("title", "Install Tiles").put("desc", "Open it once").put("image", backend.url("t.png"))
                .put("amount", "300").put("type", 1).put("url", "https://play.google.com/store/apps/details?id=" + APP));
        backend.offers.add(new JSONObject().put("name", "quiz").put("title", "Quiz").put("desc", "Answer").put("image", backend.url("q.png")).put("amount", "50")
                .put("type", 0).put("url", "https://quiz.example/go"));
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Idle.until(() -> HomeTest.tab(home) instanceof FragMain);
        home.findViewById(R.id.frag_main_cof_vAll).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CusOffers.class.getName(), next.getComponent().getClassName());
        CusOffers offers = Robolectric.buildActivity(CusOffers.class, next).setup().get();
        ListView list = offers.findViewById(R.id.list_listView);
        Idle.until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Install Tiles", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(offers).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + APP));

        PackageInfo installed = new PackageInfo();
        installed.packageName = APP;
        shadowOf(offers.getPackageManager()).installPackage(installed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        Backend.User user = backend.users.values().iterator().next();
        Idle.until(() -> user.installs.contains(APP));
        assertEquals(300, user.balance);
        assertTrue(Tracker.shouldReload(offers));
        assertFalse(Tracker.shouldReload(offers));
    }
}
