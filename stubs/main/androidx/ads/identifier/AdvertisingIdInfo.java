/* Stand-in for androidx.ads:ads-identifier's AdvertisingIdInfo (not served here): the id only. */
package androidx.ads.identifier;

public abstract class AdvertisingIdInfo {
    public abstract String getId();
}
