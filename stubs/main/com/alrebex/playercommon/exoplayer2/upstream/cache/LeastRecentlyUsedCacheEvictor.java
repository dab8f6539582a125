// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor: the
// cache size limit; SimpleCache drops the least recently used files beyond it.
package com.alrebex.playercommon.exoplayer2.upstream.cache;

public final class LeastRecentlyUsedCacheEvictor {

    final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}
