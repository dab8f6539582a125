/* Stand-in for NoHttp 1.1's OnResponseListener (see ../NoHttp.java): onSucceed for any HTTP answer, onFailed when none came. */
package com.alrebex.rcommonlib.nohttp.rest;

public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
