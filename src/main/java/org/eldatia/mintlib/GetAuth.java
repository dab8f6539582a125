package org.eldatia.mintlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import org.eldatia.mintlib.sensor.AccelerometerSampler;
import org.eldatia.mintlib.sensor.GyroscopeSampler;
import org.eldatia.mintlib.sensor.SensorChain;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * The session: sign-in, the auth header value and the signed-in user.
 */
public class GetAuth {
    static int retryCount = 0;
    static int flowFlag = 0;
    static int retry = 0;

    /** Signs in: posts params (e.g. "uid") to the login path and keeps the session; spf holds the user's prefs. */
    public static void login(Context context, SharedPreferences spf, HashMap<String, String> params, onResponse callback) {
        GetURL.check(context, new AuthRequestHandler(context, params, spf, callback, spf.getString("token", null)));
    }

    /** The session token sent in the auth header; null when not signed in. */
    public static String cred(Context context) {
        return GetNet.getValue("token");
    }

    /** The signed-in user's id. */
    public static String user(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("user", null);
    }

    static byte[] bitmapToPng(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static void balance(Context context, SharedPreferences spf, onResponse callback) {
        GetURL.ensureSession(context, new DeviceCallback(context, callback));
    }

    /** Registers the device (params: "uid", as at sign-in) for a pass that the next sign-in sends; answers "Credentials saved". */
    public static void register(Context context, HashMap<String, String> params, ApiCallback callback) {
        GetURL.check(context, new ParamsRequest(context, params, callback));
    }

    /** The user's account: id, name, email, phone, country, avatar, coins, level, joined. */
    public static void account(Context context, ApiCallback callback) {
        GetURL.ensureSession(context, new AuthRetryCallback(context, callback));
    }

    /** The user's profile: name, email, phone, country, avatar, code (the referral code). */
    public static void profile(Context context, ApiCallback callback) {
        GetURL.ensureSession(context, new CredentialedRequestFallback(context, callback));
    }

    /** Another user's public info by user id: id, name, avatar, country, level, coins, joined, rank. */
    public static void userInfo(Context context, String id, ApiCallback callback) {
        GetURL.ensureSession(context, new CredentialedRequestHandler(context, id, callback));
    }

    /** The user's referrals: first {code, total}, then one {name, coins, date} each. */
    public static void referrals(Context context, ApiCallback callback) {
        GetURL.ensureSession(context, new AuthErrorHandler(context, callback));
    }

    /** The app's current version and its download url (no sign-in needed). */
    public static void version(Context context, ApiCallback callback) {
        GetURL.check(context, new PlainRequestCallback(context, callback));
    }

    /** Fetches the user's account and pin for the service name and keeps them (stored "user" and "pin"); answers "Updated". */
    public static void accountConfig(Context context, String name, ApiCallback callback) {
        GetURL.ensureSession(context, new ConfigResultCallback(context, name, callback));
    }

    /** Uploads the bitmap as the user's avatar (a PNG named label); answers its url. */
    public static void uploadAvatar(Context context, String label, Bitmap image, ApiCallback callback) {
        GetURL.ensureSession(context, new ImageUploadCallback(context, callback, label, image));
    }

    /** Posts message to the chat (type "image" with name and bitmap, or "audio" with name and uri) and answers the chat's
     *  messages; a null message only lists them. */
    public static void chat(Context context, String chat, String user, HashMap<String, Object> message, ApiCallback callback) {
        GetURL.ensureSession(context, new UploadResponseHandler(message, chat, user, context, callback));
    }

    /** The credit claims "bk", "em" and "w": onLowCredit when the balance is short, else the status ("bk", "em") or the new balance ("w"). */
    public static void claimBk(Context context, ApiCallback callback) {
        GetURL.ensureSession(context, new CredRetryCallbackBk(context, callback));
    }

    public static void claimEm(Context context, ApiCallback callback) {
        GetURL.ensureSession(context, new CredRetryCallbackEm(context, callback));
    }

    public static void claimW(Context context, ApiCallback callback) {
        GetURL.ensureSession(context, new CredRetryCallbackW(context, callback));
    }

    /** The user's location: country (its name), code, city, region, currency, zone. */
    public static void country(Context context, ApiCallback callback) {
        GetURL.ensureSession(context, new ContextRetryCallback(context, callback));
    }

    /** A promo code's details for the user: id, type, coins, date, code ("1": already redeemed). */
    public static void codeInfo(Context context, String code, ApiCallback callback) {
        GetURL.ensureSession(context, new TokenRetryCallback(context, code, callback));
    }

    /** Redeems a promo code (signed with the user's secret); answers the server's message. */
    public static void redeemCode(Context context, String code, ApiCallback callback) {
        GetURL.ensureSession(context, new SignedRequestCallback(context, code, callback));
    }

    /** Checks in with the referrer's code (ref); answers the local check-in time. */
    public static void checkin(Context context, String ref, ApiCallback callback) {
        GetURL.ensureSession(context, new ErrorRetryListener(ref, context, callback));
    }

    /** The user's earnings: {title, coins, date} each, newest first. */
    public static void earnings(Context context, ApiCallback callback) {
        GetURL.ensureSession(context, new CredentialFetcher(context, callback));
    }

    /** The user's activity: first {balance, today (coins earned today)}, then {title, coins, time} each. */
    public static void activity(Context context, ApiCallback callback) {
        GetURL.ensureSession(context, new SessionRetryHandler(context, callback));
    }

    /** The named user's stats: rank (place by balance) and balance. */
    public static void stats(Context context, String name, ApiCallback callback) {
        GetURL.ensureSession(context, new NamedRequestCallback(context, name, callback));
    }

    /** The motion check: passes ("device ok") when the device's motion sensors read it lying still, else onError(0, ""). */
    public static void deviceCheck(Context context, ApiCallback callback) {
        new SensorChain(AccelerometerSampler.builder().build(), GyroscopeSampler.builder().build()).start(context,
                new ResultAdapter((status, message) -> { if (status == 1) callback.onSuccess(message); else callback.onError(status, message); }));
    }
}
