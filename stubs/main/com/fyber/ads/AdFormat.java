/* Stand-in for Fyber's SDK (not served): the ad formats, see com.fyber.Fyber. */
package com.fyber.ads;

public enum AdFormat {
    OFFER_WALL
}
