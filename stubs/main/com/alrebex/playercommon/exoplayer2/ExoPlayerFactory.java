// Stand-in for ExoPlayer's com.google.android.exoplayer2.ExoPlayerFactory: creates the stand-in player.
package com.alrebex.playercommon.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer(context);
    }
}
