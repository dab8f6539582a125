package com.alrebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrebex.cache.database.CacheDatabase;
import com.alrebex.rcommonlib.utils.SharedPrefUtils;
import com.alrebex.stub.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RXSDKInitTest {

    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        server.addApp("10001");
        server.addUnit("2001", 2, 10019, new JSONObject().put("scbt", 5).put("scbp", 1));
        RXSDK.INSTANCE.setGDPRAuth(RXSDK.GDPRMode.Auto);
        Sdk.startApp();
        SharedPrefUtils.putLong(SdkContextHolder.getInstance().getContext(), "rx_setting", "cache_time", 0L);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initStoresTheServersSettingsAndSucceeds() {
        Sdk.Init init = Sdk.init("10001");

        assertTrue(init.success);
        assertTrue(RXSDK.INSTANCE.isInitialized());
        assertFalse(RXSDK.INSTANCE.getRXUid().isEmpty());
        assertEquals("10001", server.received("settings.adsdk.example").get(0).get("appid"));
        assertEquals(5, CacheDatabase.Companion.getInstance().settingDao().getSettingByUnitId("2001").getCloseButtonDelayTime());
    }

    @Test
    public void initFailsOnARefusingAnswerOrNoConsentOrNoNetwork() {
        assertEquals(RXError.ERROR_CODE_BAD_INIT_RESPONSE, Sdk.init("99999").error.getCode());

        RXSDK.INSTANCE.setGDPRAuth(RXSDK.GDPRMode.NotAllow);
        assertEquals(RXError.ERROR_CODE_BAD_INIT_RESPONSE, Sdk.init("10001").error.getCode());

        RXSDK.INSTANCE.setGDPRAuth(RXSDK.GDPRMode.Allow);
        server.stop();
        assertEquals(RXError.ERROR_CODE_BAD_INIT_RESPONSE, Sdk.init("10001").error.getCode());
        assertFalse(RXSDK.INSTANCE.isInitialized());
    }

    @Test
    public void settingsCachedUnderSixHoursAnswerWithoutTheServer() {
        assertTrue(Sdk.init("10001").success);
        assertTrue(Sdk.init("10001").success);
        assertEquals(1, server.received("settings.adsdk.example").size());

        SharedPrefUtils.putLong(SdkContextHolder.getInstance().getContext(), "rx_setting", "cache_time",
                System.currentTimeMillis() - 6 * 60 * 60 * 1000L - 1);
        assertTrue(Sdk.init("10001").success);
        assertEquals(2, server.received("settings.adsdk.example").size());
    }
}
