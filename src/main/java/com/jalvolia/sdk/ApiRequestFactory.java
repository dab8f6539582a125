/*
 * Builds OkHttp POST requests whose body is a Gson JSON rendering of a challenge object and whose
 * URL comes from the sessionToken argument. Header names, the shared-preferences file name and
 * error messages are rebuilt at run time, either by decode from slices of charTable or by
 * decodeChars with seedKey. The static initializer must call initTable before its first decode,
 * because both helpers read those two static fields. Decoding holds a lock on shared index state,
 * so concurrent callers take turns.
 */
package com.jalvolia.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import com.google.common.hash.Hashing;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

final class ApiRequestFactory implements ZoomEncryptStrings {
    /**
     * Media type for every request body, parsed in the static initializer from the first 31
     * characters of the table.
     */
    private static final MediaType settings;

    // Guard counters: guardEven always stays even and guardOdd always stays odd,
    // so the branches that test them never run.
    private static int guardEven;
    private static int guardOdd;

    // Rebuilds a string from a slice of the character table.
    private static void decode(boolean usesPrefix3, int[] intParams, String strParam, final Object[] result) {
        byte[] bytesParam;
        char[] decodedChars;

        if (strParam == null) {
            bytesParam = (byte[]) null;
        } else {
            try {
                bytesParam = strParam.getBytes("");
            } catch (UnsupportedEncodingException e) {
                throw rethrow(e);
            }
        }
        synchronized (DecodeState.lock) {
            int shift = intParams[0];
            int arrayLength = intParams[1];
            int offset = intParams[2];
            int prefix = intParams[3];
            char[] undecodedChars = charTable;
            char[] currentChars = new char[arrayLength];
            // Throws if shift plus length runs past the end of charTable.
            System.arraycopy(undecodedChars, shift, currentChars, 0, arrayLength);
            if (bytesParam != null) {
                char prevChar = 0;
                decodedChars = new char[arrayLength];
                DecodeState.index = 0;
                while (DecodeState.index < arrayLength) {
                    if (bytesParam[DecodeState.index] == 1) {
                        // Each output char is twice the input char, plus the bit, minus the
                        // previous output char, so every char depends on all the chars before it.
                        decodedChars[DecodeState.index] = (char) ((1 + (currentChars[DecodeState.index] << 1)) - prevChar);
                    } else {
                        decodedChars[DecodeState.index] = (char) ((currentChars[DecodeState.index] << 1) - prevChar);
                    }
                    prevChar = decodedChars[DecodeState.index];
                    DecodeState.index++;
                }
                currentChars = decodedChars;
            }
            if (prefix > 0) {
                decodedChars = new char[arrayLength];
                System.arraycopy(currentChars, 0, decodedChars, 0, arrayLength);
                int prefix2 = arrayLength - prefix;
                // Rotates left by prefix: for "abcde" with prefix 2, prefix2 is 3, "ab" lands at
                // index 3 and "cde" at index 0, which gives "cdeab".
                System.arraycopy(decodedChars, 0, currentChars, prefix2, prefix);
                System.arraycopy(decodedChars, prefix, currentChars, 0, prefix2);
            }
            if (usesPrefix3) {
                decodedChars = new char[arrayLength];
                DecodeState.index = 0;
                while (DecodeState.index < arrayLength) {
                    // Reads from the far end, so "abc" becomes "cba".
                    decodedChars[DecodeState.index] = currentChars[(arrayLength - DecodeState.index) - 1];
                    DecodeState.index++;
                }
                currentChars = decodedChars;
            }
            if (offset > 0) {
                int keyToSubtract = intParams[2];
                DecodeState.index = 0;
                while (DecodeState.index < arrayLength) {
                    currentChars[DecodeState.index] = (char) (currentChars[DecodeState.index] - keyToSubtract);
                    DecodeState.index++;
                }
            }
            result[0] = new String(currentChars);
        }
    }

    // Decrypts a string with the seed key; the first four chars are the key block.
    private static void decodeChars(String encodedStr, int key, Object[] out) {
        // Starting at index 4, each char is XORed with one of the first four chars (index mod 4)
        // and with (index - 4) * seedKey, cut to its low 16 bits. At index 6, for example, it uses
        // chars[2] and 2 * seedKey. The four key chars are dropped from the result.
        char[] chars = encodedStr != null ? encodedStr.toCharArray() : (char[]) null;
        synchronized (CipherState.lock) {
            char[] chars2decrypt = CipherState.prepare(seedKey, chars, key);
            CipherState.index = 4;
            while (CipherState.index < chars2decrypt.length) {
                CipherState.step = CipherState.index - 4;
                chars2decrypt[CipherState.index] = (char) (chars2decrypt[CipherState.index] ^ chars2decrypt[CipherState.index % 4] ^ CipherState.step * seedKey);
                CipherState.index++;
            }
            out[0] = new String(chars2decrypt, 4, chars2decrypt.length - 4);
        }
    }

    /**
     * XOR key used by decodeChars, set by initTable.
     */
    private static long seedKey;

    /**
     * Checked exception whose message is always one of the table-derived strings.
     */
    final static class DecodeException extends Exception {
        DecodeException(String message) {
            super(message);
        }
    }

    /**
     * Source text for every decode call; it is null until initTable runs.
     */
    private static char[] charTable;

    /**
     * Must run before any decode or decodeChars call. Calling it again sets the same values.
     */
    static void initTable() {
        charTable = "application/json; charset=utf-8yeK-eciveD-XtnegA-eciveD-XdiordnajalvoliaLiveness SDK is not initialized:ailovlajCould not sign the request".toCharArray();
        seedKey = -13998158623950592L;
    }

    static {
        guardOdd = 1;
        initTable();
        int[] iPrefix2 = {0, 31, 0, 0};
        Object[] out = new Object[1];
        decode(false, iPrefix2, null, out);
        settings = MediaType.parse(((String) out[0]).intern());
        int i = guardEven + 119;
        guardOdd = i % 128;
        if (i % 2 == 0) {
            int trap = 29 / 0;
        }
    }

    static Request create(Context ctx, String sessionToken, Object challenge) throws DecodeException {
        String params = new GsonBuilder().disableHtmlEscaping().create().toJson(challenge);
        RequestBody body = RequestBody.create(settings, params);
        Request request = createBuilder(ctx, sessionToken).post(body).build();
        int i = guardEven + 47;
        guardOdd = i % 128;
        return request;
    }

    static Request.Builder createBuilder(Context ctx, String sessionToken) throws DecodeException {
        int i = guardOdd + 59;
        guardEven = i % 128;
        if (i % 2 != 0) {
            configureBuilder(ctx, sessionToken, Boolean.TRUE);
            ((ApiRequestFactory) null).superHashCode();
            throw null;
        }
        return configureBuilder(ctx, sessionToken, Boolean.TRUE);
    }

    /**
     * Sets four headers, adds a fifth when the stored preference value is non-empty, and adds a
     * sixth when b is true. With b true, a missing SdkConfig.key or any failure while hashing ends
     * in DecodeException.
     */
    static Request.Builder configureBuilder(Context ctx, String sessionToken, Boolean b) throws DecodeException {
        // OkHttp rejects a sessionToken that is not a valid http or https URL with
        // IllegalArgumentException.
        Request.Builder code = new Request.Builder().url(sessionToken);
        int n = 0;
        int[] iAarray = {31, 12, 0, 0};
        Object[] objArr = new Object[1];
        decode(true, iAarray, null, objArr);
        final String urlPsString = ((String) objArr[0]).intern();
        code = code.header(urlPsString, SdkValues.clientValue);
        int leftMargin = ViewConfiguration.getEdgeSlop() >> 16;
        objArr = new Object[1];
        decodeChars("jalv2\ub94c\u7239\u2b05\ue40f\u9d13\u5641\u0f37\uc80d\u8104\u3a02\uf302", leftMargin, objArr);
        final String vizLabel = ((String) objArr[0]).intern();
        code = code.header(vizLabel, SdkConfig.derive(SdkValues.clientValue));
        iAarray = new int[]{43, 14, 0, 0};
        objArr = new Object[1];
        decode(true, iAarray, null, objArr);
        code = code.header(((String) objArr[0]).intern(), SdkConfig.derive(SdkValues.clientValue));
        // TextUtils.indexOf of an empty string in an empty string is 0, so the key passed here is
        // 0.
        int num = TextUtils.indexOf("", "", 0);
        objArr = new Object[1];
        decodeChars("jalv2\ub94c\u723c\u2b1a\ue40b\u9d15\u560a\u0f19\uc818\u810c", num, objArr);
        final String vizText = ((String) objArr[0]).intern();
        iAarray = new int[]{57, 7, 0, 0};
        objArr = new Object[1];
        decode(true, iAarray, null, objArr);
        code = code.header(vizText, ((String) objArr[0]).intern());
        iAarray = new int[]{64, 8, 0, 0};
        objArr = new Object[1];
        decode(false, iAarray, null, objArr);
        // Mode 0 opens a private preferences file.
        final SharedPreferences sharedPreferences = ctx.getSharedPreferences(((String) objArr[0]).intern(), 0);
        int fadingEdge = ViewConfiguration.getFadingEdgeLength() >> 16;
        objArr = new Object[1];
        decodeChars("jalv\u0019\ub904\u721e\u2b00\ue40f\u9d13\u5633\u0f02\uc805\u810a\u3a09\uf318", fadingEdge, objArr);
        // A missing key yields "", which skips the optional header below.
        final String aud = sharedPreferences.getString(((String) objArr[0]).intern(), "");
        if (!aud.equals("")) {
            int statusKeyRepeat = ViewConfiguration.getKeyRepeatTimeout() >> 16;
            objArr = new Object[1];
            decodeChars("jalv2\ub94c\u723f\u2b13\ue418\u9d17\u5609\u0f04\uc847\u8135\u3a03\uf31d\uac0f\u650f", statusKeyRepeat, objArr);
            // Builder.header changes the builder in place, so ignoring its return value is
            // harmless.
            code.header(((String) objArr[0]).intern(), aud);
            int i4 = guardOdd + 89;
            guardEven = i4 % 128;
        }
        if (b) {
            if (SdkConfig.key == null) {
                iAarray = new int[]{72, 31, 0, 0};
                objArr = new Object[1];
                decode(false, iAarray, null, objArr);
                throw new DecodeException(((String) objArr[0]).intern());
            }
            try {
                StringBuilder sb = new StringBuilder();
                iAarray = new int[]{103, 9, 0, 0};
                Object[] objArr2 = new Object[1];
                decode(true, iAarray, null, objArr2);
                final String aud2 = SdkConfig.key;
                // The signature is a lowercase SHA-256 hex digest of a table-derived prefix
                // followed by SdkConfig.key, hashed as UTF-8 bytes.
                String strHash = Hashing.sha256().hashString(sb.append(((String) objArr2[0]).intern()).append(aud2).toString(), StandardCharsets.UTF_8).toString().toLowerCase();
                float complexToFloat = TypedValue.complexToFloat(0);
                // complexToFloat(0) is 0.0, so sign, and therefore the decodeChars key, is 0.
                int sign = complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1;
                objArr = new Object[1];
                decodeChars("jalv2\ub94c\u7227\u2b13\ue413\u9d4c\u5624\u0f17\uc819\u8109", sign, objArr);
                code.header(((String) objArr[0]).intern(), strHash);
            } catch (Exception e) {
                iAarray = new int[]{112, 26, 0, 0};
                objArr = new Object[1];
                decode(false, iAarray, null, objArr);
                final String errorString = ((String) objArr[0]).intern();
                throw new DecodeException(errorString);
            }
        }
        int i3 = guardEven + 121;
        guardOdd = i3 % 128;
        if ((i3 % 2 == 0 ? 1 : n) == 1) {
            throw null;
        }
        return code;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }

}
