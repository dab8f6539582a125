package org.eldatia.mintlib;

import org.json.JSONObject;

class JsonResponseHandler implements JsonCallback
{
    final CredRetryCallbackW wrapper;
    private static final String[] strings;
    // Decodes the obfuscated string table
    static
    {
        final String[] table = new String[2];
        int end = -1;
        int count = 0;
        char chunkLength = '\u0005';
        while (true)
        {
            final int start = end + 1;
            final char[] chars = "\u0005F\u000cr{\u0006\u0015]\u0004h}R".substring(start, start + chunkLength).toCharArray();
            int index = 0;
            do
            {
                final char key;
                switch (index % 7)
                {
                    case 0:
                        key = 'f';
                        break;
                    case 1:
                        key = ')';
                        break;
                    case 2:
                        key = 'e';
                        break;
                    case 3:
                        key = '\u001c';
                        break;
                    case 4:
                        key = '\b';
                        break;
                    case 5:
                        key = '!';
                        break;
                    default:
                        key = '\u0006';
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            while (chars.length > index);
            table[count++] = new String(chars).intern();
            end = start + chunkLength;
            if (end >= 12)
            {
                break;
            }
            chunkLength = "\u0005F\u000cr{\u0006\u0015]\u0004h}R".charAt(end);
        }
        strings = table;
    }
    JsonResponseHandler(final CredRetryCallbackW wrapper)
    {
        this.wrapper = wrapper;
    }
    @Override
    public void onError(final int status, final String message)
    {
        this.wrapper.listener.onError(status, message);
    }
    @Override
    public void onSuccess(final JSONObject response)
    {
        final int retry = GetAuth.retry;
        try
        {
            final int code = response.getInt(JsonResponseHandler.strings[1]);
            if (code == 10)
            {
                this.wrapper.listener.onLowCredit();
                if (retry == 0)
                {
                    return;
                }
            }
            this.wrapper.listener.onSuccess(response.getString(JsonResponseHandler.strings[0]));
        }
        catch (final Exception error)
        {
            try
            {
                throw error;
            }
            catch (final Exception caught)
            {
                this.wrapper.listener.onError(0, new StringBuilder().append(caught.getMessage()).toString());
            }
        }
    }
}
