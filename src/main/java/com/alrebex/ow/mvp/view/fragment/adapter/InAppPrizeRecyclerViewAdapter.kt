/*
 * Shows a list of InAppPrizeBean items in a RecyclerView and reports clicks and one-time exposures
 * to callbacks that the host registers. Binding fills each row from its bean. A row switches to a
 * sold-out look when both isTypeTwo and isExchanged hold. Exposure is checked each time scrolling
 * comes to rest after the adapter is attached, and it can also be run by calling
 * calculateItemExposure directly. Positions already reported stay in a set until setDataList
 * replaces the data, so each position fires at most once per data set.
 */
package com.alrebex.ow.mvp.view.fragment.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrebex.open.R
import com.alrebex.ow.mvp.model.entity.InAppPrizeBean
import com.bumptech.glide.Glide
import com.alrebex.rcommonlib.utils.ViewUtils

class InAppPrizeRecyclerViewAdapter(
) : RecyclerView.Adapter<InAppPrizeRecyclerViewAdapter.InAppPrizeViewHolder>() {

    /**
     * Set in onAttachedToRecyclerView so calculateItemExposure can reach the layout manager; while
     * it is null, exposure calculation returns at once.
     */
    private var mRecyclerView: RecyclerView? = null
    private var mData: MutableList<InAppPrizeBean> = mutableListOf()

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
        // 设置滚动监听器
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 当滚动停止时，计算曝光
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    calculateItemExposure()
                }
            }
        })
    }

    private var onItemClickListener: ((index: Int, bean: InAppPrizeBean) -> Unit)? = null
    private var onItemExposureListener: ((index: Int, bean: InAppPrizeBean) -> Unit)? = null
    /**
     * Adapter positions already sent to onItemExposureListener. It is cleared on new data so the
     * same index in a new list can fire again.
     */
    private val mCompleteExposureSet = mutableSetOf<Int>()

    @SuppressLint("NotifyDataSetChanged")
    fun setDataList(data: MutableList<InAppPrizeBean>) {
        // The caller's list is stored as given, so later changes the caller makes to it are
        // visible here.
        mData = data
        mCompleteExposureSet.clear()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (index: Int, bean: InAppPrizeBean) -> Unit) {
        onItemClickListener = listener
    }

    fun setOnItemExposureListener(listener: (index: Int, bean: InAppPrizeBean) -> Unit) {
        onItemExposureListener = listener
    }

    fun calculateItemExposure() {
        val recyclerView = mRecyclerView ?: return

        // The layout manager must be a LinearLayoutManager. The first and last visible positions
        // include rows that are only partly on screen, so the 0.9f check below filters them. For
        // example, with rows 3 to 7 showing, the first stop may report 4, 5 and 6. A later stop at
        // the same place reports nothing new.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // 获取第一个可见Item的位置
        val earliestVisibleItemIndex = layoutManager.findFirstVisibleItemPosition()
        // 获取最后一个可见Item的位置
        val latestVisibleItemIndex = layoutManager.findLastVisibleItemPosition()
        // 遍历当前可视范围Item
        for (index in earliestVisibleItemIndex..latestVisibleItemIndex) {
            // 获取指定位置的ViewHolder
            val findViewHolderForAdapterPosition =
                recyclerView.findViewHolderForAdapterPosition(index)
            // 判空
            if (findViewHolderForAdapterPosition == null) {
                // A position in the visible range may have no ViewHolder, and it is skipped. It
                // can still be reported on a later idle.
                continue
            }
            // 获取指定位置的itemView
            val itemView: View = findViewHolderForAdapterPosition.itemView
            // Skips indexes past the end of the current data.
            if (mData.size <= index) {
                continue
            }
            val item: InAppPrizeBean = mData[index]
            val position = index

            // 如果没有触发完全曝光，且完全显示
            if (!mCompleteExposureSet.contains(position) && ViewUtils.getFullyVisiblePercentage(itemView, 0.9f)) {
                // 将完全曝光的位置写入集合
                mCompleteExposureSet.add(position)
                // 回调曝光的位置和数据
                onItemExposureListener?.invoke(position, item)
            }
        }
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: InAppPrizeViewHolder, position: Int) {
        val item = mData[position]
        val context = holder.itemView.context
        // A click reports the position given to this bind call together with its bean.
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(position,item)
        }
        holder.itemScoreTextView.text = item.price.toString()
        Glide.with(context).load(item.img).into(holder.itemImg)
        holder.itemName.text = item.name

        // Sold-out rows get the sold-out label and background, plus an empty click listener so
        // taps no longer reach onItemClickListener.
        if (item.isTypeTwo() && item.isExchanged()){
            holder.itemSoldOutTextView.visibility = View.VISIBLE
            holder.itemScoreLayout.setBackgroundResource(R.drawable.roulax_bg_wall_sold_out_score)
            holder.itemView.setOnClickListener { }
        } else {
            // A recycled view may have shown the sold-out state before. Restoring the defaults
            // stored in the holder undoes that.
            holder.itemSoldOutTextView.visibility = holder.defaultSoldOutVisibility
            holder.itemScoreLayout.background = holder.defaultScoreBackground
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InAppPrizeViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.roulax_wall_item_inapp_prize, parent, false)
        return InAppPrizeViewHolder(inflate)
    }

    class InAppPrizeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemScoreTextView : TextView = itemView.findViewById(R.id.roulax_inapp_prize_item_score_text)
        val itemImg : ImageView = itemView.findViewById(R.id.roulax_inapp_prize_item_icon)
        val itemName : TextView = itemView.findViewById(R.id.roulax_inapp_prize_item_title)
        val itemSoldOutTextView : TextView = itemView.findViewById(R.id.roulax_inapp_prize_item_soldout)
        val itemScoreLayout : View = itemView.findViewById(R.id.roulax_inapp_prize_item_score_layout)
        /**
         * These are read right after inflation, so they hold the layout's own visibility and
         * background for use when a row is bound as not sold out.
         */
        val defaultSoldOutVisibility : Int = itemSoldOutTextView.visibility
        val defaultScoreBackground = itemScoreLayout.background

    }
}
