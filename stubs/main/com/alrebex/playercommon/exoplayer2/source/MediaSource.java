// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.source.MediaSource. The stand-in player only needs
// the media's duration, which the source reads from its data.
package com.alrebex.playercommon.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {

    long readDurationMs() throws IOException;
}
