package com.alrebex.reward

import android.view.ViewGroup
import android.widget.FrameLayout

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.repository.RewardVideoRepository
import com.alrebex.cache.database.repository.SettingRepository
import com.alrebex.playercommon.business.PlayerCallback
import com.alrebex.playercommon.ui.BaseVideoActivity

internal class RXRewardVideoActivity : BaseVideoActivity() {

    private var rewardAd: RewardVideoAdImpl? = null
    private var closeDialog: CloseAlertDialog? = null
    private val videoSetting by lazy {
        SettingRepository.getSettingByUnitId(unitId) ?: SettingRepository.getDefaultRvSetting()
    }

    override fun getOfferVideo(): OfferVideo? {
        return RewardVideoRepository.getRewardVideoByUnitId(unitId)
            ?.also { rewardAd = RewardControllerRegistry.getController(it.unitId) }
    }

    override fun getSetting(): Setting = videoSetting

    override fun onOfferMissing() {
        rewardAd?.callbackHelper?.onShowFail(null, RXError.CACHE_NULL)
        finish()
    }

    override fun onBackRequested() {
        val needConfirm = playProgress < 100 && run {
            val cb = getPlayCallback()
            cb != null && !cb.isRewarded()
        }
        if (needConfirm) {
            if (closeDialog == null) {
                closeDialog = CloseAlertDialog(this, rewardAd?.alertDialogText,
                    onCancel = {
                        removeCloseDialog()
                        rewardAd?.callbackHelper?.onCloseCancel(offer)
                    },
                    onConfirm = {
                        rewardAd?.callbackHelper?.onCloseConfirm(offer)
                        reportCloseAndFinish()
                    })
            }
            if (closeDialog!!.parent == null) {
                addContentView(closeDialog, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                rewardAd?.callbackHelper?.onCloseDialog(offer)
            }
        } else {
            reportCloseAndFinish()
        }
    }

    override fun onVideoCompleted() = removeCloseDialog()

    override fun getPlayCallback(): PlayerCallback? = rewardAd?.callbackHelper

    override fun isFullScreen(): Boolean = true

    override fun isFullVideo(): Boolean = true

    private fun removeCloseDialog() {
        closeDialog?.parent?.let { (it as ViewGroup).removeView(closeDialog) }
    }

    private fun reportCloseAndFinish() {
        rewardAd?.callbackHelper?.onClose(offer)
        finish()
    }
}
