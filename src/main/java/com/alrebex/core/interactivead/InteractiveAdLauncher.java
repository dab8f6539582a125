package com.alrebex.core.interactivead;

import android.content.Context;
import android.content.Intent;

import com.alrebex.Const;
import com.alrebex.core.interactivead.activity.RXBrowserActivity;
import com.alrebex.core.interactivead.listener.InteractiveAdListener;
import com.alrebex.tools.AdRequestParams;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveAdLauncher {

    public static Map<String, InteractiveAdListener> listeners = new ConcurrentHashMap<>();
    public static WeakReference<Context> contextRef = null;
    public static volatile Map<String, String> uniqueIdsByUnit = new ConcurrentHashMap<>();

    public static synchronized void launch(Context context, String unitId, String url,
                                           InteractiveAdListener listener) {
        Intent intent = new Intent(context, RXBrowserActivity.class);
        if (context != null) {
            contextRef = new WeakReference<>(context);
        }
        String id = unitId + "_" + System.currentTimeMillis();
        intent.putExtra(RXBrowserActivity.EXTRA_URL, url);
        intent.putExtra(RXBrowserActivity.EXTRA_UNITY_ID, unitId);
        intent.putExtra(RXBrowserActivity.EXTRA_UNIQUE_ID, id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        listeners.put(id, listener);
        Map<String, Object> baseParams = AdRequestParams.INSTANCE.buildBaseParams();
        String gid = String.valueOf(baseParams.get("gid"));
        uniqueIdsByUnit.put(unitId, id + "_" + gid);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("unitid", unitId);
        } catch (JSONException e) {
            if (Const.Config.debug) {
                e.printStackTrace();
            }
        }
        context.startActivity(intent);
    }
}
