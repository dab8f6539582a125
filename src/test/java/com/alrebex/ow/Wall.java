package com.alrebex.ow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.RXSDK;
import com.alrebex.Sdk;
import com.alrebex.SdkContextHolder;
import com.alrebex.cache.database.entity.OWSetting;
import com.alrebex.ow.api.RXWallState;
import com.alrebex.ow.core.OfferWall;
import com.alrebex.ow.core.bean.UnActionTask;
import com.alrebex.ow.core.cache.repository.UnActionTaskRepository;
import com.alrebex.ow.entity.OWConfig;
import com.alrebex.ow.mvp.RXWallActivity;
import com.alrebex.ow.mvp.model.entity.DiscoveryItem;
import com.alrebex.ow.mvp.view.fragment.adapter.DiscoveryRecycleViewAdapter;
import com.alrebex.open.R;
import com.alrebex.ow.widget.refresh.PullRefreshLayout;
import com.alrebex.ow.widget.refresh.PullRefreshListener;
import com.alrebex.rcommonlib.utils.SharedPrefUtils;
import com.alrebex.stub.OwServer;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import support.Idle;

/** Test helper: the wall as a host opens it (setting loaded, then RXWallState.startOfferWall from an activity). */
final class Wall {

    /** The stand-in server with app 10001 and n Discovery offers; the SDK started, the terms accepted, usage access granted. */
    static OwServer withOffers(int n) throws Exception {
        return withOffers(n, null);
    }

    /** The same with the wall's setting. */
    static OwServer withOffers(int n, JSONObject setting) throws Exception {
        OwServer server = new OwServer();
        server.addApp("10001");
        server.wallSetting = setting;
        for (int i = 0; i < n; i++) server.wallOffers.add(offer(server, i));
        Sdk.init("10001");
        acceptTerms(true);
        grantUsageAccess(true);
        return server;
    }

    /** The stand-in server with app 10001 and the wall's setting, for the wall's ad formats: the app started with its
     *  settings cache stale (the test adds its units, then inits). */
    static OwServer forAds() throws Exception {
        OwServer server = new OwServer();
        server.addApp("10001");
        server.wallSetting = new JSONObject();
        RXSDK.INSTANCE.setGDPRAuth(RXSDK.GDPRMode.Auto);
        Sdk.startApp();
        SharedPrefUtils.putLong(context(), "rx_setting", "cache_time", 0L);
        return server;
    }

    static final class Setting implements OfferWall.OfferWallListener {
        volatile OWSetting setting;
        volatile boolean failed;

        @Override
        public void onLoadSuccess(OWSetting s) {
            setting = s;
        }

        @Override
        public void onLoadFailed() {
            failed = true;
        }
    }

    static Setting loadSetting(String unitId) {
        Setting l = new Setting();
        OfferWall.Companion.getInstance().loadSetting(14, unitId, l);
        Idle.until(() -> l.setting != null || l.failed);
        return l;
    }

    static RXWallActivity open(OWSetting setting) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RXWallState.getInstance().startOfferWall(host, new OWConfig("10001", "3001", 14, "r1", "", "", setting));
        Intent intent = shadowOf(host).getNextStartedActivity();
        RXWallActivity wall = Robolectric.buildActivity(RXWallActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return wall;
    }

    /** On the SDK's context and on this test's application (the activities' context). */
    static void acceptTerms(boolean accepted) {
        for (Context c : new Context[]{context(), RuntimeEnvironment.getApplication()}) {
            SharedPrefUtils.putInt(c, "roulax_usp", "termes_accept", accepted ? 1 : 0);
        }
    }

    /** On the SDK's context and on this test's application (the activities' context). */
    static void grantUsageAccess(boolean granted) {
        for (Context c : new Context[]{context(), RuntimeEnvironment.getApplication()}) {
            shadowOf((AppOpsManager) c.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                    AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), c.getPackageName(),
                    granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
        }
    }

    /** A Discovery offer of package pkg.app<i> whose urls lead to the stand-in server ({card_id} filled by the wall). */
    static JSONObject offer(OwServer server, int i) throws Exception {
        return new JSONObject().put("id", "c" + i).put("title", "App " + i).put("package_name", "pkg.app" + i)
                .put("task_type", 1).put("task_id", i).put("total_reward", 100)
                .put("click_url", server.url("click/" + i + "?card={card_id}"))
                .put("impression_url", server.url("imp/" + i + "?card={card_id}"));
    }

    /** Pulls the Discovery list (its PullRefreshLayout) down (refresh) or up (more). */
    static void pull(RXWallActivity wall, boolean down) throws Exception {
        View refreshLayout = wall.findViewById(R.id.roulax_discovery_recyclerview);
        while (!(refreshLayout instanceof PullRefreshLayout)) refreshLayout = (View) refreshLayout.getParent();
        Field f = refreshLayout.getClass().getDeclaredField("listener");
        f.setAccessible(true);
        PullRefreshListener l = (PullRefreshListener) f.get(refreshLayout);
        if (down) l.onPullDownRefresh(); else l.onPullUpRefresh();
    }

    /** The Discovery list requests that reached the server (its host also serves the My Apps list). */
    static List<Map<String, String>> listRequests(OwServer server) {
        return server.received("owsdk.offerwall.example").stream().filter(f -> f.containsKey("t_power")).collect(Collectors.toList());
    }

    static Context context() {
        return SdkContextHolder.getInstance().getContext();
    }

    /** The packages of the Discovery list. */
    static List<String> shown(RXWallActivity wall) {
        RecyclerView rv = wall.findViewById(R.id.roulax_discovery_recyclerview);
        List<String> out = new ArrayList<>();
        for (DiscoveryItem item : ((DiscoveryRecycleViewAdapter) rv.getAdapter()).getData()) out.add(item.getPackageName());
        return out;
    }

    static RXWallActivity openWithList() throws Exception {
        return openWithList(OWSetting.Companion.fromJson("-1", new JSONObject()));
    }

    static RXWallActivity openWithList(OWSetting setting) {
        RXWallActivity wall = Wall.open(setting);
        RecyclerView rv = wall.findViewById(R.id.roulax_discovery_recyclerview);
        Idle.until(() -> rv.findViewHolderForAdapterPosition(1) != null);
        return wall;
    }

    static void clickInItem(RXWallActivity wall, int position, int id) {
        RecyclerView rv = wall.findViewById(R.id.roulax_discovery_recyclerview);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent opened(RXWallActivity wall) {
        Idle.until(() -> shadowOf(wall).peekNextStartedActivity() != null);
        return shadowOf(wall).getNextStartedActivity();
    }

    static boolean saved(String campaignId) {
        List<UnActionTask> tasks = UnActionTaskRepository.INSTANCE.getEffectiveUnActionTasks();
        for (UnActionTask t : tasks) if (t.getCampaignId().equals(campaignId)) return true;
        return false;
    }
}
