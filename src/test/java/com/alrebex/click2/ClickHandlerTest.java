package com.alrebex.click2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alrebex.banner.Banner;
import com.alrebex.cache.database.entity.OfferBanner;
import com.alrebex.click2.bean.ClickInfo;
import com.alrebex.click2.listener.OnClickJumpListener;
import com.alrebex.core.interactivead.activity.RXBrowserActivity;
import com.alrebex.stub.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class ClickHandlerTest {

    private AdServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        Banner.init(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent click(int openType, String packageName, String url) throws Exception {
        OfferBanner offer = new OfferBanner();
        offer.fromJson(new JSONObject().put("id", "r").put("open_type", openType).put("package_name", packageName).put("click_url", url));
        offer.setUnitId("2103");
        events.clear();
        new ClickManager("2103").performClick(offer, new OnClickJumpListener() {
            public void onStart(ClickInfo c) { }
            public void onClickJumpSuccess(ClickInfo c, ClickInfo.ClickResult r) { }
            public void onClickJumpFailure(ClickInfo c, ClickInfo.ClickResult r) { events.add("jump-"); }
            public void onJump2TargetSuccess(ClickInfo c, ClickInfo.ClickResult r) { events.add("target+"); }
            public void onJump2TargetFailure(ClickInfo c, ClickInfo.ClickResult r) { events.add("target-"); }
        }, null);
        Idle.until(() -> shadowOf(Banner.app()).peekNextStartedActivity() != null || events.contains("jump-"));
        return shadowOf(Banner.app()).getNextStartedActivity();
    }

    @Test
    public void theHandlerFollowsTheOpenType() throws Exception {
        String page = server.url("click/r?o=r");
        for (int browser : new int[]{0, 4, 1}) {
            Intent i = click(browser, "com.x.game", page);
            assertTrue(i.getDataString(), i.getDataString().startsWith(page));
            assertNull(i.getPackage());
        }

        Intent market = click(2, "com.x.game", page);
        assertEquals("com.android.vending", market.getPackage());
        assertEquals("market://details?id=com.x.game", market.getDataString());
        assertTrue(click(2, "", page).getDataString().startsWith(page));

        Intent h5 = click(3, "", page);
        assertEquals(RXBrowserActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals(page, h5.getStringExtra(RXBrowserActivity.EXTRA_URL));

        assertNull(click(8, "com.x.game", server.url("apk.example/missing.apk?o=m")));
        assertEquals("[jump-]", events.toString());
    }
}
