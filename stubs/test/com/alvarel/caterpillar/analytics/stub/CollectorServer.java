/*
 * Stand-in for the caterpillar analytics collector, which can't be had here. It takes the batch uploads
 * (POST collector/caterpillar/batch/collect, body base64(reversed(base64(request json)))), keeps each batch's request
 * (job_id, events, device, geo, app) and answers 200, or 503 while it is set to refuse. The SDK reaches it through
 * the caterpillar.collector system property (HoneyCombClient's base URL): use url("v1/").
 */
package com.alvarel.caterpillar.analytics.stub;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.HttpStub;

public class CollectorServer extends HttpStub {

    public final List<JSONObject> batches = new CopyOnWriteArrayList<>();
    public volatile boolean refusing;

    public CollectorServer() throws IOException {
    }

    @Override
    protected Answer answer(String path, Map<String, String> form) throws Exception {
        if (!path.equals("/v1/collector/caterpillar/batch/collect") || form.size() != 1) return new Answer(404, "");
        if (refusing) return new Answer(503, "");
        // the plain-text body arrives split as a form pair at its '=' padding, with '+' decoded to ' ': undo both
        StringBuilder body = new StringBuilder(form.keySet().iterator().next().replace(' ', '+'));
        while (body.length() % 4 != 0) body.append('=');
        String reversed = new String(Base64.getDecoder().decode(body.toString()), StandardCharsets.UTF_8);
        String json = new String(Base64.getDecoder().decode(new StringBuilder(reversed).reverse().toString()), StandardCharsets.UTF_8);
        batches.add(new JSONObject(new JSONObject(json).getString("payload")));
        return new Answer(200, "");
    }
}
