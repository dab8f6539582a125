package org.eldatia.mintlib;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

final class UploadResponseHandler implements StatusCallback {
    private static final String[] strings;
    final HashMap extraParams;
    final String imageId;
    final String userId;
    final Context context;
    final ApiCallback errorCallback;

    static {
        // decodes the packed string table
        String[] decoded = new String[16];
        String packed = "t\u000b\u0011B\u0006s\u0001\u0009NLr\u0006p\u000b\u0009JBl\u0004f\u001b\rB\u0004t\u000b\u0011B\u000bq\n\u001cS\u000ciw~\r\u001cC\u0004|\u0003\u0010B\u0004g\u0011\u0018U\u0005s\u0017\u0019NL\u0003g\u0010\u0014\u0004q\n\u001cS\u0004~\u000b\u000eS\u0005{\u000f\u001c@F\u0009q\n\u001cS\u000cpna\u0016";
        int packedLength = 86;
        char partLength = '\u0004';
        int offset = -1;
        int count = 0;
        outer: while (true) {
            int start = offset + 1;
            String part = packed.substring(start, start + partLength);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int length = chars.length;
                int index = 0;
                int decodeNow;
                if (length <= 1) {
                    decodeNow = 1;
                } else {
                    decodeNow = 0;
                }
                while (true) {
                    if (decodeNow != 0) {
                        int pos = index;
                        while (true) {
                            char ch = chars[index];
                            int keyIndex = pos % 7;
                            chars[index] = (char) ((keyIndex != 0
                                    ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 7 : 28 : 35 : 39 : 125 : 98 : 18)
                                    ^ ch);
                            pos++;
                            if (length != 0) {
                                break;
                            }
                            index = length;
                        }
                        index = pos;
                        decodeNow = 0;
                        continue;
                    }
                    if (length <= index) {
                        String value = new String(chars).intern();
                        int end;
                        if (stage != 0) {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            offset = start + partLength;
                            if (offset < packedLength) {
                                partLength = packed.charAt(offset);
                                count = nextCount;
                                continue outer;
                            }
                            packed = "G\u000c\u000eRSlh`\u0016\u0018C\u0003qba\u0011\u001c@F<sk\u0012\u0018\u0004|\u0003\u0010B";
                            packedLength = 29;
                            partLength = '\u0018';
                            count = nextCount;
                            end = -1;
                        } else {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            end = start + partLength;
                            if (end >= packedLength) {
                                strings = decoded;
                                break outer;
                            }
                            partLength = packed.charAt(end);
                            count = nextCount;
                        }
                        start = end + 1;
                        part = packed.substring(start, start + partLength);
                        stage = 0;
                        break;
                    }
                    decodeNow = 1;
                }
            }
        }
    }

    UploadResponseHandler(HashMap extraParams, String imageId, String userId, Context context, ApiCallback errorCallback) {
        this.extraParams = extraParams;
        this.imageId = imageId;
        this.userId = userId;
        this.context = context;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onStatus(int status, String message) {
        if (status == 1) {
            if (extraParams == null) {
                HashMap extra = new HashMap();
                extra.put(strings[10], this.imageId);
                extra.put(strings[1], strings[11]);
                extra.put(strings[7], userId);
                AuthClient.sendJsonRequest(context, GetURL.baseUrl + strings[13], extra, GetAuth.cred(context), false, new ScoreListParser(this));
            } else {
                Map<String, Payload> v = new HashMap<>();
                ChatCall chatCall = new ChatCall(context);

                                    try {
                                        chatCall.setType(extraParams.get(strings[3]).toString());
                                        if (chatCall.getType().equals(strings[12])) {
                                            v.put(strings[0],new Payload(extraParams.get(strings[6]).toString(),chatCall.getFileDataFromBitmap((Bitmap) extraParams.get(strings[2]))));
                                        } else if (chatCall.getType().equals(strings[8])) {
                                            String uri = (String) extraParams.get(strings[9]);
                                            v.put(strings[4],new Payload(extraParams.get(strings[15]).toString(), chatCall.getFileDataFromAudio(uri)));
                                        } else {
                                            errorCallback.onError(-1,strings[14]);
                                            return;
                                        }
                                    } catch (Exception e) {
                                        errorCallback.onError(0,""+e.getMessage());
                                        return;
                                    }

                PostParamsRequest r = new PostParamsRequest(this, Request.Method.POST, GetURL.baseUrl + strings[5], GetAuth.cred(context), new ListResponseParser(this), new VolleyErrorListener(this),v);
                GetURL.queue(context).add(r);
            }
        } else {
            errorCallback.onError(status, message);
        }
    }
}
