/*
 * Stand-in for androidx.ads:ads-identifier's AdvertisingIdClient (not served here). No advertising id provider is
 * installed on this machine, so the lookup fails as the library's does then; callers fall back to their own id.
 */
package androidx.ads.identifier;

import android.content.Context;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;

public class AdvertisingIdClient {
    public static ListenableFuture<AdvertisingIdInfo> getAdvertisingIdInfo(Context context) {
        return Futures.immediateFailedFuture(new IOException("No advertising id provider"));
    }
}
