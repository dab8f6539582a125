package com.alrebex.ow.mvp.view.dialog

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrebex.open.R
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.entity.DiscoveryItem
import com.alrebex.ow.mvp.presenter.DiscoveryItemPresenter
import com.alrebex.ow.mvp.presenter.impl.OfferListPresenter
import com.alrebex.ow.mvp.view.DiscoveryView
import com.alrebex.ow.mvp.view.fragment.adapter.EventTaskListAdapter
import com.alrebex.ow.mvp.view.fragment.adapter.TimeTaskListAdapter
import com.alrebex.ow.tools.DebouncedClickListener
import com.alrebex.ow.widget.CustomStyleTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.alrebex.rcommonlib.utils.DensityUtils
import kotlin.lazy

class DiscoveryDetailDialog(
    private val activity: Activity,
    discoveryView: DiscoveryView,
    discoveryItem: DiscoveryItem,
    owConfig: OWConfig,
    position: Int
) : FrameLayout(activity) {


    private val mDiscoveryPresenter: DiscoveryItemPresenter<DiscoveryView> by lazy {
        OfferListPresenter(discoveryView, owConfig)
    }

    init {
        View.inflate(activity, R.layout.roulax_wall_dialog_task_detail, this).also {
            it.setOnClickListener(::ignoreClick)
            val appIconView = it.findViewById<ImageView>(R.id.roulax_task_detail_appicon)
            Glide.with(activity).load(discoveryItem.iconUrl).apply(RequestOptions.bitmapTransform(RoundedCorners(
                DensityUtils.dp2px(activity, 7f)))).into(appIconView)
            it.findViewById<TextView>(R.id.roulax_task_detail_name).also { nameTv ->
                nameTv.text = discoveryItem.title
            }
            val rewardIconView = it.findViewById<ImageView>(R.id.roulax_task_detail_totalreward_icon)
            owConfig.setting2?.let { setting ->
                Glide.with(activity).load(setting.vcIcon).into(rewardIconView )
            }
            val totalRewardText = it.findViewById<CustomStyleTextView>(R.id.roulax_task_detail_totalreward_text)
            totalRewardText.setContent(String.format(activity.getString(R.string.roulax_up_to), discoveryItem.totalReward,
                owConfig.setting2?.vcName ?: "")
            ).setBoldContent(discoveryItem.totalReward.toString()).build()

            it.findViewById<ImageView>(R.id.roulax_task_detail_close).also {closeIv->
                closeIv.setOnClickListener { _ ->
                    removeFromParent(it, closeIv)
                }
            }

            val taskDetailRv = it.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.roulax_task_detail_rv)
            val taskAdapter = if (discoveryItem.taskType == 1){
                TimeTaskListAdapter(activity,owConfig).also { adapter ->
                    adapter.setData(discoveryItem.getPreviewTaskList())
                }
            }else{
                EventTaskListAdapter(activity,owConfig).also { adapter ->
                    adapter.setData(discoveryItem.taskEventList)
                }
            }
            taskDetailRv.adapter = taskAdapter
            it.findViewById<ImageView>(R.id.roulax_task_detail_loading).also { loadingTv ->
            }

             it.findViewById<View>(R.id.roulax_task_detail_layout_playnow).also { playNow ->
                 playNow.setOnClickListener(object : DebouncedClickListener() {
                     override fun onSingleClick(v: View?) {
                         mDiscoveryPresenter.onItemShownWithConfig(position, discoveryItem,owConfig)
                         mDiscoveryPresenter.onItemJump(activity,DiscoveryView.PlayNowSource.FROM_DETAIL_PLAYNOW,position, discoveryItem)

                     }
                 })
             }
        }
    }

    private fun removeFromParent(it: View, closeIv: ImageView?) {
        val parent = it.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(it)
        }
    }

    fun attachToActivity(){
        activity.addContentView(this, ViewGroup.LayoutParams(-1, -1))
    }

    // Consumes clicks on the background so they don't reach the views below
    private fun ignoreClick(view: View) {
    }

    fun showLoading(){
        findViewById<ImageView>(R.id.roulax_task_detail_loading).also {
            it.visibility = View.VISIBLE
            AnimationUtils.loadAnimation(context, R.anim.roulax_wall_loading_temp1)
                .apply {
                    interpolator = LinearInterpolator()
                }.also { anim ->
                    it.startAnimation(anim)
                }
        }
    }

    fun hideLoading(){
        findViewById<ImageView>(R.id.roulax_task_detail_loading).also {
            it.clearAnimation()
            it.visibility = ImageView.GONE
        }
    }

}
