/*
 * Stand-in for the veldavex offer-wall server, which can't be had here. It knows the publisher apps (id and secret)
 * it is given, hands a known app the URL of its wall, records offer clicks, and answers a user's conversions from the
 * ones it holds. The SDK reaches it through its own development setting:
 * OfferWall.useForDevelopment(true) + setDevDomain(server.devDomain()) makes http://127.0.0.1:PORT/veldavex.com/...
 */
package com.veldavex.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.HttpStub;

public class VeldavexServer extends HttpStub {

    private final Map<String, String> secrets = new ConcurrentHashMap<>();
    private final List<JSONObject> conversions = new CopyOnWriteArrayList<>();
    public final List<String> clicks = new CopyOnWriteArrayList<>();

    public VeldavexServer() throws IOException {
    }

    /** The value for OfferWall.setDevDomain: the SDK puts it in front of "veldavex.com". */
    public String devDomain() {
        return "127.0.0.1:" + port() + "/";
    }

    public void addApp(String appId, String secret) {
        secrets.put(appId, secret);
    }

    public void addConversion(String userId, String offerId, double payout, long time) throws Exception {
        conversions.add(new JSONObject().put("user_id", userId).put("offer_id", offerId).put("payout", payout).put("time", time));
    }

    @Override
    protected Answer answer(String path, Map<String, String> form) throws Exception {
        boolean known = form.get("secretkey") != null && form.get("secretkey").equals(secrets.get(form.get("appid")));
        switch (path) {
            case "/veldavex.com/sdk/init/":
                String wall = known ? url("veldavex.com/wall?appid=" + form.get("appid") + "&user_id=" + form.get("user_id")) : "";
                return new Answer(200, new JSONObject().put("response", wall));
            case "/veldavex.com/sdk/track/":
                if (!known) return new Answer(403, "");
                clicks.add(form.get("user_id") + ":" + form.get("offer_id"));
                return new Answer(200, new JSONObject().put("response", "ok"));
            case "/veldavex.com/sdk/get_user_conversions/":
                if (!known) return new Answer(403, "");
                long from = form.containsKey("from_timestamp") ? Long.parseLong(form.get("from_timestamp")) : 0;
                JSONArray out = new JSONArray();
                for (JSONObject c : conversions) {
                    if (c.getString("user_id").equals(form.get("user_id")) && c.getLong("time") >= from) out.put(c);
                }
                return new Answer(200, new JSONObject().put("response", out));
            case "/veldavex.com/wall":
                return new Answer(200, "<html><a href=\"" + url("veldavex.com/click_track/api?offer_id=7") + "\">offer</a></html>");
            default:
                return new Answer(404, "");
        }
    }
}
