package net.youmi.overseas.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import net.youmi.overseas.android.ui.activity.YoumiOffersWallActivity;
import net.youmi.stub.YoumiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import offerwall.sdk.core.internal.AppConfig;
import offerwall.sdk.core.internal.database.DatabaseHelper;
import offerwall.sdk.core.internal.database.DatabaseManager;
import offerwall.sdk.core.internal.database.dao.TranslateDao;
import offerwall.sdk.internal.core.util.SdkUtils;
import support.Idle;

/** Test helper: the stand-in server with English texts and two offers, the SDK initialised against it, the wall opened. */
public final class Wall {
    public static final String AID = "100";
    public static final String USER = "7";
    public static final String STORE = "https://play.google.com/store/apps/details?id=com.game.one";

    /** Offer 1: install from the store (payout type 2); offer 2: a web survey (payout type 1). */
    public static YoumiServer server() throws IOException {
        YoumiServer s = new YoumiServer();
        JsonObject en = new JsonObject();
        for (String[] kv : new String[][]{{"locale", "en"}, {"md5", "v1"}, {"task", "Task"}, {"detail", "Detail"},
                {"earn", "Get"}, {"lastClick", "Clicked"}, {"whatToDo", "Steps"}, {"ongoing", "Doing"},
                {"rewarded", "Paid"}, {"accessDenied", "Denied"}, {"turnOffVpnProxy", "No VPN"}, {"ok", "Fine"}}) {
            en.addProperty(kv[0], kv[1]);
        }
        s.texts.put("en", en);
        s.config.addProperty("coinUnit", " coins");
        s.addOffer(1, "Game One", "com.game.one", 2, STORE, 50);
        s.addOffer(2, "Survey Two", "", 1, s.url("survey/2"), 20);
        SdkUtils.baseUrl = s.url("");
        return s;
    }

    /**
     * YoumiOffersWallSdk.init as a host calls it, waited for. A new test's app opens its own database; within a test the
     * SDK's open one is kept, as its background writers may still hold it.
     */
    public static void init() {
        if (YoumiOffersWallSdk.getApp() != RuntimeEnvironment.getApplication()) {
            DatabaseManager.instance = null;
            DatabaseHelper.instance = null;
        }
        AppConfig.getInstance().coinUnit = "";
        YoumiOffersWallSdk.init(RuntimeEnvironment.getApplication(), AID);
        Idle.until(() -> AppConfig.getInstance().coinUnit.equals(" coins") && new TranslateDao().findByLocale("en") != null);
        AppConfig.getInstance().userId = USER;
    }

    /** The activity that a host started, created and shown. */
    public static <T extends Activity> T next(Activity host, Class<T> type) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started: " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The offers-wall screen opened through the SDK's entry, its list loaded. */
    public static YoumiOffersWallActivity open() {
        return openWall().get();
    }

    public static ActivityController<YoumiOffersWallActivity> openWall() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        YoumiOffersWallSdk.startOffersWall(host, USER);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<YoumiOffersWallActivity> wall = Robolectric.buildActivity(YoumiOffersWallActivity.class, intent).setup();
        RecyclerView list = wall.get().findViewById(R.id.rv_offer);
        Idle.until(() -> list.getAdapter() != null);
        layout(list);
        return wall;
    }

    /** Lays a list out so that its view holders exist. */
    public static void layout(RecyclerView list) {
        list.measure(1080 | 0x40000000, 1920 | 0x40000000);
        list.layout(0, 0, 1080, 1920);
    }
}
