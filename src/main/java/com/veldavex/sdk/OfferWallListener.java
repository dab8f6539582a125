/*
 * Callbacks an app implements to receive offer wall events; OfferWall and MainActivity call them
 * by mapping status strings, some from background threads.
 */
package com.veldavex.sdk;

import org.json.JSONArray;

public interface OfferWallListener {
    void onOfferWallInitSuccess();

    void onOfferWallInitFail(String error);

    void onOfferWallOpened();

    void onOfferWallClosed();

    void onOfferWallOfferClicked(String offerid);

    void onOfferWallCredited(double credits, double total_credits);

    void onOfferWallMissingCreditsError();

    void onOfferLoadFail(String error);

    void onOfferWallGetUserCreditsError(String error);

    void onOfferWallGetUserCredits(JSONArray conversions);
}
