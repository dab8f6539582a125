/*
 * Stand-in for Youmi's offer-wall API (SdkUtils.baseUrl = server.url("")): config, texts per language, offers with
 * their steps, step claims, rewards handed out once through /v1/ad/success, records, and what the SDK uploads
 * (snapshots, error records, show events). Every GET must carry a valid sign (md5 of the sorted k=v pairs).
 */
package net.youmi.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.HttpStub;

public class YoumiServer extends HttpStub {
    public final JsonObject config = new JsonObject();
    /** language -> texts (TranslateRecord's fields) */
    public final Map<String, JsonObject> texts = new ConcurrentHashMap<>();
    /** oid -> offer detail (TaskDetailEntity's fields, steps in "taskStepList") */
    public final Map<Long, JsonObject> offers = new ConcurrentHashMap<>();
    public final JsonArray records = new JsonArray();
    public final List<String> claims = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> snapshots = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> errors = new CopyOnWriteArrayList<>();
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    /** points rewarded and not yet handed out by /v1/ad/success */
    private int pendingPoints;
    /** answer /v1/dev/snap with HTTP 500 (for the error-record path) */
    public volatile boolean failSnapshots;
    /** answer /v1/show_event_record with HTTP 500 (events kept by the SDK for later) */
    public volatile boolean failEvents;
    /** delay of /v1/ads/detail's answer in ms (a phone's network is slower than its database) */
    public volatile long detailDelayMs;

    public YoumiServer() throws java.io.IOException {
    }

    /** An offer with one step; returns its detail to adjust. */
    public JsonObject addOffer(long oid, String name, String pkg, int payoutType, String link, int payout) {
        JsonObject step = new JsonObject();
        step.addProperty("id", oid * 10 + 1);
        step.addProperty("step", 1);
        step.addProperty("title", name + " step 1");
        step.addProperty("description", "Install and open " + name);
        step.addProperty("payout", String.valueOf(payout));
        step.addProperty("payoutType", payoutType);
        step.addProperty("experienceDuration", 60);
        step.addProperty("recordStatus", 0);
        step.addProperty("actionLink", link);
        JsonObject d = new JsonObject();
        d.addProperty("oid", oid);
        d.addProperty("name", name);
        d.addProperty("packageName", pkg);
        d.addProperty("totPayout", String.valueOf(payout));
        d.addProperty("currentStep", 1);
        d.add("taskStepList", new JsonArray());
        d.getAsJsonArray("taskStepList").add(step);
        offers.put(oid, d);
        return d;
    }

    /** The current step of an offer is done: its points wait for /v1/ad/success and a record is written. */
    public synchronized void reward(long oid) {
        JsonObject d = offers.get(oid);
        JsonObject step = currentStep(d);
        step.addProperty("recordStatus", 2);
        pendingPoints += step.get("payout").getAsInt();
        JsonObject r = new JsonObject();
        r.addProperty("name", d.get("name").getAsString());
        r.addProperty("time", "2026-12-01 10:00:00");
        r.addProperty("floatPoints", step.get("payout").getAsString());
        r.addProperty("step", step.get("step").getAsInt());
        r.addProperty("stepTitle", step.get("title").getAsString());
        records.add(r);
        if (d.get("currentStep").getAsInt() < d.getAsJsonArray("taskStepList").size()) {
            d.addProperty("currentStep", d.get("currentStep").getAsInt() + 1);
        }
    }

    private static JsonObject currentStep(JsonObject d) {
        return d.getAsJsonArray("taskStepList").get(d.get("currentStep").getAsInt() - 1).getAsJsonObject();
    }

    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    private static Answer ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("data", data);
        return new Answer(200, o);
    }

    private static Answer fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return new Answer(200, o);
    }

    @Override
    protected synchronized Answer answer(String path, Map<String, String> form) throws Exception {
        if (path.equals("/v1/error_record")) {
            errors.add(form);
            return ok(null);
        }
        if (path.equals("/v1/show_event_record")) {
            if (failEvents) return new Answer(500, "down");
            for (String k : form.keySet()) {
                if (k.startsWith("[")) {
                    for (JsonElement e : JsonParser.parseString(k).getAsJsonArray()) events.add(e.getAsJsonObject());
                }
            }
            return ok(null);
        }
        TreeMap<String, String> signed = new TreeMap<>(form);
        String sign = signed.remove("sign");
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        if (sign == null || !sign.equals(md5(plain.toString()))) {
            return fail(-1, "bad sign");
        }
        switch (path) {
            case "/v1/config":
                return ok(config);
            case "/v1/lang": {
                JsonObject t = texts.get(form.get("lang"));
                return t == null ? fail(1, "no texts") : ok(t);
            }
            case "/v1/ads": {
                JsonArray list = new JsonArray();
                for (JsonObject d : offers.values()) list.add(entry(d));
                JsonObject data = new JsonObject();
                data.add("list", list);
                return ok(data);
            }
            case "/v1/ads/detail": {
                Thread.sleep(detailDelayMs);
                JsonObject d = offers.get(Long.parseLong(form.get("oid")));
                return d == null ? fail(404, "no such offer") : ok(d);
            }
            case "/v1/ads/steps/start": {
                JsonObject d = offers.get(Long.parseLong(form.get("oid")));
                JsonObject step = currentStep(d);
                if (!step.get("id").getAsString().equals(form.get("step_id")) || step.get("recordStatus").getAsInt() == 2) {
                    return fail(2, "step not open");
                }
                step.addProperty("recordStatus", 1);
                d.addProperty("lastClickTime", "2026-12-01 09:00:00");
                claims.add(form.get("oid") + ":" + form.get("step_id"));
                return ok(null);
            }
            case "/v1/ad/success": {
                if (pendingPoints == 0) return ok(null);
                JsonObject p = new JsonObject();
                p.addProperty("points", pendingPoints);
                p.addProperty("pointsFloatStr", pendingPoints + ".00");
                pendingPoints = 0;
                return ok(p);
            }
            case "/v1/task_records": {
                JsonArray unfinished = new JsonArray();
                for (JsonObject d : offers.values()) {
                    if (currentStep(d).get("recordStatus").getAsInt() == 1) unfinished.add(entry(d));
                }
                JsonObject data = new JsonObject();
                data.add("records", records);
                data.add("unfinished", unfinished);
                return ok(data);
            }
            case "/v1/dev/snap":
                if (failSnapshots) return new Answer(500, "down");
                snapshots.add(form);
                return ok(null);
            default:
                return new Answer(404, "no route " + path);
        }
    }

    /** An offer as the list shows it (TaskEntity's fields). */
    private static JsonObject entry(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("id", d.get("oid").getAsLong());
        o.addProperty("name", d.get("name").getAsString());
        o.addProperty("conversionFlow", currentStep(d).get("description").getAsString());
        o.addProperty("payout", d.get("totPayout").getAsString());
        o.addProperty("recordStatus", currentStep(d).get("recordStatus").getAsInt());
        return o;
    }
}
