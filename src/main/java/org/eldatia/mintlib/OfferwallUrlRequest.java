package org.eldatia.mintlib;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

final class OfferwallUrlRequest implements StatusCallback {
    private static final String[] keys;
    final JSONObject config;
    final OfferCallback callback;
    final Context context;

    static {
        final String[] values = new String[15];
        final int count = unpack("\u000c14\r$J\u0005(4(\u001b\"\u0009\u000c'(\u001d8C\u0004\u000e9\u000c\u0011+5\u00057CK\u001665\u0009/\u0008\u00076(\u001e?S\u0013\u0005\u0004\u0007+4\u001c\u0005(4(\u001b\"\u0004\u000c-7\u0015\u0004\u0019+)\r\u0006\u001f!&\u000c3E\u0003\u00026+\u0009\u000c\u0007\u0008=\u0018c$.9", 86, 6, values, 0);
        unpack("\u001f!&\u000c3E\u0004\u0019+)\r\u0006\u000c#&\u00012J", 18, 6, values, count);
        keys = values;
    }

    OfferwallUrlRequest(final JSONObject config, final OfferCallback callback, final Context context) {
        this.config = config; this.callback = callback; this.context = context; }

    @Override
    public void onStatus(final int status, final String error) {
        if(status != 1) { callback.onError(error); return; }
        Offerwalls.setExtraParams(new HashMap<>());
        String rawUrl = null;
        try {
            rawUrl = config.getString(keys[10])
                    .replace(keys[2], Offerwalls.getEndpoint())
                    .replace(keys[11], Offerwalls.getEndpoint().toUpperCase(Locale.ROOT))
                    .replace(keys[14], Offerwalls.getCachedValue())
                    .replace(keys[7], Offerwalls.getClientKey())
                    .replace(keys[0], Offerwalls.getUserName());
        } catch(final Exception e) { callback.onError(""+e.getMessage()); }
        if(rawUrl == null) return;
        String finalUrl = rawUrl; boolean needsPayload = false;
        try {
            final Uri uri = Uri.parse(rawUrl);
            final Uri.Builder b = uri.buildUpon().clearQuery();
            for(final String name : uri.getQueryParameterNames()) {
                if(name == null) continue;
                if(name.endsWith(keys[6])) {
                    final String v = uri.getQueryParameter(name);
                    if(v != null) Offerwalls.getExtraParams().put(name.replace(keys[1],""),v);
                    continue;
                }
                if(name.equals(keys[5])) { needsPayload = true; continue; }
                if(name.equals(keys[4])) { Offerwalls.setProviderName(uri.getQueryParameter(name)); continue; }
                b.appendQueryParameter(name, uri.getQueryParameter(name));
            }
            finalUrl = b.build().toString();
            if(config.has(keys[9])) {
                final String ids = config.getString(keys[12]);
                if(ids.equals(keys[13])) {
                    Offerwalls.setOfferIds(new String[]{keys[8]});
                } else if(ids.contains(":")) {
                    Offerwalls.setOfferIds(new String[2]);
                    Offerwalls.getOfferIds()[0] = ids.split(":")[0];
                    Offerwalls.getOfferIds()[1] = ids.split(":")[1];
                }
            }
        } catch(final Exception ignored) {
            // the request still goes out with the address built so far
        }
        final StringRequest request = new OfferRequest(this,
                needsPayload ? Request.Method.POST : Request.Method.GET, finalUrl, new OfferResponseListener(this, finalUrl.contains(keys[3])), new ErrorMessageAdapter(this));
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GetURL.queue(context.getApplicationContext()).add(request);
    }

    // Splits a packed constant into length-prefixed parts and decodes each into out, returning the next free index
    private static int unpack(final String packed, final int end, int length, final String[] out, int index) {
        int start = 0;
        while (true) {
            out[index++] = decode(packed.substring(start, start + length));
            final int next = start + length;
            if (next >= end) return index;
            length = packed.charAt(next);
            start = next + 1;
        }
    }

    // XORs every character with a rotating seven-value key
    private static String decode(final String s) {
        final int[] key = {119, 68, 71, 104, 86, 55, 118};
        final char[] chars = s.toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ key[i % 7]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
