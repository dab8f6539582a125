package org.eldatia.mintlib;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selsatec.stub.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import support.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PPVTest extends GameSession {

    @Before
    public void setUp() throws Exception {
        backend.ppv.put("o1", new JSONObject().put("reward", 7));
    }

    @Test
    public void showsThePageCountsDownAndClaims() {
        Backend.User user = backend.user("u1");
        user.country = "de";
        login("u1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PPV.class).putExtra("offer", "o1")
                .putExtra("url", backend.url("ppv/page")).putExtra("seconds", "10").putExtra("bgColor", "#112233");
        PPV ppv = Robolectric.buildActivity(PPV.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) PPV.getOverlay(ppv).getParent()).getChildAt(0);
        assertEquals(backend.url("ppv/page"), shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Ad page");
        assertEquals("Ad page", PPV.getTitleView(ppv).getText().toString());
        assertEquals("10", PPV.getTimerView(ppv).getText().toString());

        shadowOf(web).getWebViewClient().onPageFinished(web, backend.url("ppv/page"));
        ShadowLooper.idleMainLooper(5500, TimeUnit.MILLISECONDS);
        assertEquals("5", PPV.getTimerView(ppv).getText().toString());
        assertFalse(ppv.isFinishing());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Idle.until(ppv::isFinishing);
        assertEquals(7, user.balance);
        assertEquals("+7", ShadowToast.getTextOfLatestToast());
        assertEquals("o1", backend.claims.get(0).split(":")[1]);
        assertEquals("de", backend.claims.get(0).split(":")[2]);
    }
}
