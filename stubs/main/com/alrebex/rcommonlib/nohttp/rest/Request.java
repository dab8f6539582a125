/* Stand-in for NoHttp 1.1's Request (see ../NoHttp.java): URL, method, headers and form parameters. */
package com.alrebex.rcommonlib.nohttp.rest;

import com.alrebex.rcommonlib.nohttp.RequestMethod;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {

    private final String url;
    private final RequestMethod method;
    final Map<String, String> headers = new LinkedHashMap<>();
    final Map<String, Object> params = new LinkedHashMap<>();

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public void setHeader(String key, String value) {
        headers.put(key, value);
    }

    public Request<T> add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Request<T> add(Map<String, ?> map) {
        if (map != null) params.putAll(map);
        return this;
    }

    public abstract T parseResponse(byte[] body);
}
