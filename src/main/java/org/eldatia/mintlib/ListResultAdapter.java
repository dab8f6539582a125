/*
 * Forwards offer-list results to the OfferwallResponse's callback, reporting errors with status 0
 * because these errors carry no status.
 */
package org.eldatia.mintlib;

import java.util.ArrayList;
import java.util.HashMap;

class ListResultAdapter implements OfferCallback {
    final OfferwallResponse delegate;
    ListResultAdapter(final OfferwallResponse d) {delegate = d;}
    @Override public void onError(String e) { delegate.callback.onError(0,e); }
    @Override public void onSuccess(ArrayList<HashMap<String,String>> map) { delegate.callback.onSuccessListHashMap(map); }
}
