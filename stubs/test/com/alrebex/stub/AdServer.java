/*
 * Stand-in for the ad SDK's servers, which can't be had here: the settings, template and bid servers and the event
 * and crash collectors. It keeps the apps, units and offers it is given and answers from them; what the SDK sends is
 * kept for reading (received(host)). The SDK reaches it through the NoHttp stand-in's rx.stub.server setting
 * (stubs/main/.../nohttp/NoHttp.java): a request to https://<host>.example/<path> arrives as /<host>.example/<path>.
 */
package com.alrebex.stub;

import com.alrebex.rcommonlib.nohttp.rest.SyncRequestExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.HttpStub;

public class AdServer extends HttpStub {

    /** A unit as the publisher set it up on the ad server. */
    public static class Unit {
        public final String id;
        public final int adType;
        public final int templateId;
        public final JSONObject setting;
        public final List<JSONObject> offers = new CopyOnWriteArrayList<>();
        /** How long a bid answer is held back (ms), to make it late. */
        public volatile long delayMs;

        Unit(String id, int adType, int templateId, JSONObject setting) {
            this.id = id;
            this.adType = adType;
            this.templateId = templateId;
            this.setting = setting;
        }
    }

    private final Map<String, Boolean> apps = new ConcurrentHashMap<>();
    private final Map<String, Unit> units = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The store pages of the app offers handed out, by the path their click URL arrives at (the tracker's redirects). */
    private final Map<String, String> stores = new ConcurrentHashMap<>();

    public AdServer() throws IOException {
        System.setProperty("rx.stub.server", "127.0.0.1:" + port());
    }

    @Override
    public void stop() {
        System.clearProperty("rx.stub.server");
        super.stop();
    }

    public void addApp(String appId) {
        apps.put(appId, true);
    }

    public Unit addUnit(String unitId, int adType, int templateId, JSONObject setting) {
        Unit u = new Unit(unitId, adType, templateId, setting);
        units.put(unitId, u);
        return u;
    }

    protected Unit unit(String unitId) {
        return units.get(unitId);
    }

    /** A file (image, video, APK) served at url(path). */
    public void addFile(String path, byte[] content) {
        files.put(path, content);
    }

    @Override
    protected Answer answer(String path, Map<String, String> form) throws Exception {
        if (files.containsKey(path.substring(1))) return new Answer(200, files.get(path.substring(1)));
        if (stores.containsKey(path)) {
            Answer redirect = new Answer(302, "");
            redirect.location = stores.get(path);
            return redirect;
        }
        switch (path) {
            case "/settings.adsdk.example/ad/v1":
                return new Answer(200, settings(form));
            case "/stsetting.adserver.example/ad/v1":
                return new Answer(200, template(form));
            case "/stsdk.adserver.example/sdk/v1":
            case "/stsdk.example/sdk/v1":
                JSONObject bid = bid(form);
                return bid == null ? new Answer(204, "") : new Answer(200, bid);
            default:
                return path.startsWith("/sdk-stat") ? new Answer(200, "ok") : new Answer(404, "");
        }
    }

    /** Init: a known app gets its units' settings; collecting data needs the user's consent (collect_a not 2). */
    private JSONObject settings(Map<String, String> form) throws Exception {
        JSONObject res = new JSONObject();
        if (!apps.containsKey(String.valueOf(form.get("appid")))) {
            return res.put("status", 1001).put("msg", "unknown app");
        }
        JSONObject unit = new JSONObject();
        for (Unit u : units.values()) {
            unit.put(u.id, new JSONObject(u.setting.toString()).put("uid", Long.parseLong(u.id)));
        }
        int collect = "2".equals(form.get("collect_a")) ? 2 : 1;
        return res.put("status", 1).put("data", new JSONObject().put("collect_s", collect).put("unit", unit));
    }

    private JSONObject template(Map<String, String> form) throws Exception {
        Unit u = units.get(String.valueOf(form.get("unit_id")));
        if (u == null) return new JSONObject().put("status", 1002).put("msg", "unknown unit");
        JSONObject tpl = new JSONObject().put("id", u.templateId).put("at", u.adType).put("ori", 0).put("fcta", 0);
        JSONObject unit = new JSONObject().put("unit_" + u.id, new JSONObject().put("uid", Long.parseLong(u.id)).put("tpl", tpl));
        return new JSONObject().put("status", 1).put("data", new JSONObject().put("unit", unit));
    }

    /** A bid hands out the unit's next offer; none left is "no bid" (HTTP 204). */
    private JSONObject bid(Map<String, String> form) throws Exception {
        Unit u = units.get(String.valueOf(form.get("unit_id")));
        if (u == null) return new JSONObject().put("status", 1002).put("msg", "unknown unit");
        Thread.sleep(u.delayMs);
        if (u.offers.isEmpty()) return null;
        JSONObject offer = u.offers.remove(0);
        if (!offer.optString("package_name").isEmpty()) {
            String click = SyncRequestExecutor.redirect(offer.optString("click_url"));
            stores.put(new java.net.URI(click).getPath(), "https://play.google.com/store/apps/details?id=" + offer.getString("package_name"));
        }
        return new JSONObject().put("status", 1).put("data", new JSONObject().put("ad_info", new JSONArray().put(offer)));
    }
}
