/*
 * Stand-in for the AppsPrize playtime service, which can't be had here (its local endpoints' paths): the campaign's
 * reward apps (GET campaign/campaign-new.json), the reward app ids (GET reward_apps), the tracked rewards (GET reward)
 * and tracking (POST reward, app_ids comma-separated). Paths in `down` answer 503. The SDK reaches it through the
 * appsprize.local system property: use host().
 */
package com.fentavio.appsprize.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import stub.HttpStub;

public class PrizeServer extends HttpStub {

    public final List<String> campaignApps = new CopyOnWriteArrayList<>();
    public final List<String> rewardApps = new CopyOnWriteArrayList<>();
    public final List<String> tracked = new CopyOnWriteArrayList<>();
    public final Set<String> down = new CopyOnWriteArraySet<>();

    public PrizeServer() throws IOException {
    }

    public String host() {
        return "127.0.0.1:" + port();
    }

    @Override
    protected Answer answer(String path, Map<String, String> form) throws Exception {
        if (down.contains(path)) return new Answer(503, "down");
        switch (path) {
            case "/campaign/campaign-new.json":
                return new Answer(200, new JSONObject().put("reward_entries", apps(campaignApps)));
            case "/reward_apps":
                return new Answer(200, new JSONObject().put("app_ids", new JSONArray(rewardApps)));
            case "/reward":
                if (form.containsKey("app_ids")) tracked.addAll(Arrays.asList(form.get("app_ids").split(",")));
                return new Answer(200, apps(tracked));
            default:
                return new Answer(404, "");
        }
    }

    private static JSONArray apps(List<String> ids) throws Exception {
        JSONArray out = new JSONArray();
        for (String id : ids) out.put(new JSONObject().put("app_id", id));
        return out;
    }
}
