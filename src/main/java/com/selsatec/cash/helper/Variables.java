package com.selsatec.cash.helper;

import java.util.ArrayList;
import java.util.HashMap;

/** Lists kept between the tabs while the app runs, and the face check's state. */
public class Variables {
    public static boolean fTec;
    private static final HashMap<String, ArrayList<HashMap<String, String>>> arrays = new HashMap<>();

    public static ArrayList<HashMap<String, String>> getArrayHash(String key) {
        return arrays.get(key);
    }

    public static void setArrayHash(String key, ArrayList<HashMap<String, String>> list) {
        arrays.put(key, list);
    }
}
