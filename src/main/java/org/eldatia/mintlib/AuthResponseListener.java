package org.eldatia.mintlib;

import com.android.volley.Response;

import org.json.JSONObject;

class AuthResponseListener implements Response.Listener<JSONObject> {
    private static final String[] strings;
    final AuthRequestHandler session;
    final String key;

    // Decodes the XOR-encoded string table of this class.
    static {
        String[] table = new String[65];
        String blob = "u \nd<X?l'\u0005\u007f&\u0009h$\u0009u \nd<X/x%\u0003y \u0008\u0003\u007f>\u0005\u0006}8\r\u007f.u\u0005h!\u0007n!\u0003n+\n\u001bY#\u0019g.s3n=Lj=b|r!\u0018+<r,l!\u001e\u007f*c\u0001,\u0004x!\u001be\u0004i=\u0009y\u0007n+\ny*t4\u0004h'\u0001n\u0003k+\u000e\u0003~/\u0002\u000bo+\u001e}*u\u0003h'\u0001n\u0003o*\u0007\u0007s(\ng&i9\u0004i=\u0009y\u0006n+\rx i\u0003o*\u0007\u0007l<\u0003m&k9\u0003}>\u0005\u0003\u007f>\u0005\u0007q'\u0002\u007f#n>\u0001,\u0006\u007f!\u0002m&`\u0003w+\u0015\u0016H&\u0005xoc9j'\u000fnon/<,\u0000d,l9x\u0006s(\nx*s\u0004l/\u001fx\u0005y#\rb#\u0005p+\u001an#\u0007q+\u001fx.`9\u0005y#\rb#\u0005h!\u0007n!\u0004r/\u0001n\u0006}8\r\u007f.u\u0003}>\u0005\u0005h'\u0018g*\u0007\u007f!\u0019e;u%\u0003k+\u000e\u0006o+\u000fy*s\u0003i'\u0008\u0003n+\n\u0006r!\u0018b,b\u0002u>\u0004x/\u0018j\u0007n+\ny*t4\u0002,\u000e\u0006r!\u0018b,b\u0009u \nd<X+y,\u0006o:\r\u007f:t\u0004h+\u0014\u007f\u0002u>\u0009u \nd<X=l'\u0007\u007f!\u0019e;u% N!\u0003\u007f*c|x+\u001ab,b/</\u001enoi3hn\u001f~?w3n:\u0009o\u0004h'\u0001n\u0007q+\u001fx.`9\u0005p+\u001an#\u0004r/\u0001n";
        int blobLength = 437;
        int end = -1;
        char segmentLength = '\u0009';
        int count = 0;
        blobs: while (true) {
            int start = end + 1;
            String segment = blob.substring(start, start + segmentLength);
            int phase = -1;
            while (true) {
                char[] chars = segment.toCharArray();
                int length = chars.length;
                int pos = 0;
                int xorNow;
                if (length <= 1) {
                    xorNow = 1;
                } else {
                    xorNow = 0;
                }
                while (true) {
                    if (xorNow != 0) {
                        int keyIndex = pos;
                        while (true) {
                            char ch = chars[pos];
                            int keyPos = keyIndex % 7;
                            chars[pos] = (char) (ch ^ (keyPos != 0
                                    ? keyPos != 1 ? keyPos != 2 ? keyPos != 3 ? keyPos != 4 ? keyPos != 5 ? 92 : 7 : 79 : 11 : 108 : 78 : 28));
                            keyIndex++;
                            if (length != 0) {
                                break;
                            }
                            pos = length;
                        }
                        pos = keyIndex;
                        xorNow = 0;
                        continue;
                    }
                    if (length <= pos) {
                        String decoded = new String(chars).intern();
                        int next;
                        if (phase != 0) {
                            int nextCount = count + 1;
                            table[count] = decoded;
                            end = start + segmentLength;
                            if (end < blobLength) {
                                segmentLength = blob.charAt(end);
                                count = nextCount;
                                continue blobs;
                            }
                            blob = "n+\n\u0008x!\u001be;n1y";
                            next = -1;
                            count = nextCount;
                            segmentLength = '\u0003';
                            blobLength = 12;
                        } else {
                            int nextCount = count + 1;
                            table[count] = decoded;
                            next = start + segmentLength;
                            if (next >= blobLength) {
                                strings = table;
                                break blobs;
                            }
                            segmentLength = blob.charAt(next);
                            count = nextCount;
                        }
                        start = next + 1;
                        segment = blob.substring(start, start + segmentLength);
                        phase = 0;
                        break;
                    }
                    xorNow = 1;
                }
            }
        }
    }

    AuthResponseListener(AuthRequestHandler session, String key) {
        this.session = session;
        this.key = key;
    }

    @Override
    public void onResponse(JSONObject response) {
        int retry = GetAuth.retryCount;
        try {
            String prefName = strings[43];
            String decEnc = Crypto.decodeWithChecksum(strings[25], response.getString(strings[28]), false);
            JSONObject m = new JSONObject(Crypto.decodeWithChecksum(decEnc, response.getString(strings[48]), false));
            int responseStatus = m.getInt(strings[53]);
            if (responseStatus == 1 || responseStatus == -1) {
                if (m.getString("emu").equals("1")) {
                    if (NetworkUtil.checkDevice(session.context)) {
                        session.callback.onError(-10, strings[8]);
                        return ;
                    }
                }
                if (m.getString(strings[15]).equals("1")) {
                    if (NetworkUtil.checkDevice(session.context)) {
                        GetURL.loadIfNotEmpty(session.context, key);
                        session.callback.onError(-10, strings[29]);
                        return ;
                    }
                }
                flags:
                {
                    if (m.getString("root").equals("1")) {
                        if (NetworkUtil.checkEnvironment()) {
                            session.callback.onError(-10, strings[58]);
                            return ;
                        }
                        // statics
                        AuthClient.disabled = true;
                        if (retry == 0) {
                            break flags;
                        }
                    }
                    if (m.getString(strings[18]).equals("1")) {
                        AuthClient.offlineMode = true;
                    }
                }
                JSONObject e = m.getJSONObject(strings[22]);
                session.preferences
                        .edit()
                        .putString(strings[19], m.getString(strings[11]))
                        .putString(strings[37], e.getString(strings[62]))
                        .putString(strings[35], e.getString(strings[32]))
                        .putString(strings[5], e.getString(strings[38]))
                        .putInt(strings[33], m.getInt(strings[61]))
                        .putString(prefName, decEnc)
                        .putLong(strings[12], Integer.parseInt(m.getString(strings[49])) * 60 * 1000)
                        .commit();
                if (m.has(strings[63])) {
                    GetNet.putValue(strings[45], m.getString(strings[7]));
                }
                String tok = strings[6];
                storeToken:
                {
                    if (m.has(strings[36])) {
                        String apiToken = m.getString(tok);
                        session.preferences
                                .edit()
                                .putString(tok, apiToken)
                                .apply();
                        GetNet.putValue(tok, apiToken);
                        if (retry == 0) {
                            break storeToken;
                        }
                    }
                    GetNet.putValue(tok, session.value);
                }
                GetNet.putValue(strings[41], m.getString(strings[57]));
                GetNet.putValue(strings[47], m.getString(strings[55]));
                JSONObject con = m.getJSONObject(strings[27]);
                if (con.has(strings[42])) {
                    GetNet.putValue(strings[52], con.getString(strings[14]));
                }
                if (con.has(strings[4])) {
                    GetNet.putValue(strings[0], con.getString(strings[24]));
                }
                if (con.has(strings[23])) {
                    GetNet.putValue(strings[56], con.getString(strings[39]));
                }
                if (con.has(strings[21])) {
                    GetNet.putValue(strings[2], con.getString(strings[17]));
                }
                if (m.has(strings[13])) {
                    long serverTime = Long.parseLong(m.getString(strings[59]));
                    session.preferences.edit().putLong(strings[16], serverTime).apply();
                    GetNet.putValue(strings[30], String.valueOf((serverTime * 1000) - System.currentTimeMillis()));
                    JSONObject downTime = m.getJSONObject(strings[10]);
                    String downTimeStamp = downTime.getString(strings[59]);
                    downTimeCheck:
                    {
                        if (downTimeStamp.equals("")) {
                            long endDownTime = Long.parseLong(downTime.getString(strings[3]));
                            String rsTimer = strings[50];
                            endTimer:
                            {
                                if (endDownTime == 0) {
                                    session.preferences.edit().remove(strings[64]).commit();
                                    if (retry == 0) {
                                        break endTimer;
                                    }
                                }
                                long endTime = (endDownTime - serverTime) * 1000L;
                                if (endTime > 0) {
                                    rsTimer = rsTimer + (endTime + 20000L) + "";
                                }
                                if (endTime <= 0 || retry != 0) {
                                    rsTimer = rsTimer + strings[26];
                                }
                                session.preferences.edit().putString(strings[64], rsTimer).commit();
                            }
                            if (retry == 0) {
                                break downTimeCheck;
                            }
                        }
                        long startDownTime = Long.parseLong(downTimeStamp);
                        String rsTimer = downTime.getString(strings[40]) + "" + downTime.getString(strings[54]) + "" + downTime.getString(strings[20]) + "";
                        if (startDownTime > serverTime) {
                            rsTimer = rsTimer + ((startDownTime - serverTime) * 1000L + System.currentTimeMillis()) + "";
                        }
                        if (startDownTime <= serverTime || retry != 0) {
                            rsTimer = rsTimer + strings[9];
                        }
                        if (responseStatus == 1) {
                            rsTimer = rsTimer + m.getString(strings[46]);
                        }
                        session.preferences.edit().putString(strings[64], rsTimer).commit();
                    }
                }
                String alertTxt = m.getString(strings[60]) + "" + m.getString(strings[51]);
                String cachedAppData = GetURL.getMiscData(strings[1]);
                result:
                {
                    if (cachedAppData != null && cachedAppData.equals("")) {
                        GetURL.startNetwork(session.context, new GameAuthRequest(this, responseStatus, alertTxt));
                        if (retry == 0) {
                            break result;
                        }
                    }
                    if (responseStatus == 1) {
                        session.callback.onSuccess(alertTxt);
                    }
                    if (responseStatus != 1 || retry != 0) {
                        session.callback.onError(responseStatus, alertTxt);
                    }
                }
                if (retry == 0) {
                    return ;
                }
            }
            session.preferences.edit().putString(prefName, decEnc).commit();
            if (responseStatus == -2) {
                AuthClient.removeStored(session.context, strings[44]);
                AuthClient.removeStored(session.context, strings[31]);
            }
            session.callback.onError(responseStatus, m.getString(strings[34]));
        } catch (Exception e) {
            session.callback.onError(0, e.getMessage()+"");
        }
    }
}
