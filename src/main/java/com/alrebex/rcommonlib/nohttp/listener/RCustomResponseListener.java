package com.alrebex.rcommonlib.nohttp.listener;

import com.alrebex.rcommonlib.nohttp.rest.OnResponseListener;
import com.alrebex.rcommonlib.nohttp.rest.Response;

/**
 * 请求回调：按响应码区分成功（2xx）与错误码，网络异常走 onRequestFailed
 */
public abstract class RCustomResponseListener<T> implements OnResponseListener<T> {

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        int code = response.responseCode();
        if (code >= 200 && code < 300) {
            onRequestSucceed(what, response);
        } else {
            onCodeError(what, response);
        }
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        onRequestFailed(what, response);
    }

    @Override
    public void onFinish(int what) {
    }

    public abstract void onRequestSucceed(int what, Response<T> response);

    public abstract void onCodeError(int what, Response<T> response);

    public abstract void onRequestFailed(int what, Response<T> response);
}
