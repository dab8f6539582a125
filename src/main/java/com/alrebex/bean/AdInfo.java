package com.alrebex.bean;

/**
 * What a click needs to know about the ad: implemented by cache OfferBase (as an object with getters) and by
 * click2 InteractiveClickHandler's wrapper; read as properties (adInfo.clickJumpType, .uniqueId) from Kotlin.
 */
public interface AdInfo {

    String getUniqueId();

    String getOfferId();

    int getClickJumpType();

    int getOfferType();

    boolean isWebviewSpider();

    String getClickJumpUrl();

    String getPackageName();
}
