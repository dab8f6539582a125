/*
 * Base of the stand-in servers in stubs/test (the project's servers can't be had here): a small HTTP server on
 * 127.0.0.1 that parses each request's query and form body, keeps what arrived per first path segment, and hands
 * the request to the subclass.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class HttpStub {

    /** One answer: HTTP code and body (and where a redirect goes). */
    protected static final class Answer {
        final int code;
        final byte[] body;
        public String location;

        public Answer(int code, byte[] body) {
            this.code = code;
            this.body = body;
        }

        public Answer(int code, Object text) {
            this(code, String.valueOf(text).getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer http;
    private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
    private final Map<String, List<String>> methods = new ConcurrentHashMap<>();

    protected HttpStub() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Answers one request; path starts with '/', form holds the query and the form body (or a JSON object body's
     *  top-level values) and the headers formHeaders() names. */
    protected abstract Answer answer(String path, Map<String, String> form) throws Exception;

    /** Request headers kept in the form under their own names (none here). */
    protected String[] formHeaders() {
        return new String[0];
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** URL of a path on this server. */
    public String url(String path) {
        return "http://127.0.0.1:" + port() + "/" + path;
    }

    public void stop() {
        http.stop(0);
    }

    /** What arrived under one first path segment (a host name for the SDK servers), each request's form, oldest first. */
    public List<Map<String, String>> received(String segment) {
        return received.getOrDefault(segment, Collections.emptyList());
    }

    /** The HTTP methods of what arrived under one first path segment, oldest first. */
    public List<String> methods(String segment) {
        return methods.getOrDefault(segment, Collections.emptyList());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = form(ex);
        for (String h : formHeaders()) if (ex.getRequestHeaders().getFirst(h) != null) form.put(h, ex.getRequestHeaders().getFirst(h));
        String segment = path.substring(1).split("/", 2)[0];
        received.computeIfAbsent(segment, h -> new CopyOnWriteArrayList<>()).add(form);
        methods.computeIfAbsent(segment, h -> new CopyOnWriteArrayList<>()).add(ex.getRequestMethod());
        Answer a;
        try {
            a = answer(path, form);
        } catch (Exception e) {
            a = new Answer(500, e);
        }
        if (a.location != null) ex.getResponseHeaders().set("Location", a.location);
        boolean empty = a.code == 204 || a.body.length == 0;
        ex.sendResponseHeaders(a.code, empty ? -1 : a.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!empty) out.write(a.body);
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        String query = ex.getRequestURI().getRawQuery();
        String text = body.toString(StandardCharsets.UTF_8.name());
        if (text.startsWith("{")) { // a JSON object body: its top-level values
            try {
                org.json.JSONObject json = new org.json.JSONObject(text);
                for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String k = it.next();
                    out.put(k, json.optString(k));
                }
                text = "";
            } catch (org.json.JSONException e) {
                // not JSON: read as a form
            }
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) { // parts: text by name; a file: name = its file name, name + ".bytes" = its bytes (ISO-8859-1)
            String raw = body.toString(StandardCharsets.ISO_8859_1.name());
            for (String part : raw.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                int head = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
                if (head < 0 || !m.find()) continue;
                String value = part.substring(head + 4, part.length() - 2);
                if (m.group(3) == null) out.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                else {
                    out.put(m.group(1), m.group(3));
                    out.put(m.group(1) + ".bytes", value);
                }
            }
            text = "";
        }
        String all = (query == null ? "" : query) + "&" + text;
        for (String kv : all.split("&")) {
            if (kv.isEmpty()) continue;
            String[] a = kv.split("=", 2);
            out.put(URLDecoder.decode(a[0], "UTF-8"), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
        }
        return out;
    }
}
