package com.alrebex.banner

import android.view.View
import com.alrebex.RXError
import com.alrebex.adlibrary.web.WebViewPool
import com.alrebex.adlibrary.web.webview.RBaseWebView
import com.alrebex.cache.database.entity.OfferBanner
import com.alrebex.cache.database.repository.OfferBannerRepository
import com.alrebex.cache.database.repository.OfferResourceRepository
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.click2.ClickManager
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.JSInterfaceListenerAdapter
import com.alrebex.click2.listener.OnClickJumpListener
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXGameListener
import com.alrebex.out.banner.RXBannerEventListener
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.eventagent.EventTracker
import com.alrebex.utils.UrlTracker
import org.json.JSONArray
import org.json.JSONException

class BannerEventTracker(private val requestId: String, private val templateId: String) {

    private var bannerEventListener: RXBannerEventListener? = null

    private var gameListener: RXGameListener? = null

    private var clickNoticeSent = false

    fun reportShow(pOfferBanner: OfferBanner, pAdInfo: RXAdInfo) {
        if (pOfferBanner.adm.isNotEmpty()) {
            EventTracker.trackEvent(
                "rx_banner_adm_show",
                pOfferBanner.unitId,
                templateId,
                pOfferBanner.offerId,
                requestId,
                getAdType(pAdInfo.unitId),
                mutableMapOf(
                    "adm" to pOfferBanner.adm
                )
            )
        } else {
            EventTracker.trackEvent(
                "rx_banner_show",
                pOfferBanner.unitId,
                templateId,
                pOfferBanner.offerId,
                requestId,
                getAdType(pAdInfo.unitId),
                null as String?
            )
        }
        bannerEventListener?.onAdShow(pAdInfo)

        trackImpressions(pOfferBanner)
        recordOfferCache(pOfferBanner)
        OfferResourceRepository.updateResource(pOfferBanner)
    }

    fun reportRender(pOfferBanner: OfferBanner) {
        EventTracker.trackEvent(
            "rx_banner_render",
            pOfferBanner.unitId,
            templateId,
            pOfferBanner.offerId,
            requestId,
            getAdType(pOfferBanner.unitId),
            null as String?
        )
    }

    fun reportRenderFailure(pOfferBanner: OfferBanner, pAdInfo: RXAdInfo, pError: RXError) {
        EventTracker.trackEvent(
            "rx_banner_render_failure",
            pOfferBanner.unitId,
            templateId,
            pOfferBanner.offerId,
            requestId,
            getAdType(pAdInfo.unitId),
            mutableMapOf(
                "reason" to pError.msg
            )
        )
        bannerEventListener?.onRenderFail(pAdInfo, pError)
    }

    fun reportFailure(pAdInfo: RXAdInfo, pError: RXError) {
        EventTracker.trackEvent(
            "rx_banner_render_failure",
            pAdInfo.unitId,
            templateId,
            "",
            requestId,
            getAdType(pAdInfo.unitId),
            mutableMapOf("reason" to pError.msg)
        )
        bannerEventListener?.onRenderFail(pAdInfo, pError)
    }

    fun reportRenderSuccess(pOfferBanner: OfferBanner, pView: View) {
        EventTracker.trackEvent(
            "rx_banner_render_success",
            pOfferBanner.unitId,
            templateId,
            pOfferBanner.offerId,
            requestId,
            getAdType(pOfferBanner.unitId),
            null as String?
        )
        bannerEventListener?.onRenderSuccess(pView)
    }

    fun reportClose(pOfferBanner: OfferBanner, pAdInfo: RXAdInfo, pWebView: RBaseWebView?) {
        EventTracker.trackEvent(
            "rx_banner_close",
            pOfferBanner.unitId,
            templateId,
            pOfferBanner.offerId,
            requestId,
            getAdType(pOfferBanner.unitId),
            null as String?
        )
        pWebView?.let { WebViewPool.recycle(it) }
        bannerEventListener?.onAdClose(pAdInfo)
    }


    fun reportClick(pOfferBanner: OfferBanner, pAdInfo: RXAdInfo) {
        EventTracker.trackEvent(
            "rx_banner_click",
            pOfferBanner.unitId,
            templateId,
            pOfferBanner.offerId,
            requestId,
            getAdType(pOfferBanner.unitId),
            mutableMapOf(
                "jump_url" to pOfferBanner.clickUrl,
                "open_type" to pOfferBanner.openType
            )
        )
        bannerEventListener?.onAdClick(pAdInfo)

        val clickManager = ClickManager(pOfferBanner.unitId)
        clickManager.performClick(
            pOfferBanner,
            BannerClickListener(pOfferBanner, this),
            object : JSInterfaceListenerAdapter() {
                override fun onPlayMaxTimes(gameId: String, times: Int) {
                    gameListener?.onGameStart(pAdInfo)
                }

                override fun onInteractiveShowSuccess() {
                    gameListener?.onGameShow(pAdInfo)
                }
            })

        trackClickNotice(pOfferBanner)
    }

    private fun recordOfferCache(pOfferBanner: OfferBanner) {
        OfferBannerRepository.deleteBanner(pOfferBanner.offerId, pOfferBanner.unitId)
    }

    private fun trackClickNotice(pOfferBanner: OfferBanner) {
        try {
            if (clickNoticeSent) return
            clickNoticeSent = true
            EventTracker.trackEvent(
                "rx_banner_notice",
                pOfferBanner.unitId,
                templateId,
                pOfferBanner.offerId,
                requestId,
                getAdType(pOfferBanner.unitId),
                mutableMapOf(
                    "jump_url" to pOfferBanner.clickUrl,
                    "open_type" to pOfferBanner.openType
                )
            )
            val jsonArray = JSONArray(pOfferBanner.noticeUrl)
            for (index in 0 until jsonArray.length()) {
                val notice = jsonArray.getString(index)
                RXLogUtil.d("on track click $notice")
                UrlTracker.track(notice)
            }
        } catch (e: JSONException) {
            // ignore
        }
    }

    private class BannerClickListener(
        private val banner: OfferBanner,
        private val tracker: BannerEventTracker
    ) : OnClickJumpListener {
        override fun onStart(pClickableBeanInterface: ClickInfo?) {
            RXLogUtil.d("click onStart")
        }

        override fun onClickJumpSuccess(
            pClickableBeanInterface: ClickInfo?,
            jumpResult: ClickInfo.ClickResult?
        ) {
            RXLogUtil.d("click onClickJumpSuccess")
            EventTracker.trackEvent(
                "rx_banner_jump_success",
                banner.unitId,
                tracker.templateId,
                banner.offerId,
                tracker.requestId,
                tracker.getAdType(banner.unitId),
                mutableMapOf(
                    "jump_url" to banner.clickUrl,
                    "open_type" to banner.openType,
                    "unique_id" to pClickableBeanInterface?.getAdInfo()?.uniqueId
                )
            )
        }

        override fun onClickJumpFailure(
            pClickableBeanInterface: ClickInfo?,
            jumpResult: ClickInfo.ClickResult?
        ) {
            RXLogUtil.d("click onClickJumpFailure")
            EventTracker.trackEvent(
                "rx_banner_jump_failure",
                banner.unitId,
                tracker.templateId,
                banner.offerId,
                tracker.requestId,
                tracker.getAdType(banner.unitId),
                mutableMapOf(
                    "jump_url" to banner.clickUrl,
                    "open_type" to banner.openType,
                    "unique_id" to pClickableBeanInterface?.getAdInfo()?.uniqueId,
                    "reason" to jumpResult?.errorMessage
                )
            )
        }

        override fun onJump2TargetSuccess(
            pClickableBeanInterface: ClickInfo?,
            jumpResult: ClickInfo.ClickResult?
        ) {
            RXLogUtil.d("click onJump2TargetSuccess")
            EventTracker.trackEvent(
                "rx_banner_jump_target_success",
                banner.unitId,
                tracker.templateId,
                banner.offerId,
                tracker.requestId,
                tracker.getAdType(banner.unitId),
                mutableMapOf(
                    "jump_url" to banner.clickUrl,
                    "open_type" to banner.openType,
                    "unique_id" to pClickableBeanInterface?.getAdInfo()?.uniqueId
                )
            )
        }

        override fun onJump2TargetFailure(
            pClickableBeanInterface: ClickInfo?,
            jumpResult: ClickInfo.ClickResult?
        ) {
            RXLogUtil.d("click onJump2TargetFailure")
            EventTracker.trackEvent(
                "rx_banner_jump_target_failure",
                banner.unitId,
                tracker.templateId,
                banner.offerId,
                tracker.requestId,
                tracker.getAdType(banner.unitId),
                mutableMapOf(
                    "jump_url" to banner.clickUrl,
                    "open_type" to banner.openType,
                    "unique_id" to pClickableBeanInterface?.getAdInfo()?.uniqueId,
                    "reason" to jumpResult?.errorMessage
                )
            )
        }
    }


    fun setBannerEventListener(pEventListener: RXBannerEventListener) {
        bannerEventListener = pEventListener
    }

    fun setGameListener(listener: RXGameListener) {
        gameListener = listener
    }

    private fun trackImpressions(pOfferBanner: OfferBanner) {
        try {
            val jsonArray = JSONArray(pOfferBanner.impressionUrl)
            for (index in 0 until jsonArray.length()) {
                val impression = jsonArray.getString(index)
                RXLogUtil.d("on track impress $impression")
                UrlTracker.track(impression)
            }
        } catch (e: JSONException) {
            // ignore
        }
    }

    private fun getAdType(unitId: String) = RequestTimesRepository.getRequestTimes(unitId)
}
