// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.offline.DownloadAction (+ Deserializer).
package com.alrebex.playercommon.exoplayer2.offline;

import android.net.Uri;

public abstract class DownloadAction {

    public abstract static class Deserializer {
        public final String type;
        public final int version;

        public Deserializer(String type, int version) {
            this.type = type;
            this.version = version;
        }
    }

    public final String type;
    public final Uri uri;
    public final boolean isRemoveAction;
    public final byte[] data;

    protected DownloadAction(String type, Uri uri, boolean isRemoveAction, byte[] data) {
        this.type = type;
        this.uri = uri;
        this.isRemoveAction = isRemoveAction;
        this.data = data;
    }
}
