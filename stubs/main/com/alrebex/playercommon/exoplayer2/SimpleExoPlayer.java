// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.SimpleExoPlayer. No video is decoded or rendered:
// prepare() reads the media (through the source's data sources, i.e. the cache) on a loader thread to learn its
// duration, then "plays" it by advancing the position over that duration on the player's looper, reporting
// BUFFERING -> READY -> ENDED (or onPlayerError) to the listeners like the real player.
package com.alrebex.playercommon.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.alrebex.playercommon.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {

    /** C.TIME_UNSET */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;
    private static final long TICK_MS = 100;

    private final Handler handler;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = TIME_UNSET;
    private long positionMs;
    private long lastTickMs;
    private float volume = 1f;
    private SurfaceView surfaceView;
    private int generation;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
            if (state == STATE_READY && playWhenReady) {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    SimpleExoPlayer(Context context) {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void prepare(final MediaSource mediaSource) {
        final int gen = ++generation;
        handler.removeCallbacks(tick);
        setState(STATE_BUFFERING);
        Thread loader = new Thread(() -> {
            long duration = TIME_UNSET;
            ExoPlaybackException error = null;
            try {
                duration = mediaSource.readDurationMs();
            } catch (IOException e) {
                error = ExoPlaybackException.createForSource(e);
            } catch (RuntimeException e) {
                error = ExoPlaybackException.createForUnexpected(e);
            }
            final long loadedDuration = duration;
            final ExoPlaybackException loadError = error;
            handler.post(() -> onLoaded(gen, loadedDuration, loadError));
        }, "ExoPlayer:Loader");
        loader.setDaemon(true);
        loader.start();
    }

    private void onLoaded(int gen, long duration, ExoPlaybackException error) {
        if (gen != generation) {
            return;
        }
        if (error != null) {
            state = STATE_IDLE;
            for (EventListener listener : listeners) {
                listener.onPlayerError(error);
            }
            return;
        }
        durationMs = duration;
        positionMs = Math.min(positionMs, durationMs);
        setState(positionMs >= durationMs ? STATE_ENDED : STATE_READY);
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
        startTicking();
    }

    private void startTicking() {
        handler.removeCallbacks(tick);
        lastTickMs = SystemClock.elapsedRealtime();
        if (state == STATE_READY && playWhenReady) {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    private void advance() {
        positionMs = getCurrentPosition();
        lastTickMs = SystemClock.elapsedRealtime();
        if (state == STATE_READY && positionMs >= durationMs) {
            setState(STATE_ENDED);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        positionMs = getCurrentPosition();
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        }
        startTicking();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        lastTickMs = SystemClock.elapsedRealtime();
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public long getCurrentPosition() {
        if (state == STATE_READY && playWhenReady) {
            long now = SystemClock.elapsedRealtime();
            return Math.min(durationMs, positionMs + (now - lastTickMs));
        }
        return positionMs;
    }

    @Override
    public void release() {
        generation++;
        handler.removeCallbacks(tick);
        listeners.clear();
        state = STATE_IDLE;
        surfaceView = null;
    }
}
