// Stands in for the Tinsot device-id SDK (com.tinsot.TinsotSDK), which no registry serves: the host app
// has not integrated it, so asking for its id fails and the offer wall falls back to the GAID digest.
package com.tinsot;

public class TinsotSDK {

    public static String getRuId() {
        throw new IllegalStateException("Tinsot SDK is not integrated");
    }
}
