/* Stand-in for NoHttp 1.1's SyncRequestExecutor (see ../NoHttp.java): runs a request on the calling thread. */
package com.alrebex.rcommonlib.nohttp.rest;

import com.alrebex.rcommonlib.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class SyncRequestExecutor {

    public static <T> Response<T> execute(Request<T> request) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, Object> e : request.params.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            String url = redirect(request.url());
            boolean post = request.getRequestMethod() == RequestMethod.POST;
            if (!post && form.length() > 0) url += (url.contains("?") ? "&" : "?") + form;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod(post ? "POST" : "GET");
            for (Map.Entry<String, String> h : request.headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream i = in) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = i.read(buf)) > 0; ) body.write(buf, 0, n);
                }
            }
            return new Response<>(request, code, request.parseResponse(body.toByteArray()), null);
        } catch (Exception e) {
            return new Response<>(request, -1, null, e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** The stand-in servers' setting: see NoHttp.java. */
    public static String redirect(String url) {
        String server = System.getProperty("rx.stub.server");
        if (server == null || url == null) return url;
        try {
            URL u = new URL(url);
            if (!u.getHost().endsWith(".example")) return url;
            return "http://" + server + "/" + u.getHost() + u.getFile();
        } catch (Exception e) {
            return url;
        }
    }
}
