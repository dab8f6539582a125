package com.alrebex.click2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alrebex.banner.Banner;
import com.alrebex.out.banner.RXBannerAd;
import com.alrebex.stub.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ApkClickTest {

    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        server.addUnit("2102", 2, 10020, new JSONObject()).offers.add(Banner.offer(server, "k", 8, server.url("apk.example/k.apk?o=k")));
        server.addFile("apk.example/k.apk", new byte[]{1, 2, 3, 4});
        Banner.init(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void clickingAnApkBannerDownloadsTheApkAndAsksToInstallIt() {
        RXBannerAd ad = Banner.load(Banner.app(), "2102", new ArrayList<>());
        ad.render();
        ((View) ad).performClick();

        Intent install = Banner.started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File[] apks = new File(Banner.app().getFilesDir(), "rsdk_apk").listFiles();
        assertEquals(1, apks.length);
        assertEquals(4, apks[0].length());
        assertTrue(install.getDataString(), install.getDataString().endsWith("/rsdk_apk/" + apks[0].getName()));
    }
}
