package com.alrebex.ow.nativead

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.constraintlayout.widget.ConstraintLayout

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferOWNative
import com.alrebex.open.R
import com.alrebex.out.RXAdInfo
import com.alrebex.out.ow.nativead.RXOWNativeAd
import com.alrebex.out.ow.nativead.RXOWNativeEventListener
import com.alrebex.ow.tools.DebouncedClickListener
import com.alrebex.rcommonlib.ext.ImageLoadExt
import com.alrebex.rcommonlib.utils.ViewUtils

@SuppressLint("ViewConstructor")
internal class OWRXNativeView(
    private val mRequestId: String, private var mOfferNative: OfferOWNative, pContext: Context
) : ConstraintLayout(pContext),
    RXOWNativeAd {

    val requestId: String
        get() {
            return mRequestId
        }

    private val mAdInfo: RXAdInfo by lazy {
        RXAdInfo(mOfferNative.unitId)
    }

    private lateinit var mRootView: ViewGroup
    private var popupWindow: PopupWindow? = null

    private var hasCallbackShown = false

    @Volatile
    private var hasRendered = false

    private val mRXNativeListener: NativeAdEventDispatcher by lazy {
        NativeAdEventDispatcher(mRequestId)
    }

    private val refreshEngine = OWOfferResponseHandler(mOfferNative, mAdInfo) {
        mOfferNative.offerWallImpressionUrl = it.offerWallImpressionUrl
        mOfferNative.appendParams = it.appendParams
    }

    private fun callBackShown() {
        if (ViewUtils.isViewVisible(this)) {
            mRXNativeListener.notifyAdShow(mOfferNative, mAdInfo)
        }
    }

    private fun getTemplateLayoutId(pTemplateId: String): Int {
        return when (pTemplateId) {
            "10028" -> R.layout.roulax_ow_native_single_image
            else -> R.layout.roulax_ow_native_single_image
        }
    }

    private fun initView() {
        mRootView = LayoutInflater.from(context)
            .inflate(getTemplateLayoutId(mOfferNative.offerWallTemplate), this) as ViewGroup
        initOfferView()
        hasRendered = true
        mRXNativeListener.notifyRenderSuccess(mOfferNative, mRootView)
    }

    private fun initOfferView() {
        mRootView.setOnClickListener(object : DebouncedClickListener(2000) {
            override fun onSingleClick(v: View?) {
                refreshEngine.startRequest()
                mRXNativeListener.handleAdClick(mOfferNative, mAdInfo)
            }
        })

        when (getTemplateLayoutId(mOfferNative.offerWallTemplate)) {
            R.layout.roulax_ow_native_single_image -> {
                ImageLoadExt.loadImage(
                    findViewById<ImageView>(R.id.roulax_iv_single),
                    mOfferNative.imageUrl
                )

                findViewById<View>(R.id.roulax_btn_native_single_more).setOnClickListener {
                    showMorDialog()
                }
            }
        }
    }

    private fun showMorDialog() {
        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.roulax_ow_dialog_native_more, this, false)

        dialogView.findViewById<View>(R.id.roulax_btn_native_more_close).setOnClickListener {
            val parent = mRootView.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(mRootView)

                popupWindow?.dismiss()
                mRXNativeListener.notifyAdClose(mOfferNative, mAdInfo)
            }
        }

        dialogView.findViewById<View>(R.id.roulax_btn_native_more_cancel).setOnClickListener {
            popupWindow?.dismiss()
        }

        if (popupWindow == null) {
            popupWindow = PopupWindow(dialogView as ViewGroup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        popupWindow?.showAtLocation(this, Gravity.TOP, 0, 0)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        refreshEngine.cancelRequest()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == VISIBLE && hasRendered) {
            if (!hasCallbackShown) {
                this.post {
                    hasCallbackShown = true
                    callBackShown()
                }
            }
        }
    }

    override fun render() {
        mRXNativeListener.onOfferLoaded(mOfferNative)
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mRXNativeListener.notifyRenderFail(
                mOfferNative, mAdInfo, RXError(
                    "9015",
                    "Please call render in main thread"
                )
            )
            return
        }

        if (hasRendered) {
            mRXNativeListener.notifyRenderFail(
                mOfferNative,
                mAdInfo,
                RXError("9015", "Has already rendered"))
            return
        }

        initView()
    }

    override fun setRXOWNativeListener(pRXNativeEventListener: RXOWNativeEventListener) {
        mRXNativeListener.setListener(pRXNativeEventListener)
    }
}
