package org.eldatia.mintlib;

import android.content.ComponentName;
import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONObject;

class LaunchActivityListener implements Response.Listener<JSONObject> {

    private static final String[] strings;
    final ActivityHolder activity;

    static {
        // Decodes the length-prefixed, XOR-masked string table
        String[] data = {"x[\u0015\u0012:\u0006%g\u001b\u000b*u", ";v\u0009\u000c>aJ\u0007;v\u0009\u000c>aJ"};
        int[] limits = {12, 15};
        int[] firstLengths = {5, 7};
        String[] decoded = new String[4];
        int count = 0;
        for (int part = 0; part < data.length; part++) {
            int start = 0;
            int length = firstLengths[part];
            while (true) {
                char[] chars = data[part].substring(start, start + length).toCharArray();
                int index = 0;
                do {
                    chars[index] ^= mask(index);
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                int end = start + length;
                if (end >= limits[part]) {
                    break;
                }
                length = data[part].charAt(end);
                start = end + 1;
            }
        }
        strings = decoded;
    }

    private static int mask(int position) {
        switch (position % 7) {
            case 0: return 86;
            case 1: return 19;
            case 2: return 122;
            case 3: return 127;
            case 4: return 95;
            case 5: return 6;
            default: return 47;
        }
    }

    LaunchActivityListener(ActivityHolder activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getInt(strings[1]) == 1) {
                String packageName = activity.game.getApplicationContext().getPackageName();
                Intent intent = new Intent();
                ComponentName component = new ComponentName(packageName, packageName + strings[0]);
                intent.setComponent(component);
                intent.putExtra(strings[3], response.getString(strings[2]));
                activity.game.startActivity(intent);
            }
            HtmlGame.doBackPressed(activity.game);
            activity.game.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            HtmlGame.leaveGame(activity.game);
            activity.game.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
