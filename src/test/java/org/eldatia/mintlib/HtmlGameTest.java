package org.eldatia.mintlib;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selsatec.cash.R;
import com.selsatec.stub.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import support.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HtmlGameTest extends GameSession {
    private Backend.User user;

    @Before
    public void setUp() throws Exception {
        user = signIn(0);
        backend.games.put("g1", new JSONObject().put("id", "g1").put("url", backend.url("play/g1.html"))
                .put("block", "ads.example,track.example").put("delay", 30).put("fixed", 1).put("ad", 5).put("reward", 10));
    }

    private HtmlGame start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlGame.class).putExtra("game", "g1")
                .putExtra("url", backend.url("play/g1.html")).putExtra("layout", R.layout.dialog_exit_game)
                .putExtra("textId", R.id.dialog_exit_text).putExtra("exitId", R.id.dialog_exit_leave)
                .putExtra("stayId", R.id.dialog_exit_stay).putExtra("message", "Leave the game?");
        HtmlGame game = Robolectric.buildActivity(HtmlGame.class, intent).setup().get();
        Idle.until(() -> shadowOf(webView(game)).getLastLoadedUrl() != null);
        return game;
    }

    @Test
    public void backWhileTheGameIsLoadingLeaves() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlGame.class).putExtra("game", "g1")
                .putExtra("url", backend.url("play/g1.html")).putExtra("layout", R.layout.dialog_exit_game);
        synchronized (backend.games) { // the host's answer waits for the games while they are held
            HtmlGame game = Robolectric.buildActivity(HtmlGame.class, intent).setup().get();
            game.onBackPressed();
            assertTrue(game.isFinishing());
        }
    }

    private static WebView webView(HtmlGame game) {
        return (WebView) ((ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    private void playFor(HtmlGame game, int seconds) {
        backend.clockAhead += seconds * 1000L;
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void loadsTheGameBlocksHostsClaimsAndLeaves() {
        HtmlGame game = start();
        WebView web = webView(game);
        assertEquals(backend.url("play/g1.html"), shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertNotNull(client.shouldInterceptRequest(web, request("https://ads.example/banner.js")));
        assertNull(client.shouldInterceptRequest(web, request(backend.url("play/app.js"))));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://elsewhere.example/"));
        assertFalse(client.shouldOverrideUrlLoading(web, backend.url("play/level2.html")));

        client.onPageFinished(web, backend.url("play/g1.html"));
        playFor(game, 30);
        Idle.until(() -> user.balance == 10);

        game.onBackPressed();
        HtmlGame.getExitDialog(game).findViewById(R.id.dialog_exit_leave).performClick();
        Idle.until(game::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.selsatec.cash.Home", next.getComponent().getClassName());
        assertEquals("See you soon", next.getStringExtra("message"));
    }

    @Test
    public void theClaimIsSignedAndWaitsForTheDelay() {
        HtmlGame game = start();
        WebView web = webView(game);
        shadowOf(web).getWebViewClient().onPageFinished(web, backend.url("play/g1.html"));
        playFor(game, 29);
        assertTrue(backend.claims.isEmpty());
        playFor(game, 1);
        Idle.until(() -> user.balance == 10);
        String[] claim = backend.claims.get(0).split(":");
        assertEquals("5", claim[1]);
        assertEquals(user.id, claim[3]);
        assertEquals("g1", claim[4]);

        playFor(game, 30);
        Idle.until(() -> user.balance == 20);

        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        Idle.until(game::isFinishing);
        assertEquals(20, user.balance);
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
