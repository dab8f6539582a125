// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.upstream.TransferListener (the SDK passes null).
package com.alrebex.playercommon.exoplayer2.upstream;

public interface TransferListener<S> {
}
