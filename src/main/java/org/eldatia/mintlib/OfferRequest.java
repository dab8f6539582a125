package org.eldatia.mintlib;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class OfferRequest extends StringRequest {
    private static final String[] strings;
    final OfferwallUrlRequest host;

    // Decodes the XOR-encoded string table of this class.
    static {
        String[] table = new String[7];
        String blob = "]h,\u001c0H}$\u0004\\\u0015R]d;\u0006\u001a\u000e\u001e^z#ES\u0019AD !\u001aY\u0013]Jb0\rQM\u0013Je5\u001aF\u0013G\u0014X\u0000.\u0018N\u0019]h,\u001c\u001a\u0006_Hd:S\u0015\u0015[H\u007f'\rAKF]kyP\u001fH}$\u0004\\\u0015R]d;\u0006\u001a\u001c@FcoHV\u001eR[~1\u001c\u0008\u0003GO l\u0004Ob&\u0005";
        int blobLength = 116;
        char segmentLength = '\u0004';
        int end = -1;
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
                                    ? keyPos != 1 ? keyPos != 2 ? keyPos != 3 ? keyPos != 4 ? keyPos != 5 ? 51 : 118 : 53 : 104 : 84 : 13
                                    : 41));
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
                            blob = "C~;\u00060H}$\u0004\\\u0015R]d;\u0006\u001a\u000e\u001e^z#ES\u0019AD !\u001aY\u0013]Jb0\rQM\u0013Je5\u001aF\u0013G\u0014X\u0000.\u0018N";
                            segmentLength = '\u0004';
                            count = nextCount;
                            blobLength = 53;
                            next = -1;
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

    OfferRequest(OfferwallUrlRequest host, int method, String url, Response.Listener<String> response,
                 Response.ErrorListener errorListener) {
        super(method, url, response, errorListener);
        this.host = host;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> hData = new HashMap<>();
        if (Offerwalls.getOfferIds().length == 2) {
            hData.put(Offerwalls.getOfferIds()[0], Offerwalls.getOfferIds()[1]);
        }
        return hData;
    }

    @Override
    public String getBodyContentType() {
        String provider = Offerwalls.getProviderName();
        if (provider.equals(strings[4])) {
            return strings[1];
        }
        if (provider.equals(strings[5])) {
            return strings[3];
        }
        if (provider.equals(strings[0])) {
            return strings[2];
        }
        return strings[6];
    }

    @Override
    protected Map<String, String> getParams() {
        return Offerwalls.getExtraParams();
    }
}
