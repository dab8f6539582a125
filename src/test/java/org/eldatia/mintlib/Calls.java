package org.eldatia.mintlib;

import java.util.ArrayList;
import java.util.HashMap;

import support.Idle;

/** An onResponse that keeps its first answer: "ok:"+text, "map"/"list" (kept in map/list), "low", or code+":"+message. */
class Calls extends onResponse {
    volatile String result;
    HashMap<String, String> map;
    ArrayList<HashMap<String, String>> list;

    String await() {
        Idle.until(() -> result != null);
        return result;
    }

    @Override
    public void onSuccess(String res) {
        result = "ok:" + res;
    }

    @Override
    public void onError(int code, String message) {
        result = code + ":" + message;
    }

    @Override
    public void onSuccessHashMap(HashMap<String, String> map) {
        this.map = map;
        result = "map";
    }

    @Override
    public void onSuccessListHashMap(ArrayList<HashMap<String, String>> list) {
        this.list = list;
        result = "list";
    }

    @Override
    public void onLowCredit() {
        result = "low";
    }
}
