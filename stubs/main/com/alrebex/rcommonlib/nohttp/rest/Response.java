/* Stand-in for NoHttp 1.1's Response (see ../NoHttp.java). */
package com.alrebex.rcommonlib.nohttp.rest;

public class Response<T> {

    public static class Headers {
        private final int code;

        Headers(int code) {
            this.code = code;
        }

        public int getResponseCode() {
            return code;
        }
    }

    private final Request<T> request;
    private final int code;
    private final T result;
    private final Exception exception;

    Response(Request<T> request, int code, T result, Exception exception) {
        this.request = request;
        this.code = code;
        this.result = result;
        this.exception = exception;
    }

    public Request<T> request() {
        return request;
    }

    public int responseCode() {
        return code;
    }

    public boolean isSucceed() {
        return exception == null;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Headers getHeaders() {
        return new Headers(code);
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", result=" + result + ", exception=" + exception + "}";
    }
}
