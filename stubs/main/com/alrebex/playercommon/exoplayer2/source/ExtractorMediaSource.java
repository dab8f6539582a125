// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.source.ExtractorMediaSource (+ Factory): a media
// source for a single file, opened through a DataSource.Factory. The only "extractor" is an MP4 reader that
// finds the movie header (moov/mvhd) for the duration; other data fails like ExoPlayer's
// UnrecognizedInputFormatException.
package com.alrebex.playercommon.exoplayer2.source;

import android.net.Uri;

import com.alrebex.playercommon.exoplayer2.upstream.DataSource;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class ExtractorMediaSource implements MediaSource {

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory);
        }
    }

    private static final int MOOV = 0x6d6f6f76;
    private static final int MVHD = 0x6d766864;

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public long readDurationMs() throws IOException {
        try (InputStream in = dataSourceFactory.createDataSource().open(uri)) {
            DataInputStream data = new DataInputStream(new BufferedInputStream(in));
            try {
                while (true) {
                    long size = data.readInt() & 0xffffffffL;
                    int type = data.readInt();
                    long header = 8;
                    if (size == 1) {
                        size = data.readLong();
                        header = 16;
                    }
                    if (type == MOOV) {
                        continue; // its children follow
                    }
                    if (type == MVHD) {
                        int version = data.readUnsignedByte();
                        data.skipBytes(3);
                        long timescale;
                        long duration;
                        if (version == 1) {
                            data.readLong();
                            data.readLong();
                            timescale = data.readInt() & 0xffffffffL;
                            duration = data.readLong();
                        } else {
                            data.readInt();
                            data.readInt();
                            timescale = data.readInt() & 0xffffffffL;
                            duration = data.readInt() & 0xffffffffL;
                        }
                        if (timescale == 0) break;
                        return duration * 1000 / timescale;
                    }
                    if (size < header) break;
                    skipFully(data, size - header);
                }
            } catch (EOFException ignored) {
            }
        }
        throw new IOException("None of the available extractors could read the stream: " + uri);
    }

    private static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) throw new EOFException();
                skipped = 1;
            }
            count -= skipped;
        }
    }
}
