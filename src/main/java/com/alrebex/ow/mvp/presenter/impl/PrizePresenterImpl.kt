/*
 * Turns view callbacks into calls on a prize model and sends the results back to a weakly held
 * view. Prize data (task progress, in-app prizes, phone prizes) arrives through loadPrizeData.
 * onReset redraws the whole prize screen, while onHide refreshes only progress, at most once per
 * 60 seconds, using lastRefreshTime. In-app prizes are redeemed in onBeanStart. The phone-prize
 * flow spans several callbacks: onCallMissed checks eligibility and opens the exchange dialog,
 * onCallDial stores the entered number in bean.remark, and onCallRing submits that remark. Several
 * error codes lead back into onReset or onHide.
 */
package com.alrebex.ow.mvp.presenter.impl

import com.alrebex.SdkContextHolder
import com.alrebex.ow.api.RXWallState
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.RewardModel
import com.alrebex.ow.mvp.model.entity.InAppPrizeBean
import com.alrebex.ow.mvp.model.entity.MyPrizeRecordBean
import com.alrebex.ow.mvp.model.entity.PhonePrize
import com.alrebex.ow.mvp.model.entity.PhonePrizeRecord
import com.alrebex.ow.mvp.model.impl.PrizeModelImpl
import com.alrebex.ow.mvp.presenter.CallPresenter
import com.alrebex.ow.mvp.view.PrizeView
import com.alrebex.open.R
import java.lang.ref.WeakReference

internal class PrizePresenterImpl(view: PrizeView, owConfig: OWConfig) :
    CallPresenter<PrizeView> {

    /**
     * Every UI update goes through viewRef.get()?, so updates are silently skipped once the view
     * is collected. Model calls not nested inside those blocks still run.
     */
    private val viewRef = WeakReference<PrizeView>(view)
    private val model: RewardModel = PrizeModelImpl()
    private val config: OWConfig = owConfig

    //上次刷新时间
    private var lastRefreshTime = 0L

    /**
     * These callbacks only start model loads with the config. They ignore any result and never
     * touch the view.
     */
    override fun onLoad() {
        model.loadRewards(config)
    }

    override fun onPrepare() {
        model.loadPrizes(config)
    }

    override fun onFinish() {
        model.loadAchievements(config)
    }

    override fun onConfirm() {
        model.loadSignIn(config)
        model.loadBanners(config)
    }

    override fun onCancel() {
        model.loadTasks(config)
    }

    override fun onRefresh() {
        model.loadNotices(config)
    }

    /**
     * lastRefreshTime is stamped only on success, so a failed load leaves the next onHide free to
     * reload at once.
     */
    override fun onReset() {
        viewRef.get()?.showLoading()
        loadPrizeData(
            success = { progress, inAppPrizes, phonePrizes ->
                lastRefreshTime = System.currentTimeMillis()
                viewRef.get()?.apply {
                    dismissLoading()
                    refreshRXPFinished(progress)
                    if (inAppPrizes.isEmpty()) {
                        goneInAppList()
                    } else {
                        setInAppDataList(inAppPrizes)
                    }
                    // Only the first phone prize is checked for a phone prefix. If it lacks one,
                    // the whole list is treated as empty.
                    if (phonePrizes.isEmpty() || !phonePrizes[0].hasPhonePrefix()) {
                        phonePrizeEmpty()
                    } else {
                        setPhonePrizeDataList(phonePrizes)
                    }
                }
            },
            error = {
                viewRef.get()?.apply {
                    dismissLoading()
                    goneInAppList()
                    phonePrizeEmpty()
                }
            }
        )
    }

    override fun onShow() {
        viewRef.get()?.showLoading()
        model.loadInvites(config)
        model.loadOrderHistory(
            RXWallState.getInstance().userId,
            success = { spinHistory, orderHistory ->
                viewRef.get()?.apply {
                    dismissLoading()
                    showMyPrizeRecordDialog(spinHistory, orderHistory)
                    // loadCoupons sits inside the apply block on both paths, so it runs only while
                    // the view is still alive.
                    model.loadCoupons(config)
                }
            },
            error = {
                viewRef.get()?.apply {
                    dismissLoading()
                    // On failure the record dialog still opens, with empty lists, so the user sees
                    // an empty history rather than nothing.
                    showMyPrizeRecordDialog(
                        ArrayList<MyPrizeRecordBean>(),
                        ArrayList<PhonePrizeRecord>()
                    )
                    model.loadCoupons(config)
                }
            }
        )
    }

    /**
     * Example: refreshed at t=0, then hidden at t=30000 ms. Since 30000 < 60000, no request is
     * made and the view gets -1 plus idling. At t=61000 the progress is reloaded.
     */
    override fun onHide() {
        // 1分钟刷新一次
        if (System.currentTimeMillis() - lastRefreshTime < 60 * 1000) {
            viewRef.get()?.apply {
                refreshRXPFinished(-1)
                refreshRXPIdling()
            }
        } else {
            loadPrizeData(
                success = { progress, _, _ ->
                    lastRefreshTime = System.currentTimeMillis()
                    viewRef.get()?.refreshRXPFinished(progress)
                },
                error = {
                    viewRef.get()?.refreshRXPFinished(-1)
                }
            )
        }
    }

    /**
     * Shared by onReset and onHide. The user id is read at call time, and both lambdas are
     * forwarded unchanged.
     */
    private fun loadPrizeData(
        success: (
            progress: Int,
            inAppPrizes: MutableList<InAppPrizeBean>,
            phonePrizes: MutableList<PhonePrize>
        ) -> Unit, error: () -> Unit
    ) {
        model.loadTaskProgress(
            RXWallState.getInstance().userId,
            success = { progress, inAppPrizes, phonePrizes ->
                success(progress, inAppPrizes, phonePrizes)
            },
            error = {
                error()
            }
        )
    }

    override fun onBeanEnd(bean: InAppPrizeBean) {
        model.claimPrize(config, bean.id)
    }

    /**
     * On success the prize listener is notified and the order is updated with the returned
     * orderId. The dialog then swaps to the submitted state, and progress is refreshed. Type-two
     * prizes also trigger onReset, which shows loading again and reloads both lists.
     */
    override fun onBeanStart(bean: InAppPrizeBean) {
        viewRef.get()?.showLoading()
        model.loadRanking(config)
        val userId = RXWallState.getInstance().userId
        val context = SdkContextHolder.getInstance().context
        model.redeemPrize(context, userId, bean.id, bean.cCode,
            success = { changedProgress, orderId ->
                // 通知兑奖奖励监听
                RXWallState.getInstance().offerWallPrizeRewardListener?.onReward(bean.id)
                // 更新订单状态
                model.updateOrderStatus(userId, orderId, 2)
                viewRef.get()?.apply {
                    dismissLoading()
                    closeInAppPrizeExchangeDialog()
                    showInAppPrizeSubmittedDialog(bean)
                    model.loadBalance(config)
                    refreshRXPFinished(changedProgress)
                    if (bean.isTypeTwo()) {
                        onReset()
                    }
                }
            },
            error = { code, msg ->
                viewRef.get()?.apply {
                    dismissLoading()
                    toastExchangeFailed(msg)
                }
                when (code) {
                    2003, 2005 -> {
                        viewRef.get()?.closeInAppPrizeExchangeDialog()
                        onReset()
                    }
                    2004 -> {
                        viewRef.get()?.closeInAppPrizeExchangeDialog()
                        onHide()
                    }
                }
            })
    }

    override fun onCallStart(bean: PhonePrize) {
        model.loadExchangeRecords(config)
    }

    /**
     * Only an empty string is rejected, so a number made of spaces passes. The number is kept in
     * bean.remark because onCallRing submits that field later.
     */
    override fun onCallDial(bean: PhonePrize, phoneNumber: String) {
        if (phoneNumber.isEmpty()) {
            val context = SdkContextHolder.getInstance().context
            viewRef.get()?.showPhonePrizeVerifyError(context.getString(R.string.roulax_prize_phone_num_error))
            return
        }
        model.bindPhone(config, phoneNumber)
        bean.remark = phoneNumber
        viewRef.get()?.showPhonePrizeNumberSecConfirmDialog(bean)
    }

    /**
     * The submission sends bean.remark, so it depends on onCallDial having set it on the same
     * bean.
     */
    override fun onCallRing(bean: PhonePrize) {
        viewRef.get()?.showLoading()
        val userId = RXWallState.getInstance().userId
        val context = SdkContextHolder.getInstance().context
        model.submitPhoneVerification(
            context,
            userId,
            bean.id,
            bean.remark,
            bean.cCode,
            success = { changedProgress, _ ->
                viewRef.get()?.apply {
                    dismissLoading()
                    closePhoneDialogs()
                    showPhonePrizeSubmittedDialog(bean)
                    refreshRXPFinished(changedProgress)
                }
            },
            error = { code, msg ->
                viewRef.get()?.apply {
                    dismissLoading()
                    showPhonePrizeVerifyError(msg)
                }
                when (code) {
                    9000, 2005, 2006 -> {
                        closePhoneDialogs()
                    }
                    2003 -> {
                        closePhoneDialogs()
                        onReset()
                    }
                    2004 -> {
                        closePhoneDialogs()
                        onHide()
                    }

                    2007 -> {
                        viewRef.get()?.closePhonePrizeNumberSecConfirmDialog()
                    }
                }

            })
    }

    override fun onCallEnd(bean: PhonePrize) {
        viewRef.get()?.apply {
            showPhonePrizeNumberConfirmDialog(bean)
            model.loadFeedback(config)
        }
    }

    /**
     * loadSettings runs even if the view is gone. Checks run in order: an exchange within seven
     * days wins over the balance check, and only when both pass does the exchange dialog open.
     */
    override fun onCallMissed(bean: PhonePrize) {
        model.loadSettings(config)
        viewRef.get()?.apply {
            val context = SdkContextHolder.getInstance().context
            if (bean.isExchanged()) {
                //7天内兑换过 不让再兑换了
                showPhonePrizeVerifyError(context.getString(R.string.roulax_prize_redeemed_7days))
            } else {
                if (bean.isLimited()) {
                    //余额不足
                    showPhonePrizeVerifyError(context.getString(R.string.roulax_prize_insufficient_capital))
                } else {
                    showPhonePrizeExchangeDialog(bean)
                }
            }
        }
    }

    /**
     * Closes both confirmation dialogs together, and does nothing if the view has been collected.
     */
    private fun closePhoneDialogs() {
        viewRef.get()?.apply {
            closePhonePrizeNumberSecConfirmDialog()
            closePhonePrizeNumberConfirmDialog()
        }
    }

}
