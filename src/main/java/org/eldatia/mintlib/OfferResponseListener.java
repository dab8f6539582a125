package org.eldatia.mintlib;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Turns an API wall's reply into the offer list: the offers are the reply itself (rootArray) or the array under the
 * wall config's "list"; each offer's fields are read by the paths of the config's "fields" object, at most the page
 * limit (0: all).
 */
final class OfferResponseListener implements Response.Listener<String> {
    final OfferwallUrlRequest host;
    final boolean rootArray;

    OfferResponseListener(OfferwallUrlRequest host, boolean rootArray) {
        this.host = host;
        this.rootArray = rootArray;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONArray offers = rootArray ? new JSONArray(response) : new JSONObject(response).getJSONArray(host.config.getString("list"));
            JSONObject fields = new JSONObject(host.config.getString("fields"));
            int limit = Offerwalls.getPageLimit();
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            for (int i = 0; i < offers.length() && (limit <= 0 || i < limit); i++) {
                HashMap<String, String> offer = new HashMap<>();
                for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
                    String name = it.next();
                    offer.put(name, Offerwalls.readJsonValue(offers.getJSONObject(i), fields.getString(name)));
                }
                list.add(offer);
            }
            host.callback.onSuccess(list);
        } catch (Exception e) {
            host.callback.onError("" + e.getMessage());
        }
    }
}
