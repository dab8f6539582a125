/*
 * Shows a list of completed offers, each row with the offer icon, title, formatted finish time, a
 * reward icon taken from the config and the total reward. setData replaces the list and rebinds
 * every row. Exposure tracking is kept apart from binding: the host registers a listener through
 * setOnItemExposureListener, then calls calculateExposure with the RecyclerView so the tracker can
 * check the current list. cancelExposureTask and onDestroy cancel work on that same tracker.
 */
package com.alrebex.ow.mvp.view.fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrebex.open.R
import com.alrebex.ow.core.manager.ExposureTracker
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.entity.OnGoingOffer
import com.alrebex.rcommonlib.ext.DimensionExt
import com.alrebex.rcommonlib.ext.ImageLoadExt
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CompletedAdapter(
    private val mContext: Context,
    private val mOWConfig: OWConfig
) : RecyclerView.Adapter<CompletedAdapter.CompletedItemViewHolder>() {

    /**
     * Null until setData is called; until then getItemCount returns 0, and binding and exposure
     * checks do nothing.
     */
    private var mCompletedList: List<OnGoingOffer>? = null
    /**
     * One tracker is shared by the listener setter, calculateExposure and both cancel methods, and
     * it is configured once here before any of them run.
     */
    private val mExposureTaskManager = ExposureTracker<OnGoingOffer>().apply {
        setOnlyOnceExposureCompleted(false)
    }

    class CompletedItemViewHolder(val mRootView: View) : RecyclerView.ViewHolder(mRootView) {
        /**
         * These lookups run once per holder, and binding reaches them through ?.let, so a layout
         * without one of these ids just skips that part of the row.
         */
        val mOfferIcon = mRootView.findViewById<ImageView>(R.id.roulax_completed_item_icon)
        val mOfferTitle = mRootView.findViewById<TextView>(R.id.roulax_completed_item_title)
        val mEndTime = mRootView.findViewById<TextView>(R.id.roulax_completed_item_end_time)
        val mRewardIcon = mRootView.findViewById<ImageView>(R.id.roulax_completed_item_reward_icon)
        val mRewardNum = mRootView.findViewById<TextView>(R.id.roulax_completed_item_reward_num)
    }

    override fun onBindViewHolder(holder: CompletedItemViewHolder, position: Int) {
        mCompletedList?.let {
            // getItemCount reports this same list's size, so position stays within 0 until size.
            val offer = it[position]
            holder.mRootView.apply {
                // The last item gets a larger bottom margin
                val layoutParams = holder.mRootView.layoutParams as RecyclerView.LayoutParams
                // The margins are set on every bind because holders are recycled: a holder that
                // was the last row gets its bottom margin reset to 5dp when it is reused
                // elsewhere. With 3 items, position 2 gets 22dp and positions 0 and 1 get 5dp.
                layoutParams.setMargins(
                    DimensionExt.dpToPx(mContext, 1f),
                    0,
                    DimensionExt.dpToPx(mContext, 1f),
                    if (position == it.size - 1) DimensionExt.dpToPx(mContext, 22f)
                    else DimensionExt.dpToPx(mContext, 5f)
                )

                // Assigning layoutParams again makes the view request a layout, so the changed
                // margins take effect.
                holder.mRootView.layoutParams = layoutParams
            }
            holder.mOfferIcon?.let { imageView -> ImageLoadExt.loadRoundImage(imageView, offer.taskIcon, 7f) }

            holder.mOfferTitle?.let { textView ->
                textView.text = offer.taskName
            }

            holder.mEndTime?.let { textView ->
                val timeFormat =
                    SimpleDateFormat(mContext.getString(R.string.roulax_task_finish_time), Locale.US)
                // finishTime is in seconds
                val strTime = timeFormat.format(Date(offer.finishTime * 1000L))
                textView.text = strTime
            }

            holder.mRewardIcon?.let {
                // Every row loads the same reward icon from mOWConfig.setting2.
                Glide.with(holder.mRootView).load(mOWConfig.setting2?.vcIcon).into(it)
            }

            holder.mRewardNum?.let { textView ->
                textView.text = "+" + offer.totalReward.toString()
            }
        }
    }

    override fun getItemCount(): Int {
        return mCompletedList?.size ?: 0
    }

    fun setData(pCompletedList: List<OnGoingOffer>) {
        mCompletedList = pCompletedList
        // notifyDataSetChanged rebinds all rows, which also moves the larger bottom margin to the
        // new last item.
        notifyDataSetChanged()
    }

    fun cancelExposureTask() {
        mExposureTaskManager.cancelPending()
    }

    fun onDestroy() {
        mExposureTaskManager.cancelAll()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompletedItemViewHolder {
        // Passing parent with attachToRoot false gives the view RecyclerView.LayoutParams without
        // attaching it, which is what the cast in onBindViewHolder relies on.
        val itemView = LayoutInflater.from(mContext)
            .inflate(R.layout.roulax_wall_item_completed_layout, parent, false)
        return CompletedItemViewHolder(itemView)
    }

    fun setOnItemExposureListener(listener: ExposureTracker.ExposureListener<OnGoingOffer>) {
        mExposureTaskManager.setListener(listener)
    }

    fun calculateExposure(recyclerView: RecyclerView) {
        // Does nothing before setData, because there is no list to check yet.
        mCompletedList?.let {
            mExposureTaskManager.checkExposure(
                recyclerView,
                it
            )
        }
    }
}
