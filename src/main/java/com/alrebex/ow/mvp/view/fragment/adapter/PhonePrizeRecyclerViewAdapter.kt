/*
 * Shows PhonePrize items as image-and-price cells and reports clicks and item exposures to
 * listeners set by the caller. Once attached, the adapter keeps its RecyclerView and adds a scroll
 * listener, so each time scrolling comes to rest calculateItemExposure checks the visible rows.
 * Positions already reported sit in a set that setDataList clears, so a new list is reported
 * afresh. A listener that was never set is simply skipped.
 */
package com.alrebex.ow.mvp.view.fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrebex.open.R
import com.alrebex.ow.mvp.model.entity.PhonePrize
import com.bumptech.glide.Glide
import com.alrebex.rcommonlib.utils.ViewVisibilityChecker

class PhonePrizeRecyclerViewAdapter:
    RecyclerView.Adapter<PhonePrizeRecyclerViewAdapter.PhonePrizeViewHolder>() {
    private var mData: List<PhonePrize> = ArrayList()
    private var onItemClickListener: ((position: Int, prize: PhonePrize) -> Unit)? = null
    private var onItemExposureListener: ((position: Int, prize: PhonePrize) -> Unit)? = null

    /**
     * Adapter positions already reported, keyed by position rather than by prize: once rows 0 to 3
     * are reported, scrolling back to them reports nothing, while rows 4 to 6 coming into view at
     * rest are reported once each.
     */
    private val mCompleteExposureSet = LinkedHashSet<Int>()

    /**
     * Stays null until onAttachedToRecyclerView runs, and while it is null calculateItemExposure
     * returns at once.
     */
    private var mRecyclerView: RecyclerView? = null

    // Reports each visible item to the exposure listener only once
    fun calculateItemExposure() {
        val recyclerView = mRecyclerView ?: return
        // The cast requires a LinearLayoutManager or a subclass; any other layout manager makes
        // this line throw.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        val lastPosition = layoutManager.findLastVisibleItemPosition()
        for (position in firstPosition..lastPosition) {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            val item = viewHolder?.itemView
            // Rows without a bound view holder, or beyond the data list, are skipped and stay
            // unreported, so a later pass can still report them.
            if (item != null && mData.size > position) {
                val prize = mData[position]
                // A row that fails the 0.9f visibility check is not recorded, so the next idle
                // pass checks it again.
                if (!mCompleteExposureSet.contains(position) && ViewVisibilityChecker.isViewVisiblePercent(item, 0.9f)) {
                    mCompleteExposureSet.add(position)
                    onItemExposureListener?.invoke(
                        position, prize
                    )
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
        // Only the idle state triggers a pass, so nothing is reported during scrolling or on first
        // layout; callers who want exposure before any scroll can call calculateItemExposure
        // themselves.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    calculateItemExposure()
                }
            }
        })
    }

    fun setDataList(data: List<PhonePrize>) {
        mData = data
        // Clearing the set lets rows of the new list be reported even at positions already
        // reported for the old one.
        mCompleteExposureSet.clear()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (position: Int, entity: PhonePrize) -> Unit) {
        onItemClickListener = listener
    }

    fun setOnItemExposureListener(listener: (position: Int, entity: PhonePrize) -> Unit) {
        onItemExposureListener = listener
    }

    override fun onBindViewHolder(holder: PhonePrizeViewHolder, position: Int) {
        val entity = mData[position]
        val context = holder.itemView.context
        // The click passes the position and entity captured at this bind.
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(position, entity)
        }
        // The title keeps its space but is not drawn, and its text size is forced to 1.
        holder.itemName.visibility = View.INVISIBLE
        holder.itemName.textSize = 1f
        Glide.with(context)
            .load(entity.img)
            .into(holder.itemImg)

        holder.itemScoreTextView.text = entity.price.toString()
        // The sold-out label is always removed from the layout here.
        holder.itemSoldOutTextView.visibility = View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhonePrizeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.roulax_wall_item_inapp_prize,
            parent,
            false
        )
        return PhonePrizeViewHolder(view)
    }

    class PhonePrizeViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val itemScoreTextView: TextView = itemView.findViewById(R.id.roulax_inapp_prize_item_score_text)
        val itemImg: ImageView = itemView.findViewById(R.id.roulax_inapp_prize_item_icon)
        val itemName: TextView = itemView.findViewById(R.id.roulax_inapp_prize_item_title)
        val itemSoldOutTextView : TextView = itemView.findViewById(R.id.roulax_inapp_prize_item_soldout)
    }
}
