/*
 * Shows a list of TaskEvent items as RecyclerView rows, each with a 1-based index, a description,
 * an icon and a reward label. setData stores the list and rebinds every row. onBindViewHolder then
 * styles each row as completed or still active, based on isCompleted(). The theme color and the
 * tinted index background are built lazily on first use and shared by all active rows.
 */
package com.alrebex.ow.mvp.view.fragment.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alrebex.open.R
import com.alrebex.ow.core.manager.ColorManager
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.entity.TaskEvent
import com.bumptech.glide.Glide
import com.alrebex.rcommonlib.utils.DensityUtils
import com.alrebex.rcommonlib.utils.ResourceHelper
import java.util.Locale

class EventTaskListAdapter(
    private val mContext: Context,
    private val mOWConfig: OWConfig
) : RecyclerView.Adapter<EventTaskListAdapter.TaskItemViewHolder>() {

    /**
     * Null until setData is first called, so getItemCount reports 0 and no row is bound.
     */
    private var mTaskItemList: List<TaskEvent>? = null

    // Theme color, falling back to the default theme color resource
    private val activeColor by lazy {
        ColorManager.getColor(0)
            ?: ContextCompat.getColor(
                mContext,
                ResourceHelper.getColorId(mContext, "roulax_ow_theme_color1")
            )
    }

    // Index background tinted with the theme colors when both are available
    private val indexActiveDrawable by lazy {
        // The drawable is tinted only when it is a GradientDrawable and ColorManager supplies both
        // colors, index 0 for the stroke and index 1 for the fill; otherwise it is returned
        // untinted.
        val drawable = ContextCompat.getDrawable(
            mContext,
            R.drawable.roulax_bg_wall_task_index_temp1
        )
        if (drawable is GradientDrawable) {
            val strokeColor = ColorManager.getColor(0)
            val solidColor = ColorManager.getColor(1)
            if (strokeColor != null && solidColor != null) {
                drawable.setColor(solidColor)
                // The 0.5dp stroke is converted to pixels, for example 1px at density 2.
                drawable.setStroke(
                    DensityUtils.dp2px(mContext, 0.5f),
                    strokeColor
                )
            }
        }
        drawable
    }

    class TaskItemViewHolder(val mRootView: View) : RecyclerView.ViewHolder(mRootView) {
        /**
         * Each view lookup may yield null, so every use in onBindViewHolder is guarded with ?.let.
         */
        val mTaskIndexView = mRootView.findViewById<TextView>(R.id.roulax_task_item_index)
        val mTaskTitleView = mRootView.findViewById<TextView>(R.id.roulax_task_item_title)
        val mTaskIconView = mRootView.findViewById<ImageView>(R.id.roulax_task_item_icon)
        val mTaskNumView = mRootView.findViewById<TextView>(R.id.roulax_task_item_reward)
    }

    override fun onBindViewHolder(holder: TaskItemViewHolder, position: Int) {
        mTaskItemList?.let {
            // getItemCount reports this list's size, so position stays within range here.
            val taskItem = it[position]

            holder.mTaskIndexView?.let { textView ->
                textView.text = (position + 1).toString()
            }

            holder.mTaskTitleView?.let { textView ->
                textView.text = taskItem.describe
            }

            // Holders are recycled, so each branch resets every property the other branch changes:
            // colors, background, strike-through, icon and reward text size.
            if (taskItem.isCompleted()) {
                holder.mTaskIndexView?.let { textView ->
                    textView.setTextColor(Color.parseColor("#9E9E9E"))
                    textView.setBackgroundResource(R.drawable.roulax_bg_wall_task_index_inactive)
                }

                holder.mTaskTitleView?.let { textView ->
                    textView.setTextColor(Color.parseColor("#C3C3C3"))
                    // OR adds the strike-through bit and keeps the other paint flags.
                    textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }

                holder.mTaskIconView?.let { imageView ->
                    imageView.setImageResource(R.drawable.roulax_icon_tick)
                }

                holder.mTaskNumView?.let { textView ->
                    textView.text = mContext.getString(R.string.roulax_completed).uppercase(Locale.ROOT)
                    textView.textSize = 12f
                    textView.setTextColor(Color.parseColor("#C3C3C3"))
                }
            } else {
                holder.mTaskIndexView?.let { textView ->
                    textView.setTextColor(activeColor)
                    textView.background = indexActiveDrawable
                }

                holder.mTaskTitleView?.let { textView ->
                    textView.setTextColor(Color.parseColor("#332738"))
                    // ANDing with the inverted flag clears only the strike-through bit that a
                    // completed binding may have left.
                    textView.paintFlags = textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }

                // When setting2 or vcIcon is null, an empty string is passed to Glide as the
                // source.
                holder.mTaskIconView?.let { imageView ->
                    Glide.with(holder.mRootView).load(mOWConfig.setting2?.vcIcon.orEmpty())
                        .into(imageView)
                }

                // The reward is prefixed with a plus sign, so a reward of 20 shows "+20".
                holder.mTaskNumView?.let { textView ->
                    textView.text = ("+" + taskItem.reward)
                    textView.textSize = 15f
                    textView.setTextColor(activeColor)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mTaskItemList?.size ?: 0
    }

    fun setData(pTaskItemList: List<TaskEvent>) {
        mTaskItemList = pTaskItemList
        // The given list is kept as the backing data, and every row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskItemViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        val itemView = LayoutInflater.from(mContext)
            .inflate(R.layout.roulax_wall_task_item, parent, false)
        return TaskItemViewHolder(itemView)
    }

}
