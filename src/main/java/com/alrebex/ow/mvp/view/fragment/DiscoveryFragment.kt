/*
 * Shows a list of discovery items inside a pull-to-refresh layout. User actions go to a lazily
 * built OfferListPresenter, which reports back through the DiscoveryView callbacks implemented
 * here. The config is read from the "ow_config" argument in onViewCreated; if that fails, true is
 * posted on the "rar" bus channel instead. Loading starts through initContentList, called
 * directly, by the "pr" bus event, or from onViewCreated when it was requested before the view
 * existed. The adapter's exposure checks run when scrolling stops, after layout, on resume and on
 * navigation, and are cancelled on drag, pause or hide.
 */
package com.alrebex.ow.mvp.view.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.alrebex.open.R
import com.alrebex.ow.bus.RXBus
import com.alrebex.ow.bus.VersionedObserver
import com.alrebex.ow.core.bean.UnActionTask
import com.alrebex.ow.core.manager.ExposureTracker
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.entity.DiscoveryItem
import com.alrebex.ow.mvp.presenter.DiscoveryItemPresenter
import com.alrebex.ow.mvp.presenter.impl.OfferListPresenter
import com.alrebex.ow.mvp.view.DiscoveryView
import com.alrebex.ow.mvp.view.dialog.DiscoveryDetailDialog
import com.alrebex.ow.mvp.view.dialog.QADialog
import com.alrebex.ow.mvp.view.fragment.adapter.DiscoveryRecycleViewAdapter
import com.alrebex.ow.track.EventTracker
import com.alrebex.ow.widget.DiscoveryTimelimitDialog
import com.alrebex.ow.widget.LoadingDialog
import com.alrebex.ow.widget.NoDataView
import com.alrebex.ow.widget.refresh.PullRefreshLayout
import com.alrebex.ow.widget.refresh.PullRefreshListener
import com.bumptech.glide.Glide
import com.alrebex.rcommonlib.tools.ThreadHelper
import com.alrebex.rcommonlib.utils.RXLogUtil

/**
 * Listens for global layout so exposure can be measured once the list set by setOfferList has
 * actually been laid out.
 */
internal class DiscoveryFragment : RXBusFragment(), DiscoveryView, ViewTreeObserver.OnGlobalLayoutListener {

    private var mOnReturnListener: (()->Unit)? = null

    private var mOWConfig: OWConfig? = null
    private lateinit var mQADialog: QADialog
    private lateinit var mRefreshView: PullRefreshLayout

    private lateinit var mRecyclerView: RecyclerView
    private var mAdapter: DiscoveryRecycleViewAdapter? = null
    private lateinit var mScrollView: NestedScrollView

    private var mDetailDialog: DiscoveryDetailDialog? = null
    private var mTimeLimitDialog: DiscoveryTimelimitDialog? = null

    private lateinit var mNoDataView: NoDataView
    private lateinit var mErrorNoDataView: View
    /**
     * Set to true only in onGlobalLayout; until then, setUserVisibleHint and onResume do no
     * exposure work.
     */
    private var mHasLayout = false

    private var mLoadingView: LoadingDialog? = null

    private var maskView: View? = null
    /**
     * Stays -1 until initContentList or a "dic_err_nodata" value of 1 replaces it; it is handed to
     * onNoImpression when the return button is tapped.
     */
    private var noImpressionResult: Int = -1

    /**
     * Records that loading was requested. It lets onViewCreated start a load asked for before the
     * view existed, and it makes the "dic_err_nodata" observer ignore later events.
     */
    private var canLoad: Boolean = false
    /**
     * The first access dereferences mOWConfig with !!, so the presenter may only be touched after
     * onViewCreated has read the config argument; otherwise it throws.
     */
    private val mDiscoveryPresenter: DiscoveryItemPresenter<DiscoveryView> by lazy {
        OfferListPresenter(this, mOWConfig!!)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!mHasLayout){
            //如果 View 还没创建 直接掠过
            return
        }
        if(!isVisibleToUser){
            //如果隐藏掉 Cancel掉所有的曝光数据
            mAdapter?.cancelExposureTask()
        }
    }

    /**
     * A null impressionResult keeps the previous value. canLoad is set even when the config is
     * still missing, so onViewCreated can start this load later. The list and both no-data views
     * are reset before the presenter refreshes images and reloads.
     */
    fun initContentList(impressionResult: Int? = null) {
        impressionResult?.let {
            this.noImpressionResult = it
        }
        canLoad = true
        if (mOWConfig == null) return
        showLoading()
        mRecyclerView.visibility = View.VISIBLE
        mNoDataView.visibility = View.GONE
        mErrorNoDataView.visibility = View.GONE
        mDiscoveryPresenter.refreshImages(requireContext(), true)
        mDiscoveryPresenter.onContextResume(requireContext())
    }

    private fun initObserver() {
        // Holds the adapter's lock while the presenter matches the task against the current
        // adapter data. A null value or a missing adapter is ignored.
        registerFragmentObserverStick("bc_ri", object : VersionedObserver<UnActionTask>(){
            override fun onChanged(value: UnActionTask?) {
                mAdapter?.let {adapter ->
                    synchronized(adapter){
                        value?.also {
                            mDiscoveryPresenter.onListLoaded(adapter.getData(), it)
                        }
                    }
                }
            }
        })

        // Only 1 switches to the error view, and only while no load has been requested. Example:
        // post(0) does nothing; post(1) before initContentList shows the error view and sets
        // noImpressionResult to 1.
        registerFragmentObserver("dic_err_nodata", object : VersionedObserver<Int>(){
            override fun onChanged(value: Int?) {
                if(canLoad) return
                value?.let {
                    if (it==1){
                        noImpressionResult  = it
                        mErrorNoDataView.visibility = View.VISIBLE
                        mNoDataView.visibility = View.GONE
                    }
                }
            }
        })

        // Any non-null value, true or false, starts loading.
        registerFragmentObserverStick("pr", object : VersionedObserver<Boolean>(){
            override fun onChanged(value: Boolean?) {
                value?.also {
                    initContentList()
                }
            }
        })
    }

    /**
     * Needs mOWConfig to be set already; the !! below throws into the catch in onViewCreated
     * otherwise.
     */
    private fun initView(parentView: View) {
        mQADialog = QADialog(requireActivity(), mOWConfig!!)
        mRecyclerView = parentView.findViewById(R.id.roulax_discovery_recyclerview)
        mNoDataView = parentView.findViewById(R.id.roulax_discovery_nodata)
        mErrorNoDataView = parentView.findViewById(R.id.roulax_discovery_error_nodata)
        mScrollView = parentView.findViewById(R.id.roulax_discovery_scrollview)
        mAdapter = DiscoveryRecycleViewAdapter(mOWConfig!!, mRecyclerView).apply {
            setOnItemPlayNowClickListener { position, item ->
                //按钮
                mDiscoveryPresenter.onItemInstall(position, item)
                mDiscoveryPresenter.onItemJump(requireContext(), 1, position, item)
            }
            setOnItemToDetailClickListener { position, item ->
                //弹详情
                showTaskDetail(position, item)
            }
            setOnItemExposureListener(object : ExposureTracker.ExposureListener<DiscoveryItem>{
                override fun onItemExposure(position: Int, item: DiscoveryItem) {}
                override fun onItemCompleteExposure(position: Int, item: DiscoveryItem) {
                    mDiscoveryPresenter.onItemExposed(position, item)
                }
            })
        }
        mRecyclerView.adapter = mAdapter

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when(newState){
                    RecyclerView.SCROLL_STATE_IDLE->{
                        //停止滚动
                        mAdapter?.calculateExposure()
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING->{
                        //开始滚动
                        mAdapter?.cancelExposureTask()
                    }
                }
            }
        })


        parentView.findViewById<View>(R.id.roulax_discovery_return).setOnClickListener {
            mDiscoveryPresenter.onNoImpression(noImpressionResult)
            mOnReturnListener?.invoke()
        }

        // The inflated root itself is the refresh layout; if the root is a different type, the
        // cast throws into the catch in onViewCreated.
        mRefreshView = parentView as PullRefreshLayout
        mRefreshView.setOnRefreshListener(object : PullRefreshListener{
            override fun onPullUpRefresh() {
                mDiscoveryPresenter.onLoadMore(requireContext())
            }
            override fun onPullDownRefresh() {
                mDiscoveryPresenter.onContextResume(requireContext())
            }
        })
        mRefreshView.setMode(0)

        mLoadingView = LoadingDialog(requireContext())

        //设置banner图
        parentView.findViewById<ImageView>(R.id.roulax_discovery_banner).let {
            val url = mOWConfig?.setting2?.appImage
            if(url!=null){
                Glide.with(it).load(url).into(it)
            }
        }

        parentView.findViewById<TextView>(R.id.roulax_discovery_support).setOnClickListener {
            EventTracker.logEvent("ow_sp_button_click", mOWConfig?.unitId2, mOWConfig?.resourceId2)
            mQADialog.show()
        }
    }

    /**
     * A fully transparent view sized to match its parent (-1 is MATCH_PARENT) is added over the
     * activity content. Its empty click listener consumes taps so nothing underneath reacts while
     * a jump runs.
     */
    override fun addMaskView() {
        maskView = View(requireContext()).apply {
            setBackgroundColor(Color.parseColor("#00FFFFFF"))
            //拦截点击事件
            setOnClickListener {

            }
            requireActivity().addContentView(this, ViewGroup.LayoutParams(-1, -1))
        }

    }

    override fun addMoreOfferList(list: MutableList<DiscoveryItem>) {
        mAdapter?.addData(list)
        mRefreshView.finishRefresh()
    }

    /**
     * from 1 is the list button path (initView passes 1 to onItemJump); any other value works
     * through the detail dialog. jumpType falls back to 2 when setting2 or jumpType is null. Only
     * result 1 counts as a click, but the loading state and mask are cleared for every result.
     */
    override fun handlePlayNow(from: Int, posi: Int, item: DiscoveryItem) {
        if (from == 1) {
            // Needs the item's row to be currently bound, or the !! throws.
            val holder = mRecyclerView.findViewHolderForAdapterPosition(posi)!!
            //开始 loading 动画
            mAdapter!!.showPlayLoading(requireContext(),holder)
            addMaskView()
            //开始跳转数据
            mDiscoveryPresenter.jumpToItem(requireContext(), mOWConfig!!.setting2?.jumpType
                    ?: 2, item, posi) { result ->
                if (result==1){
                    mDiscoveryPresenter.onItemClick(item)
                }
                //跳转失败 不修改状态,直接关闭动画
                mAdapter!!.closePlayLoading(holder)
                removeMaskView()
            }
        } else {
            // Nothing happens on this path if no detail dialog has been created.
            mDetailDialog?.apply {
                showLoading()
                addMaskView()
                mDiscoveryPresenter.jumpToItem(requireContext(), mOWConfig!!.setting2?.jumpType
                        ?: 2, item, posi) { result ->
                    if (result==1){
                        mDiscoveryPresenter.onItemClick(item)
                    }
                    hideLoading()
                    removeMaskView()
                }
            }
        }
    }

    override fun hideLoading() {
        mLoadingView?.hideLoading()
    }

    /**
     * Hides the list, shows the empty view and stops any refresh in progress.
     */
    override fun noData() {
        hideLoading()
        mNoDataView.visibility = View.VISIBLE
        mRecyclerView.visibility = View.GONE
        mRefreshView.setMode(1)
        mRefreshView.finishRefresh()
    }

    /**
     * The toast is skipped when the fragment is detached, but the refresh is still stopped.
     */
    override fun noMoreData() {
        context?.also {
            Toast.makeText(it, "No more data",Toast.LENGTH_SHORT).show()
        }
        mRefreshView.setMode(1)
        mRefreshView.finishRefresh()
    }

    override fun noNeedRefresh() {
        mRefreshView.finishRefresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.roulax_wall_fragment_discovery, container, false)
    }

    /**
     * Releases the adapter only when the fragment itself is destroyed, not when just its view is.
     */
    override fun onDestroy() {
        super.onDestroy()
        mAdapter?.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The isInitialized check covers the case where initView failed before the refresh layout
        // was assigned.
        if (::mRefreshView.isInitialized) mRefreshView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    /**
     * Runs after a list set by setOfferList has been laid out. It hides loading, stops the
     * refresh, then re-measures exposure against the new rows. The listener is then removed, so
     * each setOfferList triggers one pass.
     */
    override fun onGlobalLayout() {
        try{
            mHasLayout = true
            hideLoading()
            mRefreshView.setMode(3)
            mRefreshView.finishRefresh()
            mAdapter?.apply {
                reCalculateExposure()
                calculateExposure()
            }
            mRefreshView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    /**
     * Refreshes images without the flag initContentList uses. Exposure is posted to run later,
     * after the current message, rather than immediately; any exception is only printed.
     */
    fun onNavToThisFragment(){
        //获取是当前曝光的数据 refresh一次图标链接
        try{
            RXLogUtil.d("nav to discovery fragment")
            mDiscoveryPresenter.refreshImages(requireContext(), false)
            mDiscoveryPresenter.onDetach()
            ThreadHelper.post {
                mAdapter?.calculateExposure()
            }
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    override fun onPause() {
        super.onPause()
        mAdapter?.cancelExposureTask()
    }

    /**
     * Restarts exposure only after the first layout and only while the fragment is marked visible
     * to the user.
     */
    override fun onResume() {
        super.onResume()
        if(mHasLayout){
            if(userVisibleHint){
                mAdapter?.calculateExposure()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //PreLoad 预加载数据
        try{
            // A missing arguments bundle or config makes the !! throw. The catch logs it, posts
            // true on "rar" and hides loading, so the view stays empty.
            mOWConfig = arguments?.getParcelable<OWConfig>("ow_config")!!
            initView(view)
            initObserver()
            if(canLoad) initContentList()
        }catch (e: Exception){
            RXLogUtil.e("OWConfig must not be null!!!")
            RXBus.getObservable<Boolean>("rar").post(true)
            hideLoading()
            e.printStackTrace()
        }
    }

    /**
     * Rebinds every row so the refreshed image links are shown.
     */
    override fun refreshOfferImage() {
        //刷新image
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * The reference is cleared only when the mask is attached to a parent; a detached mask stays
     * referenced.
     */
    override fun removeMaskView() {
        maskView?.apply {
            this.parent?.also { viewGroup ->
                (viewGroup as ViewGroup).removeView(this)
                maskView = null
            }
        }
    }

    /**
     * Registers for the next layout pass so onGlobalLayout can measure exposure on the new data.
     */
    override fun setOfferList(list: MutableList<DiscoveryItem>) {
        mAdapter?.setData(list)
        mRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun setOnReturnListener(listener: ()->Unit) {
        mOnReturnListener = listener
    }

    /**
     * Goes through the bus rather than the views, so the observer's canLoad check decides whether
     * the error view appears.
     */
    fun showErrorNoData(noImpressionResult: Int) {
        RXBus.getObservable<Int>("dic_err_nodata").post(noImpressionResult)
    }

    override fun showLoading() {
        mLoadingView?.showLoading()
    }

    /**
     * Each call builds a new dialog and replaces the one handlePlayNow uses for the non-list path.
     */
    override fun showTaskDetail(position: Int, discoveryItem: DiscoveryItem) {
        mDiscoveryPresenter.onItemDownload(position, discoveryItem)
        mDetailDialog = DiscoveryDetailDialog(requireActivity(), this, discoveryItem, mOWConfig!!, position)
        mDetailDialog!!.attachToActivity()
    }

    /**
     * onItemComplete is reported as soon as the dialog is shown, before the user acts. Confirming
     * dismisses the dialog, reports onItemShown and continues the jump with the same from value.
     */
    override fun showTimeLimitDialog(context: Context, from: Int, posi: Int, item: DiscoveryItem) {
        mTimeLimitDialog = DiscoveryTimelimitDialog()
        mTimeLimitDialog!!.show(requireActivity()){
            mTimeLimitDialog!!.dismiss()
            mDiscoveryPresenter.onItemShown(posi, item)
            //回调成功打开应用
            handlePlayNow(from, posi, item)
        }
        mDiscoveryPresenter.onItemComplete(posi, item)
    }

}
