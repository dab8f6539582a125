/*
 * The app's start: launches Home under Robolectric against the stand-in backend (a few walls, feed entries, custom
 * offers, gifts and games), prints the texts the screen shows, then switches to each tab and prints again.
 * Run by the README's start command: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.selsatec.stub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsatec.cash.Home;
import com.selsatec.cash.R;
import com.squareup.picasso.PicassoProvider;

import org.eldatia.mintlib.GetURL;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Runs the main thread for a while, as the app's would while the replies arrive. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** The texts of the shown views, in screen order. */
    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    @Test
    public void start() throws Exception {
        Backend backend = new Backend();
        backend.web.put(new JSONObject().put("name", "revu").put("title", "RevU wall").put("image", backend.url("w.png"))
                .put("url", "https://revu.example/wall?app=cash@@@wall-key"));
        backend.cpi.put(new JSONObject().put("name", "alvarel").put("title", "Alvarel offers").put("app_id", "key-1"));
        backend.api.put(new JSONObject().put("id", "a1").put("name", "apiwall").put("title", "API wall"));
        backend.sdk.put("fyber", new JSONObject().put("app_id", "12345").put("security_token", "fy-token"));
        backend.feed.add(new JSONObject().put("points", "120").put("name", "<b>Ann</b> finished a survey"));
        backend.feed.add(new JSONObject().put("points", "40").put("name", "<b>Bo</b> played a game"));
        backend.offers.add(new JSONObject().put("name", "o1").put("title", "Install Tiles").put("desc", "Open it once")
                .put("image", backend.url("o.png")).put("amount", "300").put("type", 1)
                .put("url", "https://play.google.com/store/apps/details?id=com.example.tiles"));
        backend.gifts.add(new JSONObject().put("name", "PayPal").put("image", backend.url("p.png")).put("desc", "To your email")
                .put("type", "2").put("items", new JSONArray().put(new JSONObject().put("id", "g1").put("currency", "USD")
                        .put("amount", "$1").put("coins", 1000))));
        backend.games.put("t1", new JSONObject().put("id", "t1").put("name", "Tower").put("image", backend.url("t.png"))
                .put("info", "Stack blocks").put("reward", "5").put("land", "0").put("next", 0)
                .put("url", backend.url("t1.html")).put("block", "").put("delay", 30).put("fixed", 1).put("ad", 0));
        String[] names = {"Ann", "Bo", "Cy", "Di"};
        for (int i = 0; i < names.length; i++) {
            Backend.User u = backend.user("u" + i);
            u.name = names[i];
            u.balance = 4000 - i * 900;
        }
        GetURL.baseUrl = backend.url("");
        Robolectric.setupContentProvider(PicassoProvider.class);

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Idle.until(() -> Home.balance != null);
        settle();
        System.out.println("Home: " + texts(home.getWindow().getDecorView(), new ArrayList<>()));
        int[] tabs = {R.id.home_nav_game, R.id.home_nav_earn, R.id.home_nav_cashout, R.id.home_nav_leaderboard, R.id.home_nav_main};
        for (int tab : tabs) {
            home.findViewById(tab).performClick();
            settle();
            System.out.println(((TextView) home.findViewById(tab)).getText() + ": " + texts(home.findViewById(R.id.home_frame), new ArrayList<>()));
        }
        backend.stop();
    }
}
