// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.upstream.DataSource (+ Factory), reduced to opening
// a stream for a uri.
package com.alrebex.playercommon.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }

    InputStream open(Uri uri) throws IOException;
}
