/*
 * Adapter for the discovery list that shows each DiscoveryItem in one of two layouts, chosen by
 * the item's taskType. Binding loads images with Glide, shows reward text built from
 * owConfig.setting2, and wires the play and detail buttons to callbacks that callers register
 * through the setters. When carousel mode is on, getImageUrl picks the image from a shared refresh
 * index and writes the chosen index back into the item's position. Exposure work goes to a lazily
 * created ExposureTracker that the host drives through calculateExposure, cancelExposureTask,
 * reCalculateExposure and onDestroy. showPlayLoading and closePlayLoading toggle a spinning loader
 * on a given holder.
 */
package com.alrebex.ow.mvp.view.fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alrebex.cache.database.entity.OWSetting
import com.alrebex.open.R
import com.alrebex.ow.core.manager.ExposureTracker
import com.alrebex.ow.core.manager.ImageRefreshManager
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.entity.DiscoveryItem
import com.alrebex.ow.tools.DebouncedClickListener
import com.alrebex.ow.widget.CustomStyleTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.alrebex.rcommonlib.utils.DensityUtils

class DiscoveryRecycleViewAdapter(
    private val owConfig: OWConfig,
    private val recyclerView: RecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setData stores the caller's list itself, and getData hands this same list back out, so the
     * caller and the adapter share one mutable list.
     */
    private var listData: MutableList<DiscoveryItem> = mutableListOf()
    /**
     * Created on first use by DiscoveryExposureManagerFactory, which can be the first
     * setOnItemExposureListener call or the first exposure call.
     */
    private val mExposureTaskManager: ExposureTracker<DiscoveryItem> by lazy(DiscoveryExposureManagerFactory)
    private var onItemToDetailClickListener: ((Int, DiscoveryItem) -> Unit)? = null
    private var onItemPlayNowClickListener: ((Int, DiscoveryItem) -> Unit)? = null

    fun setOnItemToDetailClickListener(listener: (Int, DiscoveryItem) -> Unit) {
        this.onItemToDetailClickListener = listener
    }

    fun setOnItemPlayNowClickListener(listener: (Int, DiscoveryItem) -> Unit) {
        this.onItemPlayNowClickListener = listener
    }

    fun setOnItemExposureListener(listener: ExposureTracker.ExposureListener<DiscoveryItem>) {
        mExposureTaskManager.setListener(listener)
    }

    fun getData(): MutableList<DiscoveryItem> {
        return listData
    }

    /**
     * Appends after the current items and announces only the new range. For example, 5 existing
     * items plus 3 new ones report an insert and a change at positions 5 through 7. The lock
     * orders this against setData on the same adapter.
     */
    fun addData(data: MutableList<DiscoveryItem>) {
        synchronized(this) {
            val originSize = listData.size
            listData.addAll(data)
            notifyItemRangeInserted(originSize, data.size)
            notifyItemRangeChanged(originSize, data.size)
        }
    }

    /**
     * Swaps in the caller's list and redraws everything, because there is no range information to
     * report.
     */
    fun setData(data: MutableList<DiscoveryItem>) {
        synchronized(this) {
            listData = data
            notifyDataSetChanged()
        }
    }

    fun cancelExposureTask() {
        mExposureTaskManager.cancelPending()
    }

    /**
     * Hands the tracker the RecyclerView and the current list so it can judge which items are on
     * screen.
     */
    fun calculateExposure() {
        mExposureTaskManager.checkExposure(recyclerView, listData)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    /**
     * The item's taskType is the view type, and onCreateViewHolder branches on it.
     */
    override fun getItemViewType(position: Int): Int {
        return listData[position].taskType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // view type 2 is an event task, everything else a timed task
        return if (viewType == 2) {
            var view = LayoutInflater.from(parent.context)
                .inflate(R.layout.roulax_layout_item_discovery_event, parent, false)
            DiscoveryEventViewHolder(view)
        } else {
            var view = LayoutInflater.from(parent.context)
                .inflate(R.layout.roulax_layout_item_discovery, parent, false)
            DiscoveryTimeViewHolder(view)
        }
    }

    /**
     * Dispatches on the holder class built in onCreateViewHolder, so a type-2 item gets the event
     * binding and every other type gets the timed binding.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val data = listData[position]
        val context = viewHolder.itemView.getContext()
        if (viewHolder is DiscoveryTimeViewHolder) {
            bindTimeViewHolder(context, data, position, viewHolder)
        } else if (viewHolder is DiscoveryEventViewHolder) {
            bindEventViewHolder(context, data, position, viewHolder)
        }
    }

    /**
     * Fills a timed-task card. The main image comes from getImageUrl, which also records the shown
     * carousel index on the item. When setting2 exists, the currency icons are loaded and the
     * total is formatted into the roulax_up_to template with the reward number emphasized.
     */
    private fun bindTimeViewHolder(
        context: Context,
        data: DiscoveryItem,
        position: Int,
        holder: DiscoveryTimeViewHolder
    ) {
        Glide.with(context).load(getImageUrl(owConfig.setting2, data))
            .into(holder.contentImage)
        holder.title.text = data.title
        val setting = owConfig.setting2
        if (setting != null) {
            Glide.with(context).load(setting.vcIcon).into(holder.totalRewardIcon)
            Glide.with(context).load(setting.vcIcon).into(holder.currStepRewardIcon)
            holder.totalRewardText.setContent(
                String.format(
                    context.getString(R.string.roulax_up_to),
                    data.totalReward,
                    setting.vcName
                )
            )
                .setBoldContent(data.totalReward.toString())
                .changeSizeContent(data.totalReward.toString(), 15, sp = true, 11)
                .build()
        }else{
            Glide.with(context).load(data.imageUrl)
                .into(holder.contentImage)
        }

        holder.desc.text = data.body

        // Only the first task in taskList drives the per-step reward and the minutes text.
        if (data.taskList.size > 0) {
            var taskItem = data.taskList[0]
            holder.currStepRewardValueText.setContent(taskItem.reward.toString() + " " + owConfig.setting2?.vcName)
                .setBoldContent(taskItem.reward.toString())
                .changeSizeContent(taskItem.reward.toString(), 20, false, 12).build()
            holder.currStepDescText.text =
                String.format(
                    context.getString(R.string.roulax_reward_in_mins),
                    taskItem.process
                )
        }
        // The click reads listData at the position captured when the holder was bound, so the
        // callback gets whatever item sits at that index when the click happens.
        holder.playButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                onItemPlayNowClickListener?.invoke(position, listData.get(position))
            }
        })
        holder.toDetailButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                onItemToDetailClickListener?.invoke(position, listData.get(position))
            }
        })
    }

    /**
     * Fills an event card. The main image is center-cropped and then rounded by 15 dp on its top
     * two corners only, because GranularRoundedCorners takes top-left, top-right, bottom-right and
     * bottom-left radii.
     */
    private fun bindEventViewHolder(
        context: Context,
        data: DiscoveryItem,
        position: Int,
        holder: DiscoveryEventViewHolder
    ) {
        holder.title.text = data.title
        val round = DensityUtils.dp2px(context, 15f)
        val centerCrop = CenterCrop()
        val transfor = GranularRoundedCorners(round.toFloat(), round.toFloat(), 0f, 0f)
        Glide.with(context).load(getImageUrl(owConfig.setting2, data))
            .apply(
                RequestOptions()
                    .transform(centerCrop, transfor)
            )
            .into(holder.contentImage)

        // The currency name and icons are filled only when setting2 is present.
        var setting = owConfig.setting2
        if (setting != null) {
            Glide.with(context).load(setting.vcIcon).into(holder.totalRewardIcon)
            Glide.with(context).load(setting.vcIcon).into(holder.currStepRewardIcon)
            holder.totalRewardType.text = setting.vcName
            holder.currStepRewardType.text = setting.vcName
        }
        holder.desc.text = data.body
        // As with timed tasks, only the first entry of taskEventList supplies the step description
        // and reward.
        if (data.taskEventList.size > 0) {
            var taskItem = data.taskEventList[0]
            holder.currStepDescText.text = taskItem.describe
            holder.currStepRewardNum.text = taskItem.reward.toString()
        }
        holder.totalRewardNum.text = data.totalReward.toString()
        holder.playButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                onItemPlayNowClickListener?.invoke(position, listData.get(position))
            }
        })
        holder.toDetailButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                onItemToDetailClickListener?.invoke(position, listData.get(position))
            }
        })
    }

    /**
     * Returns the image URL to show and, as a side effect, stores the carousel index used in
     * data.position, which is 0 whenever no carousel image is chosen.
     */
    private fun getImageUrl(
        setting: OWSetting?,
        data: DiscoveryItem
    ): String {
        if (setting != null) {
            // Carousel mode wraps the shared refresh index around this item's image list. For
            // example, index 7 with 3 images gives 7 % 3 = 1, so imageCarousel[1] is shown and
            // position becomes 1. An empty imageCarousel makes the modulo divide by zero.
            return if (setting.carouselStatus == 1) {
                val currIndex: Int = ImageRefreshManager.getRefIndex()
                val index = currIndex % data.imageCarousel.size
                data.position = index
                data.imageCarousel[index]
            }else{
                data.position = 0
                data.imageUrl
            }
        } else {
            data.position = 0
            return data.imageUrl
        }
    }

    /**
     * Both holder types expose a playLoading view, so the same steps run for either one. The view
     * is made visible, then the roulax_wall_loading_temp1 animation is started with a linear
     * interpolator so it plays at a constant rate. Other holder types are left alone.
     */
    fun showPlayLoading(context: Context, viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is DiscoveryEventViewHolder) {
            viewHolder.playLoading.visibility = View.VISIBLE
            val anim = AnimationUtils.loadAnimation(context, R.anim.roulax_wall_loading_temp1)
            val lin = LinearInterpolator()
            anim.interpolator = lin
            viewHolder.playLoading.startAnimation(anim)
        }
        if (viewHolder is DiscoveryTimeViewHolder) {
            viewHolder.playLoading.visibility = View.VISIBLE
            val anim = AnimationUtils.loadAnimation(context, R.anim.roulax_wall_loading_temp1)
            val lin = LinearInterpolator()
            anim.interpolator = lin
            viewHolder.playLoading.startAnimation(anim)
        }
    }

    /**
     * Counterpart of showPlayLoading. The animation is cleared before the view is hidden, so the
     * loader does not keep animating while it is gone.
     */
    fun closePlayLoading(viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is DiscoveryEventViewHolder) {
            viewHolder.playLoading.clearAnimation()
            viewHolder.playLoading.visibility = View.GONE
        }
        if (viewHolder is DiscoveryTimeViewHolder) {
            viewHolder.playLoading.clearAnimation()
            viewHolder.playLoading.visibility = View.GONE
        }
    }

    /**
     * Stops every tracker task. The host calls this when the list is torn down.
     */
    fun onDestroy() {
        mExposureTaskManager.cancelAll()
    }

    /**
     * Resets the tracker's state so that items can be counted as exposed again.
     */
    fun reCalculateExposure() {
        mExposureTaskManager.reset()
    }

    /**
     * Resolves the timed-card views once, when the holder is created, so that binding does not
     * repeat the view lookups.
     */
    class DiscoveryTimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var contentImage: ImageView = itemView.findViewById(R.id.roulax_discovery_item_img)
        var title: TextView = itemView.findViewById(R.id.roulax_discovery_item_name)
        var totalRewardIcon: ImageView =
            itemView.findViewById(R.id.roulax_discovery_item_totalreward_icon)
        var totalRewardText: CustomStyleTextView =
            itemView.findViewById(R.id.roulax_discovery_item_totalreward_text)
        var desc: TextView = itemView.findViewById(R.id.roulax_discovery_item_desc)
        var currStepRewardIcon: ImageView =
            itemView.findViewById(R.id.roulax_item_currtask_reward_per_min_icon)
        var currStepRewardValueText: CustomStyleTextView =
            itemView.findViewById(R.id.roulax_item_currtask_reward_per_min_num)
        var currStepDescText: TextView =
            itemView.findViewById(R.id.roulax_item_currtask_reward_per_min_type)
        var playNameText: TextView = itemView.findViewById(R.id.roulax_item_currtask_playnow)
        var playButton: View = itemView.findViewById(R.id.roulax_discovery_task_reward)
        var playLoading: ImageView = itemView.findViewById(R.id.roulax_item_currtask_loading)
        var toDetailButton: ImageView = itemView.findViewById(R.id.roulax_discovery_item_todetail)
    }

    /**
     * Event-card views. playLoading and toDetailButton use the same ids as in the timed layout,
     * which lets the loader methods treat both holder types the same way.
     */
    class DiscoveryEventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var contentImage: ImageView = itemView.findViewById(R.id.roulax_discovery_item_img)
        var title: TextView = itemView.findViewById(R.id.roulax_discovery_item_name_tv)
        var totalRewardIcon: ImageView =
            itemView.findViewById(R.id.roulax_discovery_item_coin_iv_2)
        var totalRewardType: TextView = itemView.findViewById(R.id.roulax_discovery_item_type_tv_1)
        var totalRewardNum: TextView =
            itemView.findViewById(R.id.roulax_discovery_item_totalreward_tv)
        var desc: TextView = itemView.findViewById(R.id.roulax_discovery_item_desc_tv)
        var currStepRewardIcon: ImageView =
            itemView.findViewById(R.id.roulax_discovery_item_coin_iv_1)
        var currStepRewardType: TextView =
            itemView.findViewById(R.id.roulax_discovery_item_type_tv_2)
        var currStepRewardNum: TextView =
            itemView.findViewById(R.id.roulax_discovery_item_per_min_tv)
        var currStepDescText: TextView =
            itemView.findViewById(R.id.roulax_discovery_item_task_desc_tv)
        var playButton: View = itemView.findViewById(R.id.roulax_discovery_item_btn)
        var playLoading: ImageView = itemView.findViewById(R.id.roulax_item_currtask_loading)
        var toDetailButton: ImageView = itemView.findViewById(R.id.roulax_discovery_item_todetail)
    }
}
