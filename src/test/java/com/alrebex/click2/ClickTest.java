package com.alrebex.click2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alrebex.RXSDK;
import com.alrebex.Sdk;
import com.alrebex.SdkContextHolder;
import com.alrebex.banner.Banner;
import com.alrebex.cache.database.entity.OfferBanner;
import com.alrebex.click2.bean.ClickInfo;
import com.alrebex.click2.listener.OnClickJumpListener;
import com.alrebex.core.interactivead.activity.RXBrowserActivity;
import com.alrebex.out.banner.RXBannerAd;
import com.alrebex.rcommonlib.utils.SharedPrefUtils;
import com.alrebex.stub.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class ClickTest {

    private AdServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        server.addApp("10001");
        server.addUnit("2101", 2, 10020, new JSONObject()).offers.add(Banner.offer(server, "w", 4, "https://landing.example/w?o=w"));
        server.addUnit("2102", 2, 10020, new JSONObject()).offers.add(Banner.offer(server, "k", 8, server.url("apk.example/k.apk?o=k")));
        server.addFile("apk.example/k.apk", new byte[]{1, 2, 3, 4});
        RXSDK.INSTANCE.setGDPRAuth(RXSDK.GDPRMode.Allow);
        Sdk.startApp();
        SharedPrefUtils.putLong(SdkContextHolder.getInstance().getContext(), "rx_setting", "cache_time", 0L);
        assertTrue(Sdk.init("10001").success);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Application app() {
        return (Application) SdkContextHolder.getInstance().getContext();
    }

    private static Intent started() {
        Idle.until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    private void clickBanner(String unitId) {
        RXBannerAd ad = Banner.load(app(), unitId, events);
        ad.render();
        ((View) ad).performClick();
    }

    @Test
    public void clickingABannerOpensItsPageInTheBrowserAndSendsTheNotice() {
        clickBanner("2101");

        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString(), view.getDataString().startsWith("https://landing.example/w?o=w"));
        Idle.until(() -> server.received("clk").size() == 1);
        assertEquals(1, server.received("clk").size());
        for (String e : new String[]{"rx_banner_click", "rx_banner_notice", "rx_banner_jump_success", "rx_banner_jump_target_success"}) {
            assertTrue(e, Banner.sent(server, e));
        }
    }

    @Test
    public void clickingAnApkBannerDownloadsTheApkAndAsksToInstallIt() {
        clickBanner("2102");

        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File[] apks = new File(app().getFilesDir(), "rsdk_apk").listFiles();
        assertEquals(1, apks.length);
        assertEquals(4, apks[0].length());
        assertTrue(install.getDataString(), install.getDataString().endsWith("/rsdk_apk/" + apks[0].getName()));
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
        Idle.until(() -> !events.isEmpty() && shadowOf(app()).peekNextStartedActivity() != null || events.contains("jump-"));
        return shadowOf(app()).getNextStartedActivity();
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
