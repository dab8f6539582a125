/*
 * Builds query-string URLs for an SDK's init, track and user-conversion endpoints, and sends plain
 * GET and POST calls over HttpURLConnection. One shared instance holds the host settings (schema
 * flag, dev flag, dev prefix) and three optional sub IDs. Each builder reads that state when it is
 * called, so setters must run before the URL they should affect is built. Parameter values are
 * appended exactly as given. The static request helpers use none of this state.
 */
package com.veldavex.sdk;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OfferWallRequest {

    private static OfferWallRequest INSTANCE;

    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both passed the first check from each creating an instance.
     */
    public static OfferWallRequest getInstance() {
        if (INSTANCE == null) {
            synchronized (OfferWallRequest.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OfferWallRequest();
                }
            }
        }
        return INSTANCE;
    }


    // host/endpoint settings

    private boolean is_use_unsecured_schema = false;
    private Boolean isDev = false;

    public String dev_domain = "jp.dev.";

    /**
     * New settings apply only to URLs built afterwards, because buildDomain reads the fields on
     * each call.
     */
    public void set_request_settings(Boolean is_use_unsecured_schema, Boolean isDev) {
        this.is_use_unsecured_schema = is_use_unsecured_schema;
        this.isDev = isDev;
    }

    public void set_dev_domain(String domain) {
        this.dev_domain = domain;
    }

    private String buildDomain() {
        String schema_part = this.is_use_unsecured_schema ? "http://" : "https://";
        String dev_part = "";

        // dev hosts are always reached over plain http
        if (this.isDev) {
            schema_part = "http://";
            dev_part = this.dev_domain;
        }
        return schema_part + dev_part + "veldavex.com";
    }


    /**
     * Only buildInitUrl reads these. An empty value leaves its parameter out of the URL.
     */
    private String subid1 = "", subid2 = "", subid3 = "";

    public void set_sub_ids(String subid1, String subid2, String subid3) {
        this.subid1 = subid1;
        this.subid2 = subid2;
        this.subid3 = subid3;
    }

    // API/Request builders
    public String buildInitUrl(String app_id, String secret_key, String user_identifier) {
        String domain = buildDomain();
        String endpoint_url = domain + "/sdk/init/";

        // The type value here is "sdk", while the track URL uses "android_sdk".
        String result_url = endpoint_url + "?type=sdk";
        result_url += "&appid=" + app_id;
        result_url += "&secretkey=" + secret_key;
        result_url += "&user_id=" + user_identifier;
        result_url += "&platform=android";

        // sub_id1-3 optional
        if (!TextUtils.isEmpty(this.subid1))
            result_url += "&sub_id_1=" + this.subid1;
        // Each sub ID is checked on its own, so sub_id_2 can appear without sub_id_1.
        if (!TextUtils.isEmpty(this.subid2))
            result_url += "&sub_id_2=" + this.subid2;
        if (!TextUtils.isEmpty(this.subid3))
            result_url += "&sub_id_3=" + this.subid3;

        return result_url;
    }

    public String buildTrackUrl(String app_id, String secret_key, String user_identifier) {
        String domain = buildDomain();
        String endpoint_url = domain + "/sdk/track/";
        String result_url = endpoint_url + "?type=android_sdk";
        result_url += "&appid=" + app_id;
        result_url += "&secretkey=" + secret_key;
        result_url += "&user_id=" + user_identifier;
        // The URL ends with an empty offer_id, so callers append the offer id directly to the
        // returned string.
        result_url += "&offer_id=";

        return result_url;
    }

    public String buildUserConversions(String app_id, String secret_key, String user_identifier, String timestamp) {
        String domain = buildDomain();
        String endpoint_url = domain + "/sdk/get_user_conversions/";
        String result_url = endpoint_url + "?appid=" + app_id;
        result_url += "&secretkey=" + secret_key;
        result_url += "&user_id=" + user_identifier;
        // from_timestamp is added only when timestamp is non-null and non-empty.
        result_url += "&platform=android";

        // optional
        if (!TextUtils.isEmpty(timestamp))
            result_url += "&from_timestamp=" + timestamp;

        return result_url;
    }


    // requests
    protected static String callGetRequestURL(String url) throws Exception {
        URL obj = new URL(url);
        StringBuffer response = new StringBuffer();
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();
        con.setRequestMethod("GET");

        con.getRequestMethod();
        // HttpURLConnection throws IOException here for error status codes, and that exception
        // reaches the caller. Because readLine strips line terminators, the returned body is all
        // lines joined together.
        InputStream client = con.getInputStream();
        BufferedReader in = new BufferedReader(new InputStreamReader(client));
        String inputLine;


        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine);
        }

        client.close();
        in.close();

        con.disconnect();
        return response.toString();
    }

    protected static void callPostRequestURL(String httpURL) {
        try {

            HttpURLConnection httpconn = (HttpURLConnection) new URL(httpURL).openConnection();
            httpconn.setRequestMethod("POST");

            httpconn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            httpconn.setRequestProperty("Accept", "application/json");

            httpconn.setReadTimeout(10000);
            httpconn.setUseCaches(false);
            httpconn.setDoInput(true);
            httpconn.setDoOutput(true);
            OutputStream os = null;
            try {
                // If the output stream can't be opened, the connection is closed and nothing is
                // sent or read.
                os = httpconn.getOutputStream();
            } catch (Exception e) {
                httpconn.disconnect();
                return;
            }

            DataOutputStream dos = new DataOutputStream(os);
            // writeBytes keeps only the low byte of each char of this fixed body.
            dos.writeBytes("test");
            dos.flush();
            dos.close();

            InputStream client = httpconn.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(client));
            StringBuffer response = new StringBuffer();
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }

            in.close();
            //print result
            System.out.println(response.toString() + "\n");

            httpconn.disconnect();

        } catch (IOException e) {
        } catch (Exception e) {
            // IOException is caught above and the method declares no checked exceptions, so only
            // unchecked exceptions reach this rethrow and pass to the caller.
            throw e;
        }
    }
}
