// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory: reads a
// uri from the cache (key = uri), or first fetches it completely from upstream into the cache.
package com.alrebex.playercommon.exoplayer2.upstream.cache;

import com.alrebex.playercommon.exoplayer2.upstream.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class CacheDataSourceFactory implements DataSource.Factory {

    private final Cache cache;
    private final DataSource.Factory upstreamFactory;

    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
    }

    @Override
    public DataSource createDataSource() {
        return uri -> {
            String key = uri.toString();
            File cached = cache.getCachedFile(key);
            if (cached == null) {
                File file = cache.startFile(key);
                try (InputStream in = upstreamFactory.createDataSource().open(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[16 * 1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    file.delete();
                    throw e;
                }
                cache.commitFile(key, file);
                cached = cache.getCachedFile(key);
                if (cached == null) throw new IOException("Could not cache " + key);
            }
            return new FileInputStream(cached);
        };
    }
}
