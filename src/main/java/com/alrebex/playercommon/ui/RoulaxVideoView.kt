package com.alrebex.playercommon.ui

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.SurfaceView
import android.widget.FrameLayout
import com.alrebex.open.R
import com.alrebex.playercommon.exoplayer2.ExoPlayerFactory
import com.alrebex.playercommon.exoplayer2.Player
import com.alrebex.playercommon.exoplayer2.SimpleExoPlayer
import com.alrebex.playercommon.exoplayer2.source.MediaSource

/**
 * 视频播放控件：ExoPlayer + 进度回调（百分比、剩余秒数）
 */
class RoulaxVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val surfaceView: SurfaceView
    private val handler = Handler(Looper.getMainLooper())
    private var player: SimpleExoPlayer? = null
    private var listener: Player.EventListener? = null
    private var progressUpdateListener: ((currentTime: Int, duration: Int) -> Unit)? = null
    private var resumePosition = 0L
    private var mute = false

    private val progressUpdater = object : Runnable {
        override fun run() {
            updateProgress()
            handler.postDelayed(this, PROGRESS_INTERVAL)
        }
    }

    init {
        inflate(context, R.layout.roulax_video_view, this)
        surfaceView = findViewById(R.id.roulax_exo_surface_view)
    }

    fun setProgressUpdateListener(listener: (currentTime: Int, duration: Int) -> Unit) {
        progressUpdateListener = listener
    }

    fun setListener(listener: Player.EventListener) {
        this.listener = listener
    }

    fun getPlayer(): Player? = player

    fun initializePlayer(activity: Activity, mediaSource: MediaSource, callback: (() -> Unit)? = null) {
        if (player != null) {
            return
        }
        player = ExoPlayerFactory.newSimpleInstance(activity).also {
            it.addListener(object : Player.DefaultEventListener() {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    if (playbackState == Player.STATE_ENDED) {
                        // the last progress (100) is reported before the end is handled
                        handler.removeCallbacks(progressUpdater)
                        updateProgress()
                    }
                }
            })
            listener?.let { l -> it.addListener(l) }
            it.setVideoSurfaceView(surfaceView)
            it.volume = if (mute) 0f else 1f
            it.seekTo(resumePosition)
            it.playWhenReady = true
            it.prepare(mediaSource)
        }
        handler.postDelayed(progressUpdater, PROGRESS_INTERVAL)
        callback?.invoke()
    }

    fun releasePlayer(callback: () -> Unit) {
        val current = player ?: return
        resumePosition = current.currentPosition
        handler.removeCallbacks(progressUpdater)
        current.release()
        player = null
        callback()
    }

    fun setMute(mute: Boolean) {
        this.mute = mute
        player?.volume = if (mute) 0f else 1f
    }

    private fun updateProgress() {
        val current = player ?: return
        val duration = current.duration
        if (duration <= 0) {
            return
        }
        val position = current.currentPosition
        val progress = (position * 100 / duration).toInt()
        val remaining = ((duration - position + 999) / 1000).toInt()
        progressUpdateListener?.invoke(progress, remaining)
    }

    companion object {
        private const val PROGRESS_INTERVAL = 200L
    }
}
