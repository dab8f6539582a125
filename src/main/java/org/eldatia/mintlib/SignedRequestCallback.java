package org.eldatia.mintlib;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.HashMap;

final class SignedRequestCallback implements StatusCallback
{
    final Context context;
    final String token;
    final ApiCallback callback;
    private static final String[] strings;
    // Decodes the obfuscated string table
    static
    {
        final String[] table = new String[3];
        int end = -1;
        int count = 0;
        char chunkLength = '\u0006';
        while (true)
        {
            final int start = end + 1;
            final char[] chars = "`\u0002?pX\u0018\u0004p\u00088g\u0007p\u0008)lI\u001e\u0012".substring(start, start + chunkLength).toCharArray();
            int index = 0;
            do
            {
                final char key;
                switch (index % 7)
                {
                    case 0:
                        key = '\u0013';
                        break;
                    case 1:
                        key = 'g';
                        break;
                    case 2:
                        key = '\\';
                        break;
                    case 3:
                        key = '\u0002';
                        break;
                    case 4:
                        key = '=';
                        break;
                    case 5:
                        key = 'l';
                        break;
                    default:
                        key = 'k';
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            while (chars.length > index);
            table[count++] = new String(chars).intern();
            end = start + chunkLength;
            if (end >= 19)
            {
                break;
            }
            chunkLength = "`\u0002?pX\u0018\u0004p\u00088g\u0007p\u0008)lI\u001e\u0012".charAt(end);
        }
        strings = table;
    }
    SignedRequestCallback(final Context context, final String token, final ApiCallback callback)
    {
        this.context = context;
        this.token = token;
        this.callback = callback;
    }
    @Override
    public void onStatus(final int status, final String message)
    {
        final int retry = GetAuth.retry;
        if (status == 1)
        {
            final String value = GetNet.getValue(SignedRequestCallback.strings[2]);
            final String stored = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(SignedRequestCallback.strings[0], null);
            final HashMap params = new HashMap();
            params.put("data", Crypto.encodeWithChecksum(stored, this.token + ":" + value + ":" + GetNet.serverTime(context) / 1000L + ":" + GetAuth.user(context), false));
            AuthClient.sendJsonRequest(context, GetURL.baseUrl + SignedRequestCallback.strings[1], params, GetAuth.cred(context), false, new KeyCallback(this));
            if (retry == 0)
            {
                return;
            }
        }
        this.callback.onError(status, message);
    }
}
