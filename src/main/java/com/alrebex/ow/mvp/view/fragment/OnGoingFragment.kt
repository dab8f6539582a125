/*
 * Shows the user's ongoing offers in a list and passes taps, exposures and timer events to an
 * OnGoingPresenter. The presenter answers through the RiskLimitView callbacks, which switch
 * between the list and an empty state, show toasts and dialogs, and toggle a loading dialog. The
 * OWConfig parcelable under "ow_config" in the arguments must be read in onViewCreated before the
 * presenter, adapter or QA dialog are first used, because each one dereferences it with !!.
 * Exposure is measured when scrolling stops and when onCustomResume runs, and it is cancelled when
 * dragging starts and when onCustomPause runs.
 */
package com.alrebex.ow.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrebex.open.R
import com.alrebex.ow.bus.RXBus
import com.alrebex.ow.core.manager.ExposureTracker
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.entity.OnGoingOffer
import com.alrebex.ow.mvp.presenter.impl.OnGoingPresenter
import com.alrebex.ow.mvp.view.RiskLimitView
import com.alrebex.ow.mvp.view.dialog.QADialog
import com.alrebex.ow.mvp.view.fragment.adapter.OnGoingAdapter
import com.alrebex.ow.track.EventTracker
import com.alrebex.ow.widget.LoadingDialog
import com.alrebex.ow.widget.MyAppsTimelimitDialog
import com.alrebex.ow.widget.TaskStatusQuesView
import com.alrebex.rcommonlib.utils.RXLogUtil

class OnGoingFragment : Fragment(), RiskLimitView {

    /**
     * Created in initView and shown by both support buttons.
     */
    private lateinit var mQADialog: QADialog
    private var mRecyclerView: RecyclerView? = null
    private lateinit var mNoDataGroup: Group
    private lateinit var mDataGroup: ViewGroup
    private var mOWConfig: OWConfig? = null
    /**
     * Built on first access from mOWConfig, so using it before onViewCreated has stored the config
     * throws a NullPointerException.
     */
    val mPresenter: OnGoingPresenter by lazy { OnGoingPresenter(this, mOWConfig!!) }
    private val mLoadingDialog: LoadingDialog by lazy { LoadingDialog(requireContext()) }
    private val mListAdapter: OnGoingAdapter by lazy {
        OnGoingAdapter(requireContext(), mOWConfig!!).apply {
            // Both button types open the task in the same way; every click, including other action
            // types, is then also reported to onTaskTypeClick.
            setOnItemClickListener { pos, item, actionType ->
                when (actionType) {
                    OnGoingAdapter.ClickAction.BIG_BUTTON -> {
                        mPresenter.openTask(requireContext(), item.packageName, pos, item)
                    }
                    OnGoingAdapter.ClickAction.SMALL_BUTTON -> {
                        mPresenter.openTask(requireContext(), item.packageName, pos, item)
                    }
                    else -> {
                    }
                }
                mPresenter.onTaskTypeClick(item, pos, actionType)
            }
            // Only a complete exposure reports a task start; a partial exposure is ignored.
            setOnItemExposureListener(object : ExposureTracker.ExposureListener<OnGoingOffer> {
                override fun onItemExposure(position: Int, item: OnGoingOffer) {
                }

                override fun onItemCompleteExposure(position: Int, item: OnGoingOffer) {
                    mPresenter.onTaskStart(item, position)
                }
            })
            // A finished countdown posts true on the "cd_frl" bus observable for any subscriber.
            setCountdownListener {
                RXBus.getObservable<Boolean>("cd_frl").postValue(true)
            }
            setTaskTimeLockClickListener { position, bean ->
                mPresenter.onTaskFinish(bean, position)
            }
            // Lays a full-screen question view over the hosting activity's content; any failure is
            // printed and swallowed.
            mOnClickQues = { position, bean ->
                try {
                    (activity)?.addContentView(
                        TaskStatusQuesView(activity!!,position,bean),
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the hint false at creation, onResume and onPause skip exposure work until something
        // sets it to true.
        userVisibleHint = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.roulax_wall_fragment_ongoing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // A missing config makes !! throw, which is caught below, so initView is skipped and
            // the lateinit views and dialog stay uninitialised.
            mOWConfig = arguments?.getParcelable<OWConfig>("ow_config")!!
            initView(view)
        } catch (e: Exception) {
            RXLogUtil.e("OWConfig must not be null!!!")
            e.printStackTrace()
        }
    }


    /**
     * Binds the adapter, scroll-based exposure handling, the data and empty-state groups, and two
     * support buttons that each log the same event before showing the QA dialog.
     */
    private fun initView(pRootView: View) {
        with(pRootView) {
            mQADialog = QADialog(requireActivity(), mOWConfig!!)
            val rv = this.findViewById<RecyclerView>(R.id.roulax_ongoing_rv)
            rv.adapter = mListAdapter
            rv.layoutManager = LinearLayoutManager(requireContext())
            // Exposure is measured when scrolling stops and cancelled while the user drags
            rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            mListAdapter.calculateExposure(rv)
                        }
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            mListAdapter.cancelExposureTask()
                        }
                    }
                }
            })
            // A change duration of zero makes item updates redraw at once instead of animating.
            rv.itemAnimator?.changeDuration = 0
            mRecyclerView = rv
            mNoDataGroup = findViewById(R.id.roulax_ongoing_nodata_group)
            mDataGroup = findViewById(R.id.roulax_ongoing_data_group)
            findViewById<TextView>(R.id.roulax_ongoing_support).setOnClickListener {
                EventTracker.logEvent("ow_sp_button_click", mOWConfig!!.unitId2,mOWConfig!!.resourceId2)
                mQADialog.show()
            }
            findViewById<TextView>(R.id.roulax_ongoing_support_2).setOnClickListener {
                EventTracker.logEvent("ow_sp_button_click", mOWConfig!!.unitId2,mOWConfig!!.resourceId2)
                mQADialog.show()
            }
        }
    }

    /**
     * Cancels pending exposure measurement; exceptions, such as the lazy adapter failing when no
     * config was set, are printed and ignored.
     */
    fun onCustomPause() {
        try {
            mListAdapter.cancelExposureTask()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Recomputes exposure for the rows visible now, but only after initView has stored the
     * RecyclerView.
     */
    fun onCustomResume() {
        try {
            mRecyclerView?.let {
                mListAdapter.calculateExposure(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        if (userVisibleHint) {
            onCustomPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            onCustomResume()
        }
    }

    override fun onDestroy() {
        // The config check keeps the lazy adapter from being created, and throwing on mOWConfig!!,
        // only to be destroyed.
        if (mOWConfig != null) mListAdapter.onDestroy()
        super.onDestroy()
    }

    /**
     * Hides the list and shows the empty-state group.
     */
    override fun onNoData() {
        this.mDataGroup.visibility = View.GONE
        this.mNoDataGroup.visibility = View.VISIBLE
    }

    /**
     * Shows the list group before handing the offers to the adapter.
     */
    override fun onOnGoingListLoaded(pList: MutableList<OnGoingOffer>) {
        this.mDataGroup.visibility = View.VISIBLE
        this.mNoDataGroup.visibility = View.GONE
        this.mListAdapter.setData(pList)
    }

    override fun showRiskLimitContent() {
        Toast.makeText(
            requireContext(),
            getString(R.string.roulax_risk_limit_playnow),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * The dialog's callback reports progress and closes the dialog, while onTaskReward runs as
     * soon as the dialog is shown, without waiting for the user.
     */
    override fun showTimeLimitDialog(position: Int, item: OnGoingOffer) {
        MyAppsTimelimitDialog().apply {
            show(requireActivity()) {
                mPresenter.onTaskProgress(item, position)
                this.dismiss()
            }
        }
        mPresenter.onTaskReward(item, position)
    }

    /**
     * The loading dialog is created on first use from the fragment's context.
     */
    override fun showLoadingDialog() {
        mLoadingDialog.showLoading()
    }

    override fun hideLoadingDialog() {
        mLoadingDialog.hideLoading()
    }
}
