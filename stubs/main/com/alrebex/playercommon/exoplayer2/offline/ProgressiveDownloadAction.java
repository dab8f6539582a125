// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.offline.ProgressiveDownloadAction: download (or
// remove) one progressive media file.
package com.alrebex.playercommon.exoplayer2.offline;

import android.net.Uri;

public final class ProgressiveDownloadAction extends DownloadAction {

    private static final String TYPE = "progressive";

    public static final Deserializer DESERIALIZER = new Deserializer(TYPE, 0) {
    };

    public final String customCacheKey;

    public ProgressiveDownloadAction(Uri uri, boolean isRemoveAction, byte[] data, String customCacheKey) {
        super(TYPE, uri, isRemoveAction, data);
        this.customCacheKey = customCacheKey;
    }
}
