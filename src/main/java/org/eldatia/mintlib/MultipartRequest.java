package org.eldatia.mintlib;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MultipartRequest extends Request<NetworkResponse> {

    private final Response.Listener<NetworkResponse> listener;
    private final Response.ErrorListener errorListener;
    private final Map<String, String> headers;

    private final String boundary;
    private final String lineEnd;
    private final String prefix;

    private static final String[] strings;

    // Decodes the string table at class load.
    static {
        String[] decoded = new String[12];
        String packed = "JZvjV[_$qqmCZX`Aqq]\u000f\u000boZjs\u001eQJ}T#>]TFl\u0008:\nhEq}_\\NgA5\u000eJZvjV[_$aanV\u000f\u000b\u001dd@tjZEJ{A7x\\GF$QyjR\u000eIf@vzRGR4\u0002$\u0018\r+\u000e8xZYNgTu{\u000e\u0017\u0002\u0004?\u0002$\u0018\u0002\u0004?&JZvjV[_$qqmCZX`Aqq]\u000f\u000boZjs\u001eQJ}T#>]TFl\u0008:";
        int limit = 159;
        int offset = -1;
        char chunkLength = '&';
        int count = 0;
        outer: while (true) {
            int start = offset + 1;
            String chunk = packed.substring(start, start + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                int decoding;
                if (length <= 1) {
                    decoding = 1;
                } else {
                    decoding = 0;
                }
                while (true) {
                    if (decoding != 0) {
                        int position = index;
                        while (true) {
                            char ch = chars[index];
                            int slot = position % 7;
                            int mask;
                            if (slot != 0) {
                                mask = 53;
                                if (slot != 1) {
                                    if (slot != 2) {
                                        if (slot != 3) {
                                            if (slot != 4) {
                                                if (slot != 5) {
                                                    mask = 43;
                                                }
                                            } else {
                                                mask = 51;
                                            }
                                        } else {
                                            mask = 30;
                                        }
                                    } else {
                                        mask = 24;
                                    }
                                }
                            } else {
                                mask = 9;
                            }
                            chars[index] = (char) (ch ^ mask);
                            position++;
                            if (length != 0) {
                                break;
                            }
                            index = length;
                        }
                        index = position;
                        decoding = 0;
                        continue;
                    }
                    if (length <= index) {
                        String value = new String(chars).intern();
                        int next;
                        if (pass != 0) {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            offset = start + chunkLength;
                            if (offset < limit) {
                                chunkLength = packed.charAt(offset);
                                count = nextCount;
                                continue outer;
                            }
                            packed = "H@lv\\GBsTlw\\[\u0018L[{qW\\En\u0015vqG\u0015X|EhqAANm\u000f8";
                            chunkLength = '\r';
                            next = -1;
                            count = nextCount;
                            limit = 38;
                        } else {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            next = start + chunkLength;
                            if (next >= limit) {
                                strings = decoded;
                                break outer;
                            }
                            chunkLength = packed.charAt(next);
                            count = nextCount;
                        }
                        start = next + 1;
                        chunk = packed.substring(start, start + chunkLength);
                        pass = 0;
                        break;
                    }
                    decoding = 1;
                }
            }
        }
    }

    public MultipartRequest(int method, String url, String token, Response.Listener<NetworkResponse> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        prefix = strings[4];
        lineEnd = strings[8];
        boundary = strings[1] + System.currentTimeMillis();

        this.listener = listener;
        this.errorListener = errorListener;
        headers = new HashMap<>();
        headers.put(strings[10], token);
    }

    private void writeTextPart(DataOutputStream outputStream, String name, String value) throws IOException {
        outputStream.writeBytes(prefix + boundary + lineEnd);
        outputStream.writeBytes(strings[0] + name + "\"" + lineEnd);
        outputStream.writeBytes(lineEnd);
        outputStream.writeBytes(value + lineEnd);
    }

    private void writeFileParts(DataOutputStream outputStream, Map<String, Payload> fileParams) throws IOException {
        boolean keepGoing = GetAuth.retryCount == 0;
        for(Map.Entry<String, Payload> entry : fileParams.entrySet()) {
            writeFilePart(outputStream, entry.getValue(), entry.getKey());
            if(!keepGoing) break;
        }
    }

    private void writeParams(DataOutputStream outputStream, Map<String, String> params, String encoding) throws IOException {
        boolean keepGoing = GetAuth.retryCount == 0;
        try {
            for(Map.Entry<String, String> entry : params.entrySet()) {
                writeTextPart(outputStream, entry.getKey(), entry.getValue());
                if(!keepGoing) break;
            }
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException(strings[11] + encoding, uee);
        }
    }

    private void writeFilePart(DataOutputStream outputStream, Payload media, String paramName) throws IOException {
        boolean keepGoing = GetAuth.retryCount == 0;
        outputStream.writeBytes(strings[7] + boundary + strings[6]);
        outputStream.writeBytes(strings[9] + paramName + strings[5]
                + media.getText() + "\"" + lineEnd);
        if (media.getName() != null && !media.getName().trim().isEmpty()) {
            outputStream.writeBytes(
                    strings[2] + media.getName() + lineEnd);
        }
        outputStream.writeBytes(lineEnd);

        ByteArrayInputStream fileInputStream = new ByteArrayInputStream(media.getData());
        int maxBufferSize = 1024 * 1024;
        int bytesAvailable = fileInputStream.available();

        int bufferSize = Math.min(bytesAvailable, maxBufferSize);
        byte[] buffer = new byte[bufferSize];
        int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

        while (bytesRead > 0) {
            outputStream.write(buffer, 0, bufferSize);
            bytesAvailable = fileInputStream.available();
            bufferSize = Math.min(bytesAvailable, maxBufferSize);
            bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            if(!keepGoing) break;
        }

        outputStream.writeBytes(lineEnd);
    }

    protected Map<String, Payload> getFileParams() {
        return null;
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {
            Map<String, String> params = getParams();
            if (params != null && params.size() > 0) {
                writeParams(dos, params, getParamsEncoding());
            }
            Map<String, Payload> data = getFileParams();
            if (data != null && data.size() > 0) {
                writeFileParts(dos, data);
            }
            dos.writeBytes(prefix + boundary + prefix + lineEnd);

            return bos.toByteArray();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return null;
    }

    @Override
    public String getBodyContentType() {
        return strings[3] + boundary;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(
                    response,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
