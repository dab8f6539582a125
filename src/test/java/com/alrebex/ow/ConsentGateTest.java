package com.alrebex.ow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alrebex.Sdk;
import com.alrebex.cache.database.entity.OWSetting;
import com.alrebex.open.R;
import com.alrebex.ow.mvp.RXWallActivity;
import com.alrebex.ow.utils.RiskUtils;
import com.alrebex.rcommonlib.utils.SharedPrefUtils;
import com.alrebex.stub.OwServer;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class ConsentGateTest {

    private OwServer server;

    @Before
    public void setUp() throws Exception {
        server = new OwServer();
        server.addApp("10001");
        server.wallSetting = new JSONObject().put("rc", 1);
        Sdk.init("10001");
        Wall.acceptTerms(false);
        Wall.grantUsageAccess(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private OWSetting settingWithDevice(String deviceState) throws Exception {
        server.deviceState = new JSONObject().put("d_stat", deviceState);
        int asked = server.received("api.sdk.example").size();
        OWSetting setting = Wall.loadSetting("3001").setting;
        Idle.until(() -> server.received("api.sdk.example").size() > asked && RiskUtils.INSTANCE.isRisky() == "1".equals(deviceState));
        return setting;
    }

    private static void click(RXWallActivity wall, int id) {
        wall.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRiskyDeviceGetsTheCheatDialogInsteadOfTermsAndList() throws Exception {
        RXWallActivity wall = Wall.open(settingWithDevice("1"));
        assertNotNull(wall.findViewById(R.id.roulax_wall_cheat_ok));
        assertNull(wall.findViewById(R.id.roulax_termes_accept));

        click(wall, R.id.roulax_wall_cheat_ok);
        assertNull(wall.findViewById(R.id.roulax_wall_cheat_ok));
        assertTrue(Wall.listRequests(server).isEmpty());
    }

    @Test
    public void termsWithSecondConfirmationThenUsageAccessThenTheList() throws Exception {
        OWSetting setting = settingWithDevice("3");
        RXWallActivity wall = Wall.open(setting);
        assertNull(wall.findViewById(R.id.roulax_wall_cheat_ok));

        click(wall, R.id.roulax_termes_reject);
        assertNull(wall.findViewById(R.id.roulax_termes_accept));
        click(wall, R.id.roulax_dialog_secc_termes_no);
        assertNull(wall.findViewById(R.id.roulax_dialog_secc_termes_content));
        assertNull(wall.findViewById(R.id.roulax_usagestats_accept));
        click(wall, R.id.roulax_termes_accept);
        assertEquals(1, SharedPrefUtils.getInt2(Wall.context(), "roulax_usp", "termes_accept", 0));
        assertTrue(Wall.listRequests(server).isEmpty());

        click(wall, R.id.roulax_usagestats_reject);
        assertNull(wall.findViewById(R.id.roulax_usagestats_accept));
        Idle.until(() -> !Wall.listRequests(server).isEmpty());
        assertEquals("1", Wall.listRequests(server).get(0).get("t_power"));

        Wall.grantUsageAccess(true);
        RXWallActivity again = Wall.open(setting);
        assertNull(again.findViewById(R.id.roulax_termes_accept));
        assertNull(again.findViewById(R.id.roulax_usagestats_accept));
        Idle.until(() -> Wall.listRequests(server).size() > 1);
        assertEquals("2", Wall.listRequests(server).get(1).get("t_power"));
    }

    @Test
    public void refusingTheTermsTwiceClosesTheWall() throws Exception {
        RXWallActivity wall = Wall.open(settingWithDevice("3"));
        click(wall, R.id.roulax_termes_reject);
        click(wall, R.id.roulax_dialog_secc_termes_yes);
        assertTrue(wall.isFinishing());
        assertEquals(0, SharedPrefUtils.getInt2(Wall.context(), "roulax_usp", "termes_accept", 0));
    }
}
