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
}
