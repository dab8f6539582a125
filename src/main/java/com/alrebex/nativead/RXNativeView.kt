/*
 * A ConstraintLayout that shows one native offer in a layout chosen from its template id, and
 * reports render, show, click and close through NativeAdEventReporter. The host calls render once
 * on the main thread; it inflates the layout into this view, binds the offer fields and sets
 * hasRendered. Show is reported at most once, when the window is visible and the view is on
 * screen, after which NativeOfferLoader is told to schedule. The loader's callback can later swap
 * in a fresh offer, which is rebound into the same inflated views.
 */
package com.alrebex.nativead

import android.content.Context
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferNative
import com.alrebex.cache.database.entity.Template
import com.alrebex.cache.database.repository.TemplateRepository
import com.alrebex.open.R
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXGameListener
import com.alrebex.out.nativead.RXNativeAd
import com.alrebex.out.nativead.RXNativeEventListener
import com.alrebex.rcommonlib.ext.ImageLoadExt
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.alrebex.rcommonlib.utils.ViewUtils

/**
 * Native ad view that renders an offer with a template layout.
 *
 * The SDK fills in ad content and handles impression/click/close reporting.
 */
class RXNativeView(
    private val mRequestId: String,
    mOfferNative: OfferNative,
    pContext: Context
) : ConstraintLayout(pContext), RXNativeAd {
    /**
     * Looked up on first access using the offer present at that moment; later offer swaps do not
     * reload it.
     */
    private val mTemplate by lazy { TemplateRepository.getTemplate(this.mOfferNative.unitId) }
    private val mAdInfo by lazy { RXAdInfo(this.mOfferNative.unitId) }
    /**
     * Mutable so the refresh callback can replace the offer. Click, show and close handlers read
     * this field when they fire, so they always use the current offer.
     */
    private var mOfferNative: OfferNative = mOfferNative
    private lateinit var mRootView: ViewGroup
    private val mRXNativeListener by lazy {
        NativeAdEventReporter(mRequestId, mTemplate.templateId.toString())
    }
    /**
     * Once true, show is never reported again for this view, even after the offer is refreshed.
     */
    private var hasCallbackShown = false
    @Volatile
    private var hasRendered = false
    private var popupWindow: PopupWindow? = null

    /**
     * The callback rebinds through initOfferView, which uses mRootView, so it depends on render
     * having already inflated the layout.
     */
    private val refreshEngine = NativeOfferLoader(mOfferNative, mAdInfo).apply {
        setOfferCallback { freshOffer ->
            this@RXNativeView.mOfferNative = freshOffer
            initOfferView()
            // Only auto-fire impression while the window is visible.
            if (windowVisibility == View.VISIBLE) {
                onAutoShow(freshOffer)
            }
        }
    }

    fun getRequestId(): String {
        return mRequestId
    }

    /**
     * If the view is not on screen, the flag stays false, so a later visibility change can try
     * again.
     */
    private fun callBackShown() {
        if (hasCallbackShown.not() && ViewUtils.isVisibleOnScreen(this)) {
            hasCallbackShown = true
            mRXNativeListener.reportShow(mOfferNative, mAdInfo)
            refreshEngine.scheduleShow()
        }
    }

    /**
     * Only template 10022 uses the large layout; every other id falls back to the single-image
     * layout.
     */
    private fun getTemplateLayoutId(pTemplate: Template): Int {
        return if (pTemplate.templateId == 10022) {
            R.layout.roulax_native_large
        } else {
            R.layout.roulax_native_single_image
        }
    }

    private fun initOfferView() {
        mRootView.setOnClickListener {
            mRXNativeListener.handleClick(mOfferNative, mAdInfo)
            refreshEngine.click()
        }
        // Re-derives the layout choice so that only IDs present in the inflated layout are looked
        // up.
        if (getTemplateLayoutId(mTemplate) == R.layout.roulax_native_single_image) {
            //single image
            val iv_single = findViewById<ImageView>(R.id.roulax_iv_single)
            ImageLoadExt.loadImage(iv_single, mOfferNative.image)
            val btnSingleMore = findViewById<View>(R.id.roulax_btn_native_single_more)
            btnSingleMore.setOnClickListener {
                showMorDialog()
            }
        } else {
            findViewById<View>(R.id.roulax_layer_native_normal).visibility = View.VISIBLE
            val ivNativeIcon = findViewById<ImageView>(R.id.roulax_iv_native_icon)
            Glide.with(ivNativeIcon).load(mOfferNative.icon).apply(
                RequestOptions.bitmapTransform(CircleCrop())
            ).into(ivNativeIcon)
            val ivNativeImg = findViewById<ImageView>(R.id.roulax_iv_native_img)
            ImageLoadExt.loadImage(ivNativeImg, mOfferNative.image)
            findViewById<TextView>(R.id.roulax_tv_native_name).text = mOfferNative.title
            findViewById<TextView>(R.id.roulax_tv_native_intro).text = mOfferNative.desc
            findViewById<ImageView>(R.id.roulax_btn_native_more).setOnClickListener {
                showMorDialog()
            }
            findViewById<TextView>(R.id.roulax_btn_native_install).text = mOfferNative.cta
        }
    }

    private fun initView() {
        val layoutId = getTemplateLayoutId(mTemplate)
        // With a root and attachToRoot defaulting to true, inflate returns the root, so mRootView
        // is this view itself.
        mRootView = LayoutInflater.from(context).inflate(layoutId, this) as ViewGroup
        initOfferView()
        hasRendered = true
        mRXNativeListener.reportRenderSuccess(mOfferNative, mRootView)
    }

    private fun showMorDialog() {
        val dialogContentView =
            LayoutInflater.from(context).inflate(R.layout.roulax_dialog_native_more, this, false)
        dialogContentView.findViewById<View>(R.id.roulax_btn_native_more_close)
            .setOnClickListener {
                // Because mRootView is this view, closing removes the whole native view from its
                // host. It does nothing if the view is already detached.
                mRootView.parent?.let { parent ->
                    (parent as ViewGroup).removeView(mRootView)
                    popupWindow?.dismiss()
                    mRXNativeListener.reportClose(mOfferNative, mAdInfo)
                }
            }
        dialogContentView.findViewById<View>(R.id.roulax_btn_native_more_cancel)
            .setOnClickListener {
                popupWindow?.dismiss()
            }
        // The popup is created on the first call and reused afterwards; it fills the window from
        // the top of this view's window.
        if (popupWindow == null) {
            popupWindow =
                PopupWindow(
                    dialogContentView as ViewGroup,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
        }
        popupWindow?.showAtLocation(this, Gravity.TOP, 0, 0)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
            // Stops the loader's pending timeout so nothing fires for a view no longer attached.
            refreshEngine.cancelTimeout()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            if (hasRendered && hasCallbackShown.not()) {
                // Posted so the on-screen check runs on a later main-loop pass instead of inside
                // the visibility callback.
                post {
                    callBackShown()
                }
            }
            // Show the current offer once the refresh engine is ready.
            if (refreshEngine.isReady()) {
                refreshEngine.onAutoShow(mOfferNative)
            }
        }
    }

    /**
     * reportRender fires for every call, including rejected ones. Both a wrong thread and a
     * repeated render fail with code 9015 and leave the view unchanged.
     */
    override fun render() {
        mRXNativeListener.reportRender(mOfferNative)
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mRXNativeListener.reportRenderFail(mOfferNative, mAdInfo, RXError("9015", "Please call render in main thread"))
            return
        }
        if (hasRendered) {
            mRXNativeListener.reportRenderFail(mOfferNative, mAdInfo, RXError("9015", "Has already rendered"))
            return
        }
        initView()
    }

    /**
     * Both setters forward to the reporter, which triggers its lazy creation and reads the
     * template.
     */
    override fun setRXGameListener(listener: RXGameListener) {
        mRXNativeListener.setGameListener(listener)
    }

    override fun setRXNativeListener(pRXNativeEventListener: RXNativeEventListener) {
        mRXNativeListener.setNativeListener(pRXNativeEventListener)
    }
}
