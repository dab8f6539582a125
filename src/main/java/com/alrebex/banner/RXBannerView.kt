/*
 * Renders one banner offer inside a ConstraintLayout and reports its lifecycle through a
 * BannerEventTracker. render must run on the main thread and only once. It inflates a large or
 * small template layout and fills it either with a WebView loading the offer's adm markup or with
 * native image and text views. Window visibility drives the rest: the close button is scheduled
 * once, a shown event is reported once after rendering, and BannerOfferRequest is asked to
 * auto-show. When BannerOfferRequest delivers a new offer, the views are rebuilt in place.
 */
package com.alrebex.banner

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferBanner
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.entity.Template
import com.alrebex.cache.database.repository.SettingRepository
import com.alrebex.cache.database.repository.TemplateRepository
import com.alrebex.open.R
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXGameListener
import com.alrebex.out.banner.RXBannerAd
import com.alrebex.out.banner.RXBannerEventListener
import com.alrebex.rcommonlib.ext.dp2Px
import com.alrebex.rcommonlib.ext.loadImage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.alrebex.rcommonlib.tools.ThreadHelper
import com.alrebex.rcommonlib.utils.RXLogUtil

@SuppressLint("ViewConstructor")
class RXBannerView(private val mRequestId: String,
                   private var mOfferBanner: OfferBanner,
                   pContext: Context): ConstraintLayout(pContext), RXBannerAd {

    /**
     * Computed from the offer held at first use, which is construction time because refreshEngine
     * reads it. Later offers from the refresh callback leave it unchanged.
     */
    private val mAdInfo by lazy {
        RXAdInfo(mOfferBanner.unitId)
    }

    /**
     * Lazy and reads mTemplate, so the first report or listener call also triggers the template
     * lookup.
     */
    private val mRXBannerListener by lazy {
       BannerEventTracker(mRequestId, mTemplate.templateId.toString())
    }

    /**
     * Falls back to the default banner setting when the unit has none of its own. It supplies the
     * close button position and delay.
     */
    private val mSetting: Setting by lazy {
        SettingRepository.getSettingByUnitId(mOfferBanner.unitId) ?:
                SettingRepository.getDefaultBannerSetting()
    }

    private val mTemplate: Template by lazy {
        TemplateRepository.getTemplate(mOfferBanner.unitId)
    }

    /**
     * Built eagerly in the constructor. The callback swaps in the new offer and rebuilds the views
     * through initOfferView, which reads mRootView, so it assumes render has already inflated the
     * layout. Auto-show is requested only while the window is visible.
     */
    private val refreshEngine = BannerOfferRequest(mOfferBanner, mAdInfo).also {
        it.setOfferCallback { offerBanner ->
            RXLogUtil.d("on banner view receive offer $offerBanner")
            mOfferBanner = offerBanner
            initOfferView()
            if(windowVisibility == VISIBLE) {
                it.onAutoShow(offerBanner)
            }
        }
    }

    /**
     * Set at once for native offers and on a clean page finish for adm offers. It blocks a second
     * render and gates the shown report.
     */
    @Volatile
    private var hasRendered = false

    /**
     * Set on the first VISIBLE window change, not on attach, so the close button is scheduled only
     * once.
     */
    @Volatile
    private var hasAttachedToWindow = false

    /**
     * Written by the current adm WebView's error callbacks and read in its onPageFinished.
     */
    private var hasRenderError = false

    private lateinit var mRootView: ViewGroup

    /**
     * Keeps the shown report to one per view, even when the window becomes visible again.
     */
    private var hasCallbackShown = false

    /**
     * Reports the impression first, then hands control to refreshEngine.scheduleShow.
     */
    private fun callBackShown() {
        mRXBannerListener.reportShow(mOfferBanner, mAdInfo)
        refreshEngine.scheduleShow()
    }

    private fun getAdmWebView(offerBanner: OfferBanner): WebView {
        // The viewport meta tag lays the markup out at device width and density with scale 1.
        val html = "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width, initial-scale=1\">${offerBanner.adm}"
        val webView = WebView(context)
        // Reset because a new WebView replaces any earlier one. Otherwise an error left over from
        // a previous offer would mark this one failed.
        hasRenderError = false
        webView.webViewClient = object : WebViewClient() {
            private var isFirst = true
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                // Any failing resource, not only the main page, marks the render as failed.
                hasRenderError = true
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                hasRenderError = true
            }

            // Every navigation leaves the WebView as a browsable VIEW intent. Clearing the
            // component and selector leaves the URI alone to pick the target app. A missing
            // handler is only logged, and returning true stops the WebView from loading the URL
            // itself.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val uri: Uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                try {
                    webView.context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    RXLogUtil.d("no activity to handle $url")
                }
                return true
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {

            }

            override fun onLoadResource(view: WebView, url: String) {

            }

            // With an error, it reports failure with AD_LOAD_TIMEOUT and clears hasRendered, so
            // render may run again. Otherwise only the first finish reports success and shows the
            // view.
            override fun onPageFinished(view: WebView, url: String) {
                if(hasRenderError) {
                    hasRendered = false
                    mRXBannerListener.reportRenderFailure(offerBanner, mAdInfo, RXError.AD_LOAD_TIMEOUT)
                } else {
                    if(!hasRendered) {
                        hasRendered = true
                        mRXBannerListener.reportRenderSuccess(offerBanner, this@RXBannerView)
                        visibility = VISIBLE
                    }
                }
            }
        }
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        return webView
    }

    private fun getTemplateLayoutId(pTemplate: Template): Int {
        // Example: 10019 and 10020 use the large layout, while 10018 or any other id uses the
        // small one.
        val layoutId = when(pTemplate.templateId) {
            10019, 10020 -> {
                R.layout.roulax_banner_large
            }
            else -> R.layout.roulax_banner_small
        }
        return layoutId
    }

    private fun initOfferView() {
        // Non-empty adm takes the WebView path and sets no root click listener; clicks are handled
        // by shouldOverrideUrlLoading instead.
        if(mOfferBanner.adm.isNotEmpty()) {
            val webLayer = mRootView.findViewById<ViewGroup>(R.id.roulax_layer_banner_adm)
            webLayer.visibility = VISIBLE
            // Drops the WebView from an earlier offer so that refreshes do not stack views.
            webLayer.removeAllViews()
            val w = getAdmWebView(mOfferBanner)
            webLayer.addView(w, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        } else {
            // A tap anywhere on the banner reports the click before refreshEngine.click runs.
            mRootView.setOnClickListener {
                mRXBannerListener.reportClick(mOfferBanner, mAdInfo)
                refreshEngine.click()
            }

            // isSingleImage is true for every id except 10018 and 10020. So 10019 shows the
            // single-image layer inside the large layout, while 10018 shows the normal layer in
            // the small one.
            if (isSingleImage(mTemplate)) {
                mRootView.findViewById<ViewGroup>(R.id.roulax_layer_banner_single_img).visibility =
                    VISIBLE
                val singleImage = mRootView.findViewById<ImageView>(R.id.roulax_iv_single)
                singleImage.loadImage(mOfferBanner.image)
            } else {
                val layoutId = getTemplateLayoutId(mTemplate)
                if (layoutId == R.layout.roulax_banner_large) {
                    val ivIcon = mRootView.findViewById<ImageView>(R.id.roulax_iv_banner_icon)
                    // Without an icon, the icon is hidden and the text container gets a right
                    // margin of 5 pixels, with its other margins zeroed.
                    if (mOfferBanner.icon.isEmpty()) {
                        ivIcon.visibility = GONE
                        val tvContainer =
                            mRootView.findViewById<ViewGroup>(R.id.roulax_tv_container_banner)
                        val constraintsLayoutParams =
                            tvContainer.layoutParams as LayoutParams
                        constraintsLayoutParams.setMargins(0, 0, 5, 0)
                        tvContainer.layoutParams = constraintsLayoutParams
                    } else {
                        Glide.with(ivIcon)
                            .load(mOfferBanner.icon)
                            .apply(
                                RequestOptions.bitmapTransform(
                                    RoundedCorners(3)
                                )
                            )
                            .into(ivIcon)
                    }
                }
                mRootView.findViewById<View>(R.id.roulax_layer_banner_normal).visibility =
                    VISIBLE
                val imgAd = mRootView.findViewById<ImageView>(R.id.roulax_iv_banner_img)
                imgAd.loadImage(mOfferBanner.image)
                val sponsorTag =
                    mRootView.findViewById<TextView>(R.id.roulax_tv_banner_name)
                // The offer title goes into the name view and desc into the intro view.
                sponsorTag.text = mOfferBanner.title
                val adTitle = mRootView.findViewById<TextView>(R.id.roulax_tv_banner_intro)
                adTitle.text = mOfferBanner.desc
                val action = mRootView.findViewById<TextView>(R.id.roulax_btn_banner_install)
                action.text = mOfferBanner.cta
            }
        }
    }

    @Suppress("unchecked_cast")
    private fun initView() {
        val layoutId = getTemplateLayoutId(mTemplate)
        // Because this view is passed as the root, the layout is attached to it and inflate
        // returns this view, so mRootView is the banner itself.
        mRootView = LayoutInflater.from(context).inflate(layoutId, this) as ViewGroup
        initOfferView()
        // Native offers are complete once inflated, so success is reported here. adm offers report
        // from onPageFinished instead.
        if(mOfferBanner.adm.isEmpty()) {
            hasRendered = true
            mRXBannerListener.reportRenderSuccess(mOfferBanner, this)
        }
    }

    private fun isSingleImage(pTemplate: Template): Boolean {
        return !(pTemplate.templateId == 10018 || pTemplate.templateId == 10020)
    }

    @Suppress("unchecked_cast")
    private fun showCloseBtn() {
        // 添加布局时使用
        val closeIv = ImageView(context)
        closeIv.id = View.generateViewId()
        // Since mRootView is this view, the tap removes the whole banner from its parent. A later
        // tap finds no parent and reports nothing.
        closeIv.setOnClickListener {
            val parent = mRootView.parent
            if(parent != null){
                (parent as ViewGroup).removeView(mRootView)
                mRXBannerListener.reportClose(mOfferBanner, mAdInfo, null)
            }
        }
        closeIv.setImageResource(R.drawable.ic_rsdk_banner_close)
        val margin: Int
        val percent: Float
        val layout: ConstraintLayout
        // Large layout: 10.5 dp margin and a width of 2.9% of the parent. Small layout: 3 dp and
        // 2.3%.
        if (getTemplateLayoutId(mTemplate) == R.layout.roulax_banner_large) {
            margin = context.dp2Px(10.5f)
            percent = 0.029f
            layout = mRootView as ConstraintLayout
        } else {
            margin = context.dp2Px(3.0f)
            percent = 0.023f
            layout = mRootView as ConstraintLayout
        }
        // The button is added before cloning so that the ConstraintSet knows its id.
        layout.addView(closeIv)

        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)

        //Close icon size
        constraintSet.constrainWidth(closeIv.id, 0)
        constraintSet.constrainHeight(closeIv.id, 0)
        // Zero width and height mean match-constraint, so the percent width and the 1:1 ratio set
        // the size. For example, on a 360 px wide large banner, 0.029 × 360 ≈ 10 px square.
        constraintSet.constrainPercentWidth(closeIv.id, percent)
        constraintSet.setDimensionRatio(closeIv.id, "1: 1")

        //Set location
        when (mSetting.closeButtonPos) {
            // Positions are 1 top-start, 2 top-end, 3 bottom-end and 4 bottom-start. Any other
            // value adds no connections.
            1 -> {
                constraintSet.connect(
                    closeIv.id,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START,
                    margin
                )
                constraintSet.connect(
                    closeIv.id,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    margin
                )
            }
            2 -> {
                constraintSet.connect(
                    closeIv.id,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                    margin
                )
                constraintSet.connect(
                    closeIv.id,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    margin
                )
            }
            3 -> {
                constraintSet.connect(
                    closeIv.id,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    margin
                )
                constraintSet.connect(
                    closeIv.id,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                    margin
                )
            }
            4 -> {
                constraintSet.connect(
                    closeIv.id,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START,
                    margin
                )
                constraintSet.connect(
                    closeIv.id,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    margin
                )
            }
        }
        constraintSet.applyTo(layout)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the request engine's timeout once the banner leaves the window.
        refreshEngine.cancelTimeout()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if(visibility == VISIBLE) {
            // On the first visible change only, the close button appears after
            // closeButtonDelayTime seconds; for example, 3 becomes 3000 ms.
            if(!hasAttachedToWindow) {
                ThreadHelper.postDelayed({
                    showCloseBtn()
                }, mSetting.closeButtonDelayTime*1000L)
            }
            hasAttachedToWindow = true

            // The shown report needs both a finished render and a visible window. Posting it runs
            // it in a later main-thread message.
            if(hasRendered && !hasCallbackShown) {
                hasCallbackShown = true
                post {
                    callBackShown()
                }
            }

            // Checked on every visible change, not only the first.
            if(refreshEngine.isReady()) {
                refreshEngine.onAutoShow(mOfferBanner)
            }
        }
    }

    override fun render() {
        mRXBannerListener.reportRender(mOfferBanner)
        // Off the main thread, failure 9015 is reported and no views are built.
        if(Looper.myLooper() != Looper.getMainLooper()) {
            mRXBannerListener.reportRenderFailure(mOfferBanner, mAdInfo,
                RXError("9015", "Please call render in main thread"))
            return
        }
        // A second render after success fails with the same code, 9015.
        if(hasRendered) {
            mRXBannerListener.reportRenderFailure(mOfferBanner, mAdInfo,
                RXError("9015", "Has already rendered"))
            return
        }
        initView()
    }

    override fun setRXBannerListener(pRXBannerEventListener: RXBannerEventListener) {
        // The listener is stored on the tracker, so setting it also triggers the lazy tracker and
        // template lookup.
        this.mRXBannerListener.setBannerEventListener(pRXBannerEventListener)
    }

    override fun setRXGameListener(listener: RXGameListener) {
        this.mRXBannerListener.setGameListener(listener)
    }
}
