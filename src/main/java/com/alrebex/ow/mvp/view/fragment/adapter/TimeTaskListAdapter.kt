/*
 * Binds a list of timed tasks into RecyclerView rows, each showing a step number, a per-minutes
 * title, an icon and a reward label. setData replaces the backing list and triggers a full rebind.
 * onCreateViewHolder inflates a row, and its holder looks up the four child views once; any of
 * them may be missing. onBindViewHolder then styles each row as either completed (grey, struck
 * through, tick icon) or active (theme colors, loaded icon, reward).
 */
package com.alrebex.ow.mvp.view.fragment.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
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
import com.alrebex.ow.mvp.model.entity.TaskItem
import com.bumptech.glide.Glide
import com.alrebex.rcommonlib.utils.DensityUtils
import com.alrebex.rcommonlib.utils.ResourceHelper

import java.util.Locale

internal class TimeTaskListAdapter(
    private val mContext: Context,
    private val mOWConfig: OWConfig
) : RecyclerView.Adapter<TimeTaskListAdapter.TaskItemViewHolder>() {

    /**
     * Theme color from ColorManager slot 0, or else a color resource looked up by name. It is
     * lazy, so it is resolved on first bind and then reused for every row.
     */
    private val activeColor: Int by lazy {
        ColorManager.getColor(0) ?: ContextCompat.getColor(
            mContext,
            ResourceHelper.getColorId(mContext, "roulax_ow_theme_color1")
        )
    }

    /**
     * One drawable instance is assigned to every active index view. Its fill and 0.5dp stroke are
     * recolored only when it is a GradientDrawable and both ColorManager slots 0 and 1 hold
     * colors; otherwise the resource's own styling stays.
     */
    private val indexActiveDrawable: Drawable? by lazy {
        val dg = ContextCompat.getDrawable(
            mContext,
            R.drawable.roulax_bg_wall_task_index_temp1
        )
        if (dg is GradientDrawable) {
            val bgColor = ColorManager.getColor(0)
            val indexTextColor = ColorManager.getColor(1)
            if (bgColor != null && indexTextColor != null) {
                dg.setColor(   indexTextColor)
                dg.setStroke(DensityUtils.dp2px(mContext, 0.5f), bgColor)
            }
        }
        dg
    }

    /**
     * Null until setData is called, so getItemCount reports 0 rows before then.
     */
    private var mTaskItemList: MutableList<TaskItem>? = null

    override fun getItemCount(): Int {
        return mTaskItemList?.size ?: 0
    }

    fun setData(pTaskItemList: MutableList<TaskItem>) {
        // The caller's list is kept by reference, so later changes to it appear only after another
        // notify call.
        this.mTaskItemList = pTaskItemList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TaskItemViewHolder, position: Int) {
        // Nothing is bound when no list has been set.
        val taskItem = mTaskItemList?.get(position) ?: return

        holder.mTaskIndexView?.text = taskItem.step.toString()

        holder.mTaskTitleView?.let {
            it.text = String.format(
                mContext.getString(R.string.roulax_play_per_mins),
                taskItem.process
            )
        }

        // Recycled holders keep the previous row's styling, so each property set in one branch is
        // set again in the other. For example, the strike-through flag is ORed in here and masked
        // out with its inverse in the active branch.
        if (taskItem.hasCompleted) {
            holder.mTaskIndexView?.let {
                it.setTextColor(Color.parseColor("#9E9E9E"))
                it.setBackgroundResource(R.drawable.roulax_bg_wall_task_index_inactive)
            }

            holder.mTaskTitleView?.let {
                it.setTextColor(Color.parseColor("#C3C3C3"))
                it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }

            holder.mTaskIconView?.setImageResource(R.drawable.roulax_icon_tick)

            holder.mTaskNumView?.let {
                it.text = mContext.getString(R.string.roulax_completed).uppercase(Locale.ROOT)
                it.textSize = 12f
                it.setTextColor(Color.parseColor("#C3C3C3"))
            }
        } else {
            holder.mTaskIndexView?.let {
                it.setTextColor(activeColor)
                it.background = indexActiveDrawable
            }

            holder.mTaskTitleView?.let {
                it.setTextColor(Color.parseColor("#332738"))
                it.paintFlags = it.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }

            holder.mTaskIconView?.let {
                // An empty string is passed to Glide when no setting2 icon is configured.
                Glide.with(holder.mRootView).load(mOWConfig.setting2?.vcIcon ?: "")
                    .into(it)
            }

            holder.mTaskNumView?.let {
                // A reward of 50 shows as "+50".
                it.text = "+${taskItem.reward}"
                it.textSize = 15f
                it.setTextColor(activeColor)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskItemViewHolder {
        val taskItemView = LayoutInflater.from(mContext)
            .inflate(R.layout.roulax_wall_task_item, parent, false)
        return TaskItemViewHolder(taskItemView)
    }

    /**
     * The child views are nullable, so a layout lacking any of these ids still binds, and every
     * use in onBindViewHolder is null-guarded.
     */
    class TaskItemViewHolder(val mRootView: View) : RecyclerView.ViewHolder(mRootView) {
        val mTaskIndexView: TextView? = mRootView.findViewById(R.id.roulax_task_item_index)
        val mTaskTitleView: TextView? = mRootView.findViewById(R.id.roulax_task_item_title)
        val mTaskIconView: ImageView? = mRootView.findViewById(R.id.roulax_task_item_icon)
        val mTaskNumView: TextView? = mRootView.findViewById(R.id.roulax_task_item_reward)
    }
}
