package org.eldatia.mintlib;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The custom (premium) offers: the last list fetched and the request for it.
 */
public class Customoffers {
    private static ArrayList<HashMap<String, String>> offerList = new ArrayList<>();

    public static ArrayList<HashMap<String, String>> getOfferList() {
        return offerList;
    }

    static void setOfferList(ArrayList<HashMap<String, String>> list) {
        offerList = list;
    }

    public static void getCustomOffers(Context context, onResponse callback) {
        GetURL.ensureSession(context, new OfferCallbacks(context, callback));
    }

    /** Every custom offer's name and url, done or not. */
    public static void offerLinks(Context context, ApiCallback callback) {
        GetURL.ensureSession(context, new TokenRequest(context, callback));
    }

    /** The promotion: "title@_@ends", then its offers (id, name, image, coins). */
    public static void promo(Context context, ApiCallback callback) {
        GetURL.ensureSession(context, new AuthRefreshCallback(context, callback));
    }

    /** The apps to install in the session's country, with their state (installed ones: their status). */
    public static void apps(Context context, ApiCallback callback) {
        GetURL.ensureSession(context, new LoginRetryCallback(context, callback));
    }
}
