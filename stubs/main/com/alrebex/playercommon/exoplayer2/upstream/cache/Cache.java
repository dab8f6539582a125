// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.upstream.cache.Cache: whole files keyed by their
// cache key (the uri); a key is listed once its file is completely cached.
package com.alrebex.playercommon.exoplayer2.upstream.cache;

import java.io.File;
import java.util.Set;

public interface Cache {

    Set<String> getKeys();

    /** The cached file for the key, or null. */
    File getCachedFile(String key);

    /** A new file to write the data of the key into, then passed to commitFile. */
    File startFile(String key);

    void commitFile(String key, File file);
}
