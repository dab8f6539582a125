package org.eldatia.mintlib;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Callback for library requests, covering string, map and list results as well as
 * finish and low-credit events.
 */
public interface ApiCallback {
    void onError(int i, String str);

    void onFinish(String tid);

    void onLowCredit();

    void onSuccess(String str);

    void onSuccessHashListHashMap(HashMap<String, ArrayList<HashMap<String, String>>> map);

    void onSuccessHashMap(HashMap<String, String> map);

    void onSuccessListHashMap(ArrayList<HashMap<String, String>> list);
}
