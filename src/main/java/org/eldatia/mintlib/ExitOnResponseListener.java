package org.eldatia.mintlib;

import android.os.Handler;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

class ExitOnResponseListener implements Response.Listener<JSONObject> {
    private static final String[] messages = new String[2];

    static {
        // The packed source is a run of masked segments; every segment after the first is prefixed by its length
        unpack("H\u0018=\u007fe3\u0007V\u0009/xq't", 14, 6, 0);
    }

    final SignedRequestRunnable holder;

    ExitOnResponseListener(SignedRequestRunnable holder) {
        this.holder = holder;
    }

    private static int unpack(String packed, int total, int length, int count) {
        int start = 0;
        while (true) {
            messages[count++] = unmask(packed.substring(start, start + length));
            int end = start + length;
            if (end >= total) {
                return count;
            }
            length = packed.charAt(end);
            start = end + 1;
        }
    }

    private static String unmask(String segment) {
        char[] chars = segment.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] ^= mask(index % 7);
        }
        return new String(chars).intern();
    }

    private static int mask(int position) {
        switch (position) {
            case 0: return 59;
            case 1: return 108;
            case 2: return 92;
            case 3: return 11;
            case 4: return 16;
            case 5: return 64;
            default: return 17;
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getInt(messages[0]) < 1) {
                Toast.makeText(holder.game, response.getString(messages[1]), Toast.LENGTH_LONG).show();
                holder.game.finish();
                holder.game.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            }
            Handler handler = HtmlGame.getHandler(holder.game);
            Runnable task = HtmlGame.getPendingTask(holder.game);
            handler.postDelayed(task, HtmlGame.getDelaySeconds(holder.game) * 1000L);
        } catch (Exception e2) {
            holder.game.finish();
            holder.game.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
