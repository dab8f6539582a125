/*
 * Stand-in for the offer wall's servers, which can't be had here (wall setting, offer list, area domain, play time,
 * task list, task reports, prizes, risk state). It keeps the users, offers, tasks and prizes it is given and answers
 * from them; what the wall sends is kept for reading (received(host)). The wall reaches it through the NoHttp
 * stand-in's rx.stub.server setting, like the ad SDK: it is the AdServer too (the wall's ad units need both), and
 * https://<host>.example/<path> arrives as /<host>.example/<path>. Each route is one method; routes() lists them.
 */
package com.alrebex.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OwServer extends AdServer {

    /** One route's answer from the request's form. */
    public interface Route {
        Answer answer(Map<String, String> form) throws Exception;
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();

    public OwServer() throws IOException {
        routes();
    }

    private void routes() {
        routes.put("/api.example/prize/info", this::prizeInfo);
        routes.put("/api.example/prize/exchange", this::prizeExchange);
        routes.put("/api.example/call/exchange", this::callExchange);
        routes.put("/api.example/prize/exchange/log", this::prizeLog);
        routes.put("/api.example/prize/exchange/result", this::prizeResult);
        taskRoutes();
        routes.put("/owsdk-setting.adnet.example/unit/v1", this::wallSetting);
        routes.put("/api.sdk.example/devstate", f -> ok(deviceState));
        routes.put("/owsdk.offerwall.example/sdk/v3", this::offerList);
        routes.put("/owsdk.example/v2/get_area_domain", f -> ok(new JSONObject().put("domain", areaDomain)));
        routes.put("/owsdk-tracking.adnet.example/request", this::unitOffer);
    }

    /** An offer-wall ad unit's request (native, native icon, flow icon) hands out the unit's next offer; none is 204. */
    private Answer unitOffer(Map<String, String> form) throws Exception {
        Unit u = unit(form.get("unit_id"));
        return u == null || u.offers.isEmpty() ? new Answer(204, "") : ok(u.offers.remove(0));
    }

    /** The wall's setting (OWSetting json: rc, app_incentive (My Prize tab), module_color, ...); null: the server refuses (status 2). */
    public volatile JSONObject wallSetting;
    /** Risk state of this device ("d_stat": 1 illegal, 2 suspicious, 3 normal; "r_ma" limits). */
    public volatile JSONObject deviceState = new JSONObject();
    /** Area domain handed out ("" keeps the wall's hosts). */
    public volatile String areaDomain = "";
    /** The Discovery offers (DiscoveryItem json), served 10 a page from the form's offset. */
    public final List<JSONObject> wallOffers = new CopyOnWriteArrayList<>();
    /** Status the offer list answers with (1: the page; another: the server refuses with it). */
    public volatile int listStatus = 1;
    /** Play time left today (seconds); 0: the day's time is used up. */
    public volatile long playTime = 3600;
    /** Paths answered with a redirect (302) to the URL given. */
    public final Map<String, String> redirects = new ConcurrentHashMap<>();

    private Answer wallSetting(Map<String, String> form) throws Exception {
        return wallSetting == null ? new Answer(200, new JSONObject().put("status", 2)) : ok(wallSetting);
    }

    private Answer offerList(Map<String, String> form) throws Exception {
        if (listStatus != 1) return fail(listStatus);
        int from = Math.min(Integer.parseInt(form.getOrDefault("offset", "0")), wallOffers.size());
        JSONArray page = new JSONArray();
        for (JSONObject o : wallOffers.subList(from, Math.min(from + 10, wallOffers.size()))) page.put(o);
        return ok(new JSONObject().put("ad_info", page).put("total_play_time", playTime)
                .put("day_end_time", System.currentTimeMillis() / 1000 + 3600));
    }

    /** A user's prize account: RXP balance and what it exchanged (records in the shape of prize/exchange/log). */
    public static class PrizeUser {
        public volatile int gold;
        public final List<JSONObject> gifts = new CopyOnWriteArrayList<>(), calls = new CopyOnWriteArrayList<>();
    }

    /** The prizes on offer: in-app gifts (prize_id, name, price, prize_type, ...) and phone credit (call_id, p_prefix, price, ...). */
    public final List<JSONObject> gifts = new CopyOnWriteArrayList<>(), calls = new CopyOnWriteArrayList<>();
    private final Map<String, PrizeUser> prizeUsers = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger orders = new java.util.concurrent.atomic.AtomicInteger();

    public PrizeUser prizeUser(String userId) {
        return prizeUsers.computeIfAbsent(String.valueOf(userId), u -> new PrizeUser());
    }

    /** Prize info: the user's balance and the prizes. */
    private Answer prizeInfo(Map<String, String> form) throws Exception {
        PrizeUser u = prizeUser(form.get("user_id"));
        return ok(new JSONObject().put("user_gold", u.gold).put("gift_list", marked(gifts, u.gifts, "prize_id"))
                .put("call_list", marked(calls, u.calls, "call_id")));
    }

    /** In-app prize exchange; a one-off prize (prize_type 2) the user already has is sold out (2005). */
    private Answer prizeExchange(Map<String, String> form) throws Exception {
        PrizeUser u = prizeUser(form.get("user_id"));
        JSONObject p = find(gifts, "prize_id", form.get("prize_id"));
        if (p != null && p.optInt("prize_type") == 2 && find(u.gifts, "prize_id", form.get("prize_id")) != null) return fail(2005);
        return exchange(u, p, u.gifts, new JSONObject().put("prize_id", form.get("prize_id")).put("name", p == null ? "" : p.optString("name")));
    }

    /** Phone credit exchange: no number 2007, redeemed before 2005. */
    private Answer callExchange(Map<String, String> form) throws Exception {
        PrizeUser u = prizeUser(form.get("user_id"));
        JSONObject c = find(calls, "call_id", form.get("call_id"));
        if (String.valueOf(form.get("p_num")).isEmpty()) return fail(2007);
        if (c != null && find(u.calls, "call_id", form.get("call_id")) != null) return fail(2005);
        return exchange(u, c, u.calls, new JSONObject().put("call_id", form.get("call_id")).put("id", u.calls.size() + 1).put("p_num", form.get("p_num")));
    }

    private Answer prizeLog(Map<String, String> form) throws Exception {
        PrizeUser u = prizeUser(form.get("user_id"));
        return ok(new JSONObject().put("gift_list", new JSONArray(u.gifts)).put("call_list", new JSONArray(u.calls)));
    }

    /** An order's result (status 2 issued, 3 failed) as the wall reports it. */
    private Answer prizeResult(Map<String, String> form) throws Exception {
        JSONObject r = find(prizeUser(form.get("user_id")).gifts, "order_id", form.get("order_id"));
        if (r == null) return fail(2003);
        r.put("status", Integer.parseInt(form.get("status")));
        return ok(new JSONObject());
    }

    /** Takes the price off the balance and keeps a "submitted" (1) record; unknown prize 2003, too low a balance 2004. */
    private Answer exchange(PrizeUser u, JSONObject prize, List<JSONObject> records, JSONObject record) throws Exception {
        if (prize == null) return fail(2003);
        synchronized (u) {
            if (u.gold < prize.optInt("price")) return fail(2004);
            u.gold -= prize.optInt("price");
        }
        String order = "order" + orders.incrementAndGet();
        records.add(record.put("order_id", order).put("price", prize.optInt("price")).put("img", prize.optString("img"))
                .put("c_code", prize.optString("c_code")).put("status", 1).put("create_time", System.currentTimeMillis() / 1000));
        return ok(new JSONObject().put("user_gold", u.gold).put("order_id", order));
    }

    /** The prizes, each with "exchange" 1 when the user has a record of it, else 2. */
    private static JSONArray marked(List<JSONObject> prizes, List<JSONObject> records, String key) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject p : prizes) {
            out.put(new JSONObject(p.toString()).put("exchange", find(records, key, p.optString(key)) == null ? 2 : 1));
        }
        return out;
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) if (o.optString(key).equals(value)) return o;
        return null;
    }

    private static Answer fail(int status) throws Exception {
        return new Answer(200, new JSONObject().put("status", status));
    }

    /** Each user's tasks (my_task_list items: offer_id, task_type 1 steps in task_award [sid, val minutes, rw] or 2 events
     *  in task_event [index, type, rw, status, s_value, r_value, s_status], finish_step, task_total_step, my_reward, offer_status). */
    public final Map<String, List<JSONObject>> userTasks = new ConcurrentHashMap<>();
    /** Retention measured per offer id ({retained, status}) and the pacing time (hours) retained_report hands out. */
    public final Map<String, JSONObject> retention = new ConcurrentHashMap<>();
    public volatile long retentionTime;

    public List<JSONObject> tasks(String userId) {
        return userTasks.computeIfAbsent(String.valueOf(userId), u -> new CopyOnWriteArrayList<>());
    }

    private void taskRoutes() {
        routes.put("/owsdk.offerwall.example/v3/my_task_list", f -> new Answer(200,
                new JSONObject().put("status", 1).put("data", new JSONArray(tasks(f.get("user_id"))))));
        routes.put("/owsdk.offerwall.example/v2/my_play_time", this::playTime);
        routes.put("/api.sdk.example/v2/report_task_step", this::reportStep);
        routes.put("/api.sdk.example/sdk/report_task_event", f -> taskAnswer(f, null));
        routes.put("/api.sdk.example/sdk/event_time", f -> taskAnswer(f, e -> e.optInt("type") <= 2 && e.optInt("s_status") != 1));
        routes.put("/api.sdk.example/event/retained", f -> taskAnswer(f, e -> String.valueOf(e.optInt("index")).equals(f.get("index"))));
        routes.put("/sdk-api.example/event/retained_report", this::retainedReport);
    }

    private Answer playTime(Map<String, String> form) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject t : tasks(form.get("user_id"))) list.put(new JSONObject().put("offer_id", t.optInt("offer_id")).put("task_play_time", t.optLong("task_play_time", 1)));
        return ok(new JSONObject().put("day_end_time", System.currentTimeMillis() / 1000 + 3600).put("total_play_time", playTime).put("list", list));
    }

    /** A step reached: the step's reward is added, finish_step moves on; all steps done is offer_status 2. Step 0 (installed) changes nothing. */
    private Answer reportStep(Map<String, String> form) throws Exception {
        JSONObject t = find(tasks(form.get("user_id")), "offer_id", form.get("offer_id"));
        if (t == null) return fail(2);
        int step = Integer.parseInt(form.get("step"));
        JSONObject award = find(jsonList(t.optJSONArray("task_award")), "sid", String.valueOf(step));
        if (step > t.optInt("finish_step") && award != null) {
            t.put("finish_step", step).put("my_reward", t.optInt("my_reward") + award.optInt("rw"));
            t.put("offer_status", step >= t.optInt("task_total_step") ? 2 : 1);
        }
        return ok(new JSONObject(t.toString()).put("day_end_time", System.currentTimeMillis() / 1000 + 3600).put("total_play_time", playTime));
    }

    /** The offer's events after marking the first one that done picks (null: none) as done and adding its reward. */
    private Answer taskAnswer(Map<String, String> form, java.util.function.Predicate<JSONObject> done) throws Exception {
        JSONObject t = find(tasks(form.get("user_id")), "offer_id", form.get("offer_id"));
        if (t == null) return fail(2);
        JSONArray events = t.optJSONArray("task_event");
        boolean all = true;
        for (JSONObject e : jsonList(events)) {
            if (done != null && e.optInt("s_status") != 1 && done.test(e)) {
                e.put("s_status", 1).put("status", 1);
                t.put("my_reward", t.optInt("my_reward") + e.optInt("rw"));
                done = null;
            }
            all &= e.optInt("s_status") == 1;
        }
        t.put("offer_status", all ? 2 : 1).put("task_event_status", all ? 1 : 2);
        return ok(new JSONObject().put("offer_status", t.optInt("offer_status")).put("list", events == null ? new JSONArray() : events));
    }

    private Answer retainedReport(Map<String, String> form) throws Exception {
        JSONObject list = new JSONObject();
        for (String id : String.valueOf(form.get("offer_ids")).split(",")) if (retention.containsKey(id)) list.put(id, retention.get(id));
        return ok(new JSONObject().put("list", list).put("time", retentionTime));
    }

    private static List<JSONObject> jsonList(JSONArray a) {
        List<JSONObject> out = new java.util.ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.optJSONObject(i));
        return out;
    }

    @Override
    protected Answer answer(String path, Map<String, String> form) throws Exception {
        if (redirects.containsKey(path)) {
            Answer redirect = new Answer(302, "");
            redirect.location = redirects.get(path);
            return redirect;
        }
        Route route = routes.get(path);
        return route == null ? super.answer(path, form) : route.answer(form);
    }

    static Answer ok(JSONObject data) throws Exception {
        return new Answer(200, new JSONObject().put("status", 1).put("data", data));
    }
}
