/*
 * Process-wide entry point: a lazily created singleton holds the credentials, sub ids, schema and
 * dev flags, and the listener. showOfferWall and getUserWallCredits copy these settings into the
 * OfferWallRequest singleton, build a URL, and run a GET on a new thread. The JSON reply either
 * launches MainActivity with the wall URL and credentials as extras, or is passed to the listener
 * through offerWallCallback. setConfig must come before showOfferWall, which otherwise reports
 * INIT_FAIL. Listener calls from the request paths run on those background threads.
 */
package com.veldavex.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * This is the clients class
 */
@SuppressLint("StaticFieldLeak")
public class OfferWall {

    /**
     * Field named like the class, holding the singleton. getInstance is synchronized so concurrent
     * first calls still create one instance.
     */
    private static OfferWall OfferWall;
    private String appId, secretKey, userId, subid1, subid2, subid3;
    private Boolean isDev = false;
    private boolean is_use_unsecured_schema = false;
    private String finalResponse;
    private OfferWallListener mOfferwallListener;

    public static synchronized OfferWall getInstance() {
        if (OfferWall == null) {
            OfferWall = new OfferWall();
        }

        return OfferWall;
    }

    /**
     * True only when appId, secretKey and userId are all non-null; empty strings count as set.
     */
    public boolean isInitialized() {
        if (this.appId != null && this.secretKey != null && this.userId != null) {
            return true;
        } else {
            return false;
        }
    }

    // Set Config
    public OfferWall setConfig(String appId, String secretKey, String userId, String subid1,
            String subid2, String subid3) {
        // Each setConfig overload overwrites all six values and nulls any sub id it does not take,
        // so a shorter call clears sub ids set earlier. Returning this allows chaining.
        this.appId = appId;
        this.secretKey = secretKey;
        this.userId = userId;
        this.subid1 = subid1;
        this.subid2 = subid2;
        this.subid3 = subid3;
        return this;
    }

    // Set Config
    public OfferWall setConfig(String appId, String secretKey, String userId, String subid1, String subid2) {
        this.appId = appId;
        this.secretKey = secretKey;
        this.userId = userId;
        this.subid1 = subid1;
        this.subid2 = subid2;
        this.subid3 = null;

        return this;
    }

    // Set Config
    public OfferWall setConfig(String appId, String secretKey, String userId, String subid1) {
        this.appId = appId;
        this.secretKey = secretKey;
        this.userId = userId;
        this.subid1 = subid1;
        this.subid2 = null;
        this.subid3 = null;

        return this;
    }

    // Set Config
    public OfferWall setConfig(String appId, String secretKey, String userId) {
        this.appId = appId;
        this.secretKey = secretKey;
        this.userId = userId;
        this.subid1 = null;
        this.subid2 = null;
        this.subid3 = null;

        return this;
    }

    // This is Unsecured OfferWall
    public void useHttpSchema(Boolean flag) {
        // Read when showOfferWall or getUserWallCredits runs. It is also passed to MainActivity,
        // which rewrites https to http.
        this.is_use_unsecured_schema = flag;
    }

    public void useForDevelopment(Boolean flag) {
        this.isDev = flag;
    }

    public void setDevDomain(String url) {
        OfferWallRequest.getInstance().set_dev_domain(url);
    }

    public void showOfferWall(final Activity mActivity) throws Exception {
        if (mActivity == null) {
            offerWallCallback("INIT_FAIL", "Error: NULL Activity or Context");
            return;
        }

        if (!getInstance().isInitialized()) {
            offerWallCallback("INIT_FAIL", "OfferWall SDK not initialized");
            return;
        }

        OfferWallRequest ot_request = OfferWallRequest.getInstance();
        // Flags and sub ids are copied into the shared OfferWallRequest on every call, so changes
        // take effect on the next request.
        ot_request.set_request_settings(this.is_use_unsecured_schema, this.isDev);
        ot_request.set_sub_ids(this.subid1, this.subid2, this.subid3);

        final String url = ot_request.buildInitUrl(this.appId, this.secretKey, this.userId);
        // Copied to a final local so the background thread can read it.
        final Boolean use_http = this.is_use_unsecured_schema;

        // The outer catch covers only creating and starting the thread; errors during the request
        // are caught inside run.
        try {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // Any exception in the GET or the JSON parsing, including a missing
                        // "response" key, becomes INIT_FAIL.
                        String jsonResponse = OfferWallRequest.callGetRequestURL(url);
                        if (!TextUtils.isEmpty(jsonResponse)) {
                            JSONObject mJson_response = new JSONObject(jsonResponse);

                            if (mJson_response.toString().isEmpty()) {
                                offerWallCallback("INIT_FAIL",
                                        "Invalid JSON response");
                            } else {
                                // Expects the URL in the "response" field. An empty value gives
                                // one INIT_FAIL: isValidUrl("") is false and the else-if is
                                // skipped. A value like "abc" is not a valid URL and not empty, so
                                // it also gives INIT_FAIL.
                                String mUrl = mJson_response.getString("response");
                                if (mUrl.isEmpty())
                                    offerWallCallback("INIT_FAIL",
                                            "The request did not succeed, unable to parse the response");
                                boolean is_valid_url = URLUtil.isValidUrl(mUrl);
                                if (is_valid_url) {
                                    Intent intent = new Intent(mActivity, MainActivity.class);
                                    intent.putExtra("ot_url", mUrl);
                                    intent.putExtra("is_http", use_http);
                                    // Credentials travel as extras so MainActivity can build the
                                    // click-tracking URL.
                                    intent.putExtra("app_id", appId);
                                    intent.putExtra("secret_key", secretKey);
                                    intent.putExtra("user_id", userId);
                                    ContextCompat.startActivity(mActivity, intent, new Bundle());
                                } else if (!mUrl.isEmpty()) {
                                    offerWallCallback("INIT_FAIL",
                                            "The request did not succeed, unable to parse the response");
                                }
                            }
                        } else {
                            offerWallCallback("INIT_FAIL",
                                        "Sorry, something went wrong, please try again later");
                        }
                    } catch (Exception mException) {
                        offerWallCallback("INIT_FAIL",
                                        "There was an error while accessing the server. Please try again.");
                    }
                }
            }).start();
        } catch (Exception e) {
            offerWallCallback("INIT_FAIL",
                    "Connection failed. There was an error connecting to our servers.");
        }

    }

    // Get User Credits
    public void getUserWallCredits() {
        // -1 means no date filter.
        getUserWallCredits(-1);
    }

    /**
     * A date later than the current time reports USER_CONVERSIONS_ERROR and sends no request.
     * Otherwise the value goes into the URL as its decimal string, e.g. 0 becomes "0".
     */
    public void getUserWallCredits(long date) {
        OfferWallRequest ot_request = OfferWallRequest.getInstance();
        ot_request.set_request_settings(this.is_use_unsecured_schema, this.isDev);
        ot_request.set_sub_ids(this.subid1, this.subid2, this.subid3);

        String url;

        // set null for no date
        if (date != -1) {
            if (!validateDate(date)) {
                offerWallCallback("USER_CONVERSIONS_ERROR", "Invalid Date! Date format should be yyyy-MM-dd");
            } else {
                url = ot_request.buildUserConversions(this.appId, this.secretKey, this.userId, String.valueOf(date));
                request_GetUserWallCredits(ot_request, url);
            }

        } else {
            url = ot_request.buildUserConversions(this.appId, this.secretKey, this.userId, null);
            request_GetUserWallCredits(ot_request, url);
        }
    }

    /**
     * Runs the GET on a new thread. The "response" array is turned into a string here and parsed
     * again in offerWallCallback. Each failure point appends its own suffix to the message so the
     * listener can tell them apart.
     */
    private void request_GetUserWallCredits(OfferWallRequest ot_request, String url) {
        final String url_ = url;
        try {
            // run in background
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String jsonResponse = OfferWallRequest.callGetRequestURL(url_);
                        if (!TextUtils.isEmpty(jsonResponse)) {
                            JSONObject mJson_response = new JSONObject(jsonResponse);

                            if (mJson_response.toString().isEmpty()) {
                                // INFO: handle api success - error response
                                offerWallCallback("USER_CONVERSIONS_ERROR", "Invalid Response. Response is empty." + "0x1a");
                            } else {
                                // INFO: handle api success - parse response
                                JSONArray jArray = mJson_response.getJSONArray("response");
                                offerWallCallback("USER_CONVERSIONS", jArray.toString());
                            }

                        } else {
                            // INFO: handle api error - connection error
                            offerWallCallback("USER_CONVERSIONS_ERROR", "Invalid Response. Response is empty." + "0x1b");
                        }
                    } catch (Exception e) {
                        // INFO: handle api error - response parsing error

                        offerWallCallback("USER_CONVERSIONS_ERROR", "Invalid Response. Response is empty." + "0x1c");
                    }

                }
            }).start();
        } catch (Exception e) {
            offerWallCallback("USER_CONVERSIONS_ERROR", "Invalid Response. Response is empty." + "0x1d");
        }
    }

    // Validates input date
    public static boolean validateDate(final long date) {
        // Accepts any millisecond value up to now, negatives included. The caller treats -1 as no
        // date before this check is reached.
        return date <= System.currentTimeMillis();
    }

    // Gets OfferWallListener
    public OfferWallListener getOfferWallListener() {
        return mOfferwallListener;
    }

    // Sets OfferWallListener
    public void setOfferWallListener(OfferWallListener listener) {
        // MainActivity copies the listener when it is created, so the listener should be set
        // before showOfferWall.
        mOfferwallListener = listener;
    }

    protected void offerWallCallback(String status) {
        offerWallCallback(status, 0, 0, null);
    }

    protected void offerWallCallback(String status, String message) {
        offerWallCallback(status, 0, 0, message);
    }

    /**
     * Form used to send credit amounts with AD_CREDITED.
     */
    protected void offerWallCallback(String status, double currency, double creditsClosed) {
        offerWallCallback(status, currency, creditsClosed, null);
    }

    /**
     * Runs on the calling thread, which is a worker thread for the request paths, so listeners
     * that update views need to switch to the main thread. Unknown statuses are ignored, and this
     * dispatcher has no MCR_FILE_UPLOAD_ERROR case.
     */
    private void offerWallCallback(String status, double currency, double creditsClosed, String message) {
        if (mOfferwallListener == null) {
            return;
        }
        switch (status) {
            case "INIT_SUCCESS":
                mOfferwallListener.onOfferWallInitSuccess();
                break;
            case "INIT_FAIL":
                mOfferwallListener.onOfferWallInitFail(message);
                break;
            case "OFFER_CLICKED":
                mOfferwallListener.onOfferWallOfferClicked(message);
                break;
            case "OPENED":
                mOfferwallListener.onOfferWallOpened();
                break;
            case "AD_CREDITED":
                mOfferwallListener.onOfferWallCredited((double) currency, (double) creditsClosed);
                break;
            case "CLOSED":
                mOfferwallListener.onOfferWallClosed();
                break;
            case "LOAD_FAIL":
                mOfferwallListener.onOfferLoadFail(message);
                break;
            case "USER_CONVERSIONS_ERROR":
                mOfferwallListener.onOfferWallGetUserCreditsError(message);
                break;
            case "USER_CONVERSIONS":
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(message);
                    mOfferwallListener.onOfferWallGetUserCredits(jsonArray);
                } catch (Exception exception) {
                    mOfferwallListener.onOfferWallGetUserCreditsError("Error on Getting User Conversions. Please try again later.");
                }
                break;
            default:
                // do nothing
        }
    }
}
