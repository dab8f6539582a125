package com.alrebex.playercommon.ui

import android.app.Activity
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.entity.Template
import com.alrebex.cache.database.repository.TemplateRepository
import com.alrebex.open.R
import com.alrebex.playercommon.business.PlayerCacheManager
import com.alrebex.playercommon.business.PlayerCallback
import com.alrebex.playercommon.exoplayer2.ExoPlaybackException
import com.alrebex.playercommon.exoplayer2.Player
import com.alrebex.playercommon.exoplayer2.source.ExtractorMediaSource
import com.alrebex.playercommon.exoplayer2.util.Util
import com.alrebex.rcommonlib.ext.loadImage
import com.alrebex.rcommonlib.view.CircleProgressView
import com.alrebex.utils.ViewHelper

abstract class BaseVideoActivity : Activity(){

    protected var unitId: String = ""

    protected val template: Template by lazy {
        TemplateRepository.getTemplate(unitId)
    }
    private val loadingView: VideoLoadingView by lazy {
        VideoLoadingView(this)
    }
    private var videoView: RoulaxVideoView? = null

    private var videoStarted = false
    private var endCardShown = false
    private var portraitPending = false
    protected var offer: OfferVideo? = null
    protected var playProgress = -1

    abstract fun getPlayCallback(): PlayerCallback?
    abstract fun getSetting(): Setting
    abstract fun isFullVideo(): Boolean
    abstract fun onOfferMissing()
    abstract fun onBackRequested()
    open fun onVideoCompleted() {

    }
    open fun setupMiniLayout() {

    }
    abstract fun getOfferVideo(): OfferVideo?
    abstract fun isFullScreen(): Boolean

    private val mediaSource: ExtractorMediaSource by lazy {
        val factory = ExtractorMediaSource
            .Factory(PlayerCacheManager.getCacheDataSourceFactory(this))
        factory.createMediaSource(Uri.parse(offer?.videoUrl))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.extras?.getString("unit_id")?.let {
            unitId = it
        }

        val currentOffer = getOfferVideo()
        if (currentOffer != null) {
            currentOffer.templateId = template.templateId.toString()
            offer = currentOffer
            setupWindow()
        } else {
            onOfferMissing()
        }
    }

    private fun setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        if (isFullScreen()) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        } else {
            window.statusBarColor = resources.getColor(android.R.color.transparent)
        }

        // If the orientation has to change first, the views are set up in onConfigurationChanged
        if (ViewHelper.requestOrientationForTemplate(this, template.templateId)) {
            portraitPending = true
        } else {
            setupViews()
        }
    }

    private fun setupViews() {
        if (isFullVideo()) {
            initVideoPlayer()
        } else {
            setupMiniLayout()
        }

        val root = this.findViewById<View>(android.R.id.content)
        root.setOnClickListener {
            onDownloadClicked(it)
        }

        val closeView = this.findViewById<View>(R.id.roulax_ad_close)
        ViewHelper.applyCloseButtonSetting(closeView, getSetting())
        closeView.setOnClickListener {
            onCloseButtonClick(it)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (portraitPending) {
            portraitPending = false
            setupViews()
        }

        if (endCardShown) {
            endCardShown = false
            showEndCardView()
            Handler(Looper.getMainLooper()).postDelayed({
                hideSystemUi()
            }, 500)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUi()
        }
    }

    override fun onPause() {
        super.onPause()
        if (isFullVideo()) {
            videoView?.releasePlayer {
                getPlayCallback()?.onVideoPause(offer)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFullVideo()) {
            if (Util.SDK_INT <= 23 || videoView?.getPlayer() == null) {
                videoView?.initializePlayer(this, mediaSource) {
                    getPlayCallback()?.onVideoResume(offer)
                }
            }
        }
    }

    private fun initVideoPlayer() {
        setContentView(R.layout.roulax_activity_full_video)
        val playerView = this.findViewById<RoulaxVideoView>(R.id.roulax_video_view)
        val videoCircleProgressView =
            this.findViewById<CircleProgressView>(R.id.roulax_video_circle_progress_view)
        val videoProgressBar = this.findViewById<ProgressBar>(R.id.roulax_video_progress_bar)
        playerView.setProgressUpdateListener { currentTime, duration ->
            playProgress = currentTime
            videoCircleProgressView.updateProgress(playProgress, duration.toString())
            videoProgressBar.progress = playProgress
            getPlayCallback()?.onVideoProgress(offer, playProgress)
        }
        playerView.setListener(object: Player.DefaultEventListener(){
            override fun onPlayerError(error: ExoPlaybackException?) {
                super.onPlayerError(error)
                if (error != null) {
                    val errorMsg = when (error.type) {
                        ExoPlaybackException.TYPE_SOURCE -> {
                            error.sourceException.toString()
                        }
                        ExoPlaybackException.TYPE_RENDERER -> {
                            error.rendererException.toString()
                        }
                        ExoPlaybackException.TYPE_UNEXPECTED -> {
                            error.unexpectedException.toString()
                        }
                        else -> {
                            "unknown"
                        }
                    }
                    getPlayCallback()?.onVideoError(offer, RXError("9017", errorMsg))
                }
            }
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when(playbackState) {
                    Player.STATE_READY -> {
                        if (!videoStarted) {
                            videoStarted = true
                            getPlayCallback()?.onVideoStart(offer)
                            getPlayCallback()?.onAdShow(offer)
                            loadEndCardImage()
                        }
                    }
                    Player.STATE_ENDED -> {
                        onVideoCompleted()
                        handleVideoEnd()
                    }
                }
            }
        })
        playerView.initializePlayer(this, mediaSource)
        videoView = playerView

        val videoMute = this.findViewById<CheckBox>(R.id.roulax_video_mute)
        videoMute.setOnCheckedChangeListener { buttonView, isChecked ->
            onMuteChanged(buttonView, isChecked)
        }
    }

    private fun handleVideoEnd() {
        if (ViewHelper.requestOrientationForOffer(this, offer!!)) {
            endCardShown = true
        } else {
            showEndCardView()
        }
    }

    private fun onDownloadClicked(view: View) {
        getPlayCallback()?.let {
            if (loadingView.parent == null) {
                addContentView(loadingView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            it.onAdClick(offer) {
                if (loadingView.parent != null) {
                    (loadingView.parent as ViewGroup).removeView(loadingView)
                }
            }
        }
    }

    private fun onCloseButtonClick(view: View) {
        onBackRequested()
    }

    private fun onMuteChanged(buttonView: CompoundButton, isChecked: Boolean) {
        videoView?.setMute(isChecked)
    }

    private fun loadEndCardImage() {
        offer?.endCard.loadImage(this) { }
    }

    private fun showEndCardView() {
        val endCardView = EndCardView(this, offer!!, getSetting(), getPlayCallback())
        this.addContentView(endCardView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    private fun hideSystemUi() {
        if (isFullScreen()) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }
}
