package org.eldatia.mintlib;

import android.content.Context;

final class DeviceCallback implements StatusCallback
{
    final Context context;
    final ApiCallback callback;
    private static final String endpoint;
    // Decodes the obfuscated string
    static
    {
        final char[] chars = "?+)\u0001\u0016\u007f:".toCharArray();
        final int length = chars.length;
        int index = 0;
        do
        {
            final char key;
            switch (index % 7)
            {
                case 0:
                    key = ']';
                    break;
                case 1:
                    key = 'J';
                    break;
                case 2:
                    key = 'E';
                    break;
                case 3:
                    key = '`';
                    break;
                case 4:
                    key = 'x';
                    break;
                case 5:
                    key = '\u001c';
                    break;
                default:
                    key = '_';
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (length > index);
        endpoint = new String(chars).intern();
    }
    DeviceCallback(final Context context, final ApiCallback callback)
    {
        this.context = context;
        this.callback = callback;
    }
    @Override
    public void onStatus(final int status, final String message)
    {
        final int retry = GetAuth.retry;
        if (status == 1)
        {
            AuthClient.sendRequest(context, GetURL.baseUrl + DeviceCallback.endpoint, GetAuth.cred(context), new UserInfoResultHandler(this));
            if (retry == 0)
            {
                return;
            }
        }
        callback.onError(status, message);
    }
}
