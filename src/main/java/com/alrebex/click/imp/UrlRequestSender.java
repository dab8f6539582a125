package com.alrebex.click.imp;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.rcommonlib.nohttp.NoHttp;
import com.alrebex.rcommonlib.nohttp.RequestMethod;
import com.alrebex.rcommonlib.nohttp.rest.OnResponseListener;
import com.alrebex.rcommonlib.nohttp.rest.StringRequest;

public class UrlRequestSender {

    public void requestUrl(Context context, String url,String ua,OnResponseListener listener){
        StringRequest request = new StringRequest(url, RequestMethod.GET);

        if (!TextUtils.isEmpty(ua)){
           request.setHeader("User-Agent", ua);
        }

        NoHttp.getRequestQueueInstance().add(url.hashCode(), request, listener);
    }

}
