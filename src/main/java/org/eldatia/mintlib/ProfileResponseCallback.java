package org.eldatia.mintlib;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

class ProfileResponseCallback implements Response.Listener<JSONObject> {
    final PPV ppv;

    ProfileResponseCallback(PPV ppv) {
        this.ppv = ppv;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (ppv.isFinishing() || ppv.isDestroyed()) return;
        PPV.getOverlay(ppv).setVisibility(View.GONE);
        Toast.makeText(ppv, response.optString("message"), Toast.LENGTH_LONG).show();
        ppv.finish();
    }
}
