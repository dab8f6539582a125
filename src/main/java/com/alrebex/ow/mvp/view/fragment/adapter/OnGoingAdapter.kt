/*
 * Shows ongoing offers as expandable cards in a RecyclerView, each with an icon, a title, reward
 * text, a nested task list and the reward for the current step. The header toggles the offer's
 * expansion state through changeCollapsed and reports it through the item click listener. Timed
 * offers (taskType 1) that are available share one CountDownTimer, which the first such bind
 * starts. Each tick writes the remaining seconds into those offers and rebinds their rows, and
 * reaching zero unlocks them and fires the countdown listener. setData cancels the timer so the
 * next bind restarts it, and onDestroy cancels both the timer and the exposure work.
 */
package com.alrebex.ow.mvp.view.fragment.adapter

import android.content.Context
import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.alrebex.open.R
import com.alrebex.ow.core.manager.ExposureTracker
import com.alrebex.ow.core.manager.PlayTimeManager
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.entity.OnGoingOffer
import com.alrebex.ow.widget.CustomStyleTextView
import com.alrebex.rcommonlib.ext.DimensionExt
import com.alrebex.rcommonlib.ext.ImageLoadExt
import com.bumptech.glide.Glide
import com.alrebex.rcommonlib.tools.ThreadHelper

/**
 * mOWConfig.setting2 supplies the currency icon and name and the pendingShow flag, and each use
 * tolerates setting2 being null.
 */
class OnGoingAdapter constructor(
    private val mContext: Context,
    private val mOWConfig: OWConfig
) : RecyclerView.Adapter<OnGoingAdapter.OnGoingItemViewHolder>() {
    /**
     * Null until setData, and getItemCount reports 0 meanwhile. The countdown writes into these
     * same offer objects, so the caller's list sees those changes.
     */
    private var mOnGoingBeanList: List<OnGoingOffer>? = null

    /**
     * Receives the adapter position captured at bind time, the offer read from the current list,
     * and which control was tapped.
     */
    private var mOnItemClickListener: ((Int, OnGoingOffer, ClickAction) -> Unit)? = null
    private var mOnTaskTimeLockClickListener: ((Int, OnGoingOffer) -> Unit)? = null

    /**
     * calculateExposure feeds it the current list, cancelExposureTask cancels its pending work and
     * onDestroy cancels all of it.
     */
    private val mExposureTaskManager: ExposureTracker<OnGoingOffer> =
        ExposureTracker<OnGoingOffer>().also { manager ->
            manager.setOnlyOnceExposureCompleted(false)
        }
    /**
     * One timer serves the whole adapter, and null means none is running, which is the condition
     * onBindViewHolder checks before starting one.
     */
    private var mCountdownTimer: CountDownTimer? = null
    private var mCountdownListener: (() -> Unit)? = null
    /**
     * Receives the window Y coordinate of the status badge's vertical centre and the offer's
     * status.
     */
    var mOnClickQues: ((location: Int, offer_status: Int) -> Unit)? = null

    private fun changeCollapsed(
        holder: OnGoingItemViewHolder,
        collapsedStatus: Int,
        onGoingBean: OnGoingOffer
    ) {
        // bit 1: expanded, bit 0: locked because no available time is left
        val newStatus = if (onGoingBean.taskAvailableTime > 0) {
            collapsedStatus
        } else {
            collapsedStatus or 1
        }
        // Callers pass 0 (collapsed) or 2 (expanded), and the lock bit is added when no available
        // time is left. For example, an expanded card with taskAvailableTime 0 becomes 3, which
        // shows the middle group and the lock layer but hides the big play button.
        when (newStatus) {
            0 -> {
                holder.mCollapseMiddleGroup?.visibility = View.GONE
                holder.mCollapseArrowView?.setImageResource(R.drawable.roulax_icon_collapsed)
                holder.mBigPlayButton?.visibility = View.GONE
                holder.mBigCountdownLockLayer?.visibility = View.GONE
                holder.mPlayButton?.visibility = View.VISIBLE
            }

            1 -> {
                holder.mCollapseMiddleGroup?.visibility = View.GONE
                holder.mCollapseArrowView?.setImageResource(R.drawable.roulax_icon_collapsed)
                holder.mBigPlayButton?.visibility = View.GONE
                holder.mBigCountdownLockLayer?.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the small button's space in the layout while
                // the lock layer shows.
                holder.mPlayButton?.visibility = View.INVISIBLE
            }

            2 -> {
                holder.mCollapseMiddleGroup?.visibility = View.VISIBLE
                holder.mCollapseArrowView?.setImageResource(R.drawable.roulax_icon_expanded)
                holder.mBigPlayButton?.visibility = View.VISIBLE
                holder.mBigCountdownLockLayer?.visibility = View.GONE
                holder.mPlayButton?.visibility = View.INVISIBLE
            }

            3 -> {
                holder.mCollapseMiddleGroup?.visibility = View.VISIBLE
                holder.mCollapseArrowView?.setImageResource(R.drawable.roulax_icon_expanded)
                holder.mBigPlayButton?.visibility = View.GONE
                holder.mBigCountdownLockLayer?.visibility = View.VISIBLE
                holder.mPlayButton?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Splits a second count into days, hours, minutes and seconds. For example, 90061 gives 1 day,
     * remainder 3661 gives 1 hour, 90061 % 3600 = 61 gives 1 minute and 90061 % 60 gives 1 second,
     * so the result is "1D 1H 1M 1S".
     */
    private fun formatCountdownText(countdownSeconds: Long): String {
        val d = countdownSeconds / (24 * 3600)
        val h = (countdownSeconds % (24 * 3600)) / 3600
        val m = (countdownSeconds % 3600) / 60
        val s = countdownSeconds % 60
        return "${d}D ${h}H ${m}M ${s}S"
    }

    /**
     * Does nothing when the badge view is absent. pendingShow 2 hides the badge but keeps its
     * space, offerStatus 2 shows the available style, and every other status shows pending.
     */
    private fun handleTaskStatus(holder: OnGoingItemViewHolder, bean: OnGoingOffer) {
        val statusContainer = holder.mTaskStatusLay
        if (statusContainer != null) {
            if (mOWConfig.setting2?.pendingShow == 2) {
                statusContainer.visibility = View.INVISIBLE
            } else {
                statusContainer.visibility = View.VISIBLE
                if (bean.offerStatus == 2) {
                    statusContainer.setBackgroundResource(R.drawable.roulax_bg_wall_task_status_available)
                    holder.mTaskStatus?.text = mContext.getString(R.string.roulax_available)
                } else {
                    statusContainer.setBackgroundResource(R.drawable.roulax_bg_wall_task_status_pending)
                    holder.mTaskStatus?.text = mContext.getString(R.string.roulax_pending)
                }
                statusContainer.setOnClickListener {
                    val location = IntArray(2)
                    it.getLocationInWindow(location)
                    // location[1] is the badge's top edge in window coordinates, so a top of 400
                    // and a height of 60 give 430.
                    val centerY = location[1] + (it.height / 2)
                    mOnClickQues?.invoke(centerY, bean.offerStatus)
                }
            }
        }
    }

    /**
     * PlayTimeManager.getCountdown is scaled by 1000 to milliseconds, and the timer ticks once a
     * second. The field is set before start so that binds caused by the first tick see a running
     * timer.
     */
    private fun startCountdownTimer() {
        val countdownMillis = PlayTimeManager.getCountdown() * 1000
        object : CountDownTimer(countdownMillis, 1000) {
            /**
             * Stays 0 until a tick runs. onFinish returns early when the last tick already
             * reported 0 (millisUntilFinished under 1000 divides to 0) or when no tick ran.
             * Otherwise it pushes the final 0 itself, so the zero step runs at most once per
             * timer.
             */
            var remainingSeconds: Long = 0
            override fun onFinish() {
                // Cleared first, so the rows rebound by the final update can start a new timer for
                // offers that are still available.
                mCountdownTimer = null

                if (remainingSeconds == 0L) {
                    return
                }
                updateCountdownText(0)
            }

            override fun onTick(millisUntilFinished: Long) {
                remainingSeconds = millisUntilFinished / 1000
                updateCountdownText(remainingSeconds)
            }
        }.also { mCountdownTimer = it }.start()
    }

    /**
     * Posted to the UI thread because notifyItemChanged must run there. Each available timed offer
     * gets the seconds in createTime, which the bind formats as lock text, and its row is rebound.
     */
    private fun updateCountdownText(seconds: Long) {
        ThreadHelper.runOnUiThread {
            mOnGoingBeanList?.let { mOnGoingBeanList ->
                for (position in mOnGoingBeanList.indices) {
                    val bean = mOnGoingBeanList[position]
                    if (bean.taskType == 1 && bean.isAvailable()) {
                        if (seconds == 0L) {
                            // Setting a positive available time makes changeCollapsed drop the
                            // lock bit when the row is rebound.
                            mOnGoingBeanList[position].taskAvailableTime = 1
                        }

                        mOnGoingBeanList[position].createTime = seconds
                        notifyItemChanged(position)
                    }
                }
                // Fires after the loop, so every row is already marked when the listener runs.
                if (seconds == 0L) {
                    mCountdownListener?.invoke()
                }
            }
        }
    }

    /**
     * Does nothing before setData has supplied a list.
     */
    fun calculateExposure(recyclerView: RecyclerView) {
        val list = mOnGoingBeanList
        if (list == null) {
            return
        }
        mExposureTaskManager.checkExposure(recyclerView, list)
    }

    fun cancelExposureTask() {
        mExposureTaskManager.cancelPending()
    }

    override fun getItemCount(): Int {
        return mOnGoingBeanList?.size ?: 0
    }

    /**
     * The owner must call this on teardown, or the timer keeps ticking and notifying rows.
     */
    fun onDestroy() {
        mExposureTaskManager.cancelAll()
        mCountdownTimer?.cancel()
        mCountdownTimer = null
    }

    fun setCountdownListener(countdownListener: () -> Unit) {
        this.mCountdownListener = countdownListener
    }

    /**
     * Cancels the running timer so the next bind of an available timed offer starts a new one from
     * the current PlayTimeManager countdown.
     */
    fun setData(pOnGoingBeanList: List<OnGoingOffer>) {
        mOnGoingBeanList = pOnGoingBeanList
        mCountdownTimer?.cancel()
        mCountdownTimer = null
        ThreadHelper.runOnUiThread {
            notifyDataSetChanged()
        }
    }

    fun setOnItemClickListener(pListener: (Int, OnGoingOffer, ClickAction) -> Unit) {
        mOnItemClickListener = pListener
    }

    fun setOnItemExposureListener(listener: ExposureTracker.ExposureListener<OnGoingOffer>) {
        mExposureTaskManager.setListener(listener)
    }

    fun setTaskTimeLockClickListener(onTaskTimeLockClickListener: (Int, OnGoingOffer) -> Unit) {
        mOnTaskTimeLockClickListener = onTaskTimeLockClickListener
    }

    override fun onBindViewHolder(holder: OnGoingItemViewHolder, position: Int) {
        val onGoingBeanList = mOnGoingBeanList ?: return
        val onGoingBean = onGoingBeanList[position]

        // Every card gets 1dp side margins and a 15dp bottom margin, except the last one, which
        // gets 5dp. The cast depends on the item being inflated with the RecyclerView as its
        // parent.
        holder.mRootView.layoutParams = (holder.mRootView.layoutParams as RecyclerView.LayoutParams)
            .also { p ->
                p.setMargins(
                    DimensionExt.dp2px(mContext, 1f),
                    0,
                    DimensionExt.dp2px(mContext, 1f),
                    if (position != onGoingBeanList.size - 1) {
                        DimensionExt.dp2px(mContext, 15f)
                    } else {
                        DimensionExt.dp2px(mContext, 5f)
                    }
                )
            }


        // An enabled offer is drawn in state 0 (collapsed) and any other offer in state 2
        // (expanded), before the lock bit is applied.
        changeCollapsed(holder, if (onGoingBean.enabled) 0 else 2, onGoingBean)

        holder.mOfferIconView?.let {
            ImageLoadExt.loadRoundImage(it, onGoingBean.taskIcon, 7f)
        }
        holder.mOfferTitleView?.let {
            it.text = onGoingBean.taskName
        }

        holder.mRewardIconView?.let {
            Glide.with(holder.mRootView)
                .load(mOWConfig.setting2?.vcIcon ?: "").into(it)
        }

        holder.mRewardTextView?.let {
            // index is the position of the %1$d placeholder in the raw template. The bold span
            // covers as many characters as totalReward has digits, so for "Up to %1$d %2$s" and
            // 500, index 6 and the span 6 to 9 cover "500".
            val content: CharSequence = if (!onGoingBean.isCompleted()) {
                val textMsg = mContext.getString(R.string.roulax_up_to)
                val index = textMsg.indexOf("%1\$d")
                val temp = String.format(
                    textMsg,
                    onGoingBean.totalReward,
                    mOWConfig.setting2?.vcName ?: ""
                )
                SpannableString(temp).also {
                    it.setSpan(
                        StyleSpan(Typeface.BOLD),
                        index,
                        index + onGoingBean.totalReward.toString().length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            } else {
                // A completed offer shows gained against total reward and uses no styling.
                String.format(
                    mContext.getString(R.string.roulax_reward_process),
                    onGoingBean.gainedReward,
                    onGoingBean.totalReward,
                    mOWConfig.setting2?.vcName ?: ""
                )
            }
            it.text = content
        }

        holder.mTaskRecyclerView?.let {
            it.isFocusableInTouchMode = false
            // A new child adapter is built on every bind: timed offers list upcoming tasks copied
            // into a mutable list, and all other types list their events.
            val adapter = if (onGoingBean.taskType == 1) {
                TimeTaskListAdapter(mContext, mOWConfig).also { a ->
                    a.setData(onGoingBean.getUpcomingTasks().toMutableList())
                }
            } else {
                EventTaskListAdapter(mContext, mOWConfig).also { e ->
                    e.setData(onGoingBean.taskEventList)
                }
            }
            it.adapter = adapter
        }

        holder.mHeaderContainer?.apply {
            setOnClickListener {
                // The value returned by toggleEnabled decides the action: true reports COLLAPSE
                // and redraws state 0, and false reports EXPAND and redraws state 2.
                val isCollapsed = onGoingBean.toggleEnabled()
                mOnItemClickListener?.invoke(
                    position,
                    mOnGoingBeanList!![position],
                    if (isCollapsed) {
                        ClickAction.COLLAPSE
                    } else {
                        ClickAction.EXPAND
                    }
                )
                changeCollapsed(
                    holder,
                    if (isCollapsed) 0 else 2,
                    onGoingBean
                )
            }
        }

        holder.mPerMinRewardIconView?.let {
            Glide.with(holder.mRootView)
                .load(mOWConfig.setting2?.vcIcon ?: "").into(it)
        }
        // A timed offer takes the reward of its current task and any other type takes the first
        // unfinished event's reward. A null reward becomes the text "null" through toString on a
        // nullable value.
        val reward = if (onGoingBean.taskType == 1) {
            onGoingBean.currentTask()?.reward
        } else {
            onGoingBean.firstUnfinishedEvent()?.reward
        }.toString()
        holder.mPerMinRewardNumView?.setContent(
            reward + " " + mOWConfig.setting2?.vcName
        )?.setBoldContent(
            reward
        )?.changeSizeContent(
            reward,
            18,
            sp = false,
            10
        )?.build()

        // The minutes come from the current task's process, or 0 when there is no current task,
        // and events show their description or an empty string.
        holder.mPerMinRewardTypeView?.text = if (onGoingBean.taskType == 1) {
            String.format(
                mContext.getString(R.string.roulax_reward_in_mins),
                onGoingBean.currentTask()?.process ?: 0
            )
        } else {
            (onGoingBean.firstUnfinishedEvent()?.describe ?: "")
        }

        // The offer is reread from the current list at the position captured at bind time, not
        // from onGoingBean.
        holder.mPlayButton?.setOnClickListener {
            mOnItemClickListener?.invoke(
                position,
                mOnGoingBeanList!![position],
                ClickAction.SMALL_BUTTON
            )
        }

        holder.mBigPlayButton?.setOnClickListener {
            mOnItemClickListener?.invoke(
                position,
                mOnGoingBeanList!![position],
                ClickAction.BIG_BUTTON
            )
        }

        // Uses a separate listener and passes the offer captured at bind time.
        holder.mBigCountdownLockLayer?.setOnClickListener {
            mOnTaskTimeLockClickListener?.invoke(position, onGoingBean)
        }
        // createTime holds the remaining seconds written by updateCountdownText, shown through
        // formatCountdownText.
        holder.mBigCountdownLockText?.text = formatCountdownText(onGoingBean.createTime)

        handleTaskStatus(holder, onGoingBean)

        // Only a bind with no timer running starts one, and that single timer then updates every
        // available timed offer.
        if (mCountdownTimer == null && onGoingBean.taskType == 1 && onGoingBean.isAvailable()) {
            startCountdownTimer()
        }
    }

    /**
     * attachToRoot is false so the RecyclerView attaches the view itself, and the parent still
     * supplies the layout params that onBindViewHolder casts.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OnGoingItemViewHolder {
        return OnGoingItemViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.roulax_wall_item_ongoing_layout, parent,
                false
            )
        )
    }

    /**
     * Every view lookup is nullable, and the bind code uses safe calls, so a layout without a
     * given id skips that part.
     */
    class OnGoingItemViewHolder(val mRootView: View) : RecyclerView.ViewHolder(mRootView) {
        val mOfferIconView: ImageView? = mRootView.findViewById(R.id.roulax_ongoing_item_icon)
        val mOfferTitleView: TextView? = mRootView.findViewById(R.id.roulax_ongoing_item_title)
        val mRewardIconView: ImageView? =
            mRootView.findViewById(R.id.roulax_ongoing_item_reward_icon)
        val mRewardTextView: TextView? = mRootView.findViewById(R.id.roulax_ongoing_item_reward_text)
        val mTaskRecyclerView: RecyclerView? = mRootView.findViewById(R.id.roulax_ongoing_item_task_rv)
        val mHeaderContainer: ViewGroup? =
            mRootView.findViewById(R.id.roulax_ongoing_item_header_container)

        val mPerMinRewardIconView: ImageView? =
            mRootView.findViewById(R.id.roulax_item_currtask_reward_per_min_icon)
        val mPerMinRewardNumView: CustomStyleTextView? =
            mRootView.findViewById(R.id.roulax_item_currtask_reward_per_min_num)
        val mPerMinRewardTypeView: TextView? =
            mRootView.findViewById(R.id.roulax_item_currtask_reward_per_min_type)
        val mCollapseMiddleGroup: Group? =
            mRootView.findViewById(R.id.roulax_ongoing_item_expand_group)
        val mPlayButton: View? = mRootView.findViewById(R.id.roulax_ongoing_item_reward_per_min)
        val mBigPlayButton: TextView? = mRootView.findViewById(R.id.roulax_ongoing_item_reward_play_btn_big)
        val mBigCountdownLockLayer: ViewGroup? =
            mRootView.findViewById(R.id.roulax_ongoing_item_big_lock)
        val mBigCountdownLockText: TextView? =
            mRootView.findViewById(R.id.roulax_ongoing_item_big_lock_countdown)
        val mCollapseArrowView: ImageView? =
            mRootView.findViewById(R.id.roulax_ongoing_item_arrow)
        val mTaskStatusLay: View? =
            mRootView.findViewById(R.id.roulax_ongoing_item_task_status_container)
        val mTaskStatus: TextView? = mRootView.findViewById(R.id.roulax_task_status)
    }

    /**
     * EXPAND and COLLAPSE come from header taps, and SMALL_BUTTON and BIG_BUTTON come from the two
     * play buttons.
     */
    enum class ClickAction {
        SMALL_BUTTON, BIG_BUTTON,
        EXPAND, COLLAPSE
    }
}
