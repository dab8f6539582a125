/*
 * Shows a list of completed offers and switches between a data group and a no-data group as the
 * presenter reports results through the CompletedListView callbacks. The configuration is read
 * from the "ow_config" argument in onViewCreated. It must be set before the lazy adapter,
 * presenter or QA dialog are touched, because each of them reads it. Exposure tracking runs
 * through the adapter: it is recalculated when scrolling stops or on a custom resume, and
 * cancelled on drag or on a custom pause. Items that are fully exposed are passed to the presenter
 * as impressions. Both support buttons log the same event and open the QA dialog.
 */
package com.alrebex.ow.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrebex.open.R
import com.alrebex.ow.core.manager.ExposureTracker
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.entity.OnGoingOffer
import com.alrebex.ow.mvp.presenter.impl.OnGoingImpressionPresenterImpl
import com.alrebex.ow.mvp.view.CompletedListView
import com.alrebex.ow.mvp.view.dialog.QADialog
import com.alrebex.ow.mvp.view.fragment.adapter.CompletedAdapter
import com.alrebex.ow.track.EventTracker
import com.alrebex.ow.widget.LoadingDialog
import com.alrebex.rcommonlib.utils.RXLogUtil

class CompletedFragment(private val mOnViewCreatedCallback: (() -> Unit)? = null) : Fragment(),
    CompletedListView {

    /**
     * Lazy so the adapter is built only after mOWConfig is assigned; reading it earlier hits the
     * unset lateinit config and throws.
     */
    private val mAdapter: CompletedAdapter by lazy {
        CompletedAdapter(requireContext(), mOWConfig)
    }
    private val mLoadingDialog by lazy { LoadingDialog(requireContext()) }

    private var mRecyclerView: RecyclerView? = null
    private lateinit var mNoDataGroup: Group
    private lateinit var mDataGroup: ViewGroup
    private lateinit var mOWConfig: OWConfig
    private lateinit var mQADialog: QADialog
    /**
     * Follows the same ordering rule; it is first created when an item completes exposure, which
     * happens only after initView has run with the config set.
     */
    private val mPresenter by lazy {
        OnGoingImpressionPresenterImpl(
            this,
            mOWConfig
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the hint false, onResume and onPause skip exposure work, so in that state only
        // direct calls to onCustomResume and onCustomPause drive exposure tracking.
        userVisibleHint = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.roulax_wall_fragment_completed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the argument is missing, the !! throws and the catch logs it. initView, the callback
        // and the QA dialog are then all skipped, leaving the lateinit views unset.
        try {
            mOWConfig = arguments?.getParcelable<OWConfig>("ow_config")!!
            initView(view)
            mOnViewCreatedCallback?.invoke()
            // Created after initView, which works because the click listeners read mQADialog only
            // when tapped.
            mQADialog = QADialog(requireActivity(), mOWConfig)
        } catch (e: Exception) {
            RXLogUtil.e("completed OWConfig must not be null!!!")
            e.printStackTrace()
        }

    }

    private fun initView(pRootView: View) {
        pRootView.findViewById<RecyclerView>(R.id.roulax_completed_rv).also {
            // Only a complete exposure reports an impression to the presenter; the
            // partial-exposure callback does nothing.
            mAdapter.setOnItemExposureListener(object :
                ExposureTracker.ExposureListener<OnGoingOffer> {
                override fun onItemExposure(position: Int, item: OnGoingOffer) {

                }

                override fun onItemCompleteExposure(position: Int, item: OnGoingOffer) {
                    mPresenter.trackImpression(position, item)
                }
            })
            it.adapter = mAdapter
            it.layoutManager = LinearLayoutManager(
                requireContext()
            )
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Idle recomputes which rows are exposed; dragging cancels the adapter's
                    // exposure task, so rows that only pass by during a scroll are not counted.
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> mAdapter.calculateExposure(it)
                        RecyclerView.SCROLL_STATE_DRAGGING -> mAdapter.cancelExposureTask()
                    }
                }
            })
            mRecyclerView = it
        }
        mNoDataGroup = pRootView.findViewById(R.id.roulax_completed_nodata_group)
        mDataGroup = pRootView.findViewById(R.id.roulax_completed_data_group)
        pRootView.findViewById<TextView>(R.id.roulax_completed_support).setOnClickListener {
            EventTracker.logEvent(
                "ow_sp_button_click",
                mOWConfig.unitId,
                mOWConfig.resourceId
            )
            mQADialog.show()
        }
        pRootView.findViewById<TextView>(R.id.roulax_completed_support_2).setOnClickListener {
            EventTracker.logEvent(
                "ow_sp_button_click",
                mOWConfig.unitId,
                mOWConfig.resourceId
            )
            mQADialog.show()
        }
    }

    /**
     * mRecyclerView is set only when initView ran, so the null check skips the work if view setup
     * failed; any exception is printed and swallowed.
     */
    fun onCustomResume() {
        try {
            mRecyclerView?.let { mAdapter.calculateExposure(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onCustomPause() {
        try {
            mAdapter.cancelExposureTask()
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

    override fun showLoadingDialog() {
        mLoadingDialog.showLoading()
    }

    override fun hideLoadingDialog() {
        mLoadingDialog.hideLoading()
    }

    /**
     * The groups are lateinit, so this and onCompletedListLoaded throw if onViewCreated failed
     * before initView assigned them.
     */
    override fun onNoData() {
        mDataGroup.visibility = View.GONE
        mNoDataGroup.visibility = View.VISIBLE
    }

    override fun onCompletedListLoaded(pList: MutableList<OnGoingOffer>) {
        mDataGroup.visibility = View.VISIBLE
        mNoDataGroup.visibility = View.GONE
        mAdapter.setData(pList)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skips adapter cleanup when the config was never set, since touching the lazy adapter
        // would build it with the unset config and throw.
        if (::mOWConfig.isInitialized) {
            mAdapter.onDestroy()
        }
    }


}
