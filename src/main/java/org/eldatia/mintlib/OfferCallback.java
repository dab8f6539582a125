package org.eldatia.mintlib;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Callback of an API offer wall's listing.
 */
interface OfferCallback {
    void onSuccess(ArrayList<HashMap<String, String>> list);

    void onError(String message);
}
