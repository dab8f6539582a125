package net.youmi.overseas.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selsatec.cash.sdkoffers.youmi;
import net.youmi.overseas.android.ui.activity.YoumiOffersWallActivity;
import net.youmi.stub.YoumiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import offerwall.sdk.core.internal.AppConfig;
import offerwall.sdk.core.internal.database.dao.TranslateDao;
import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class AppWallTest {
    private YoumiServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theAppsWallInitialisesTheSdkAndOpensTheOfferList() throws Exception {
        server = Wall.server();
        HashMap<String, String> info = new HashMap<>();
        info.put("name", "youmi");
        info.put("aid", Wall.AID);
        ActivityController<youmi> c = Robolectric.buildActivity(youmi.class,
                new Intent().putExtra("user", "42").putExtra("info", info)).setup();

        assertTrue(c.get().isFinishing());
        YoumiOffersWallActivity wall = Wall.next(c.get(), YoumiOffersWallActivity.class);
        assertEquals("42", AppConfig.getInstance().userId);
        assertEquals(Wall.AID, AppConfig.getInstance().offerWallId);
        Idle.until(() -> new TranslateDao().findByLocale("en") != null && " coins".equals(AppConfig.getInstance().coinUnit));
        assertEquals("Get", new TranslateDao().findByLocale("en").earn);
        Idle.until(() -> !server.received("v1").isEmpty() && wall.listFragment.adapter != null);
        assertEquals(2, wall.listFragment.adapter.tasks.size());
    }
}
