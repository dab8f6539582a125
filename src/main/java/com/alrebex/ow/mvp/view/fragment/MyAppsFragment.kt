/*
 * Shows a two-page ViewPager, with ongoing offers at index 0 and completed offers at index 1,
 * driven by a navigation bar, and acts as the view for OfferPresenterImpl. onViewCreated must read
 * the config from the arguments before initView and initObserver run, because the lazy presenter
 * and the child bundles both read it. Bus observers forward usage and start/pause/resume events to
 * the presenter. The presenter's results come back through the OnGoingListView methods and go to
 * the matching child fragment. Page switches and entering or leaving this fragment call the
 * children's custom resume and pause hooks, so only the visible page is active.
 */
package com.alrebex.ow.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alrebex.ow.bus.RXBus
import com.alrebex.ow.bus.VersionedObserver
import com.alrebex.ow.core.bean.UsageBean
import com.alrebex.ow.core.manager.RewardNotifier
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.entity.OnGoingOffer
import com.alrebex.ow.mvp.presenter.impl.OfferPresenterImpl
import com.alrebex.ow.mvp.view.OnGoingListView
import com.alrebex.ow.utils.ViewPagerTags
import com.alrebex.ow.widget.LoadingDialog
import com.alrebex.ow.widget.RXWallMyAppsNavigation
import com.bumptech.glide.Glide
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.SdkContextHolder
import com.alrebex.open.R

/**
 * APPS Fragment, It contains ongoing/completed fragments combined with a nav bar
 * 这是 my apps 页面，展示 ongoing 和 completed 的界面
 */
internal class MyAppsFragment : RXBusFragment(), OnGoingListView {

    /**
     * Last index chosen on the nav bar. It is saved under "nav_index" and re-applied in
     * onViewStateRestored.
     */
    private var mNavIndex = 0
    /**
     * Assigned only in initView. Reading it before onViewCreated succeeds throws.
     */
    private lateinit var mViewPager: ViewPager
    /**
     * Stays null until initView runs. onLeaveThisFragment and onNavToThisFragment do nothing while
     * it is null.
     */
    private var mNavigationBar: RXWallMyAppsNavigation ?= null

    /**
     * ONGOING 的子 FRAGMENT
     */
    private var mOnGoingFragment: OnGoingFragment ?= null

    /**
     * COMPLETED 的子 FRAGMENT
     */
    private var mCompletedFragment: CompletedFragment ?= null

    //是否已经把 FRAGMENT 的 VIEW 缓存好
    private var mHasAllFragmentViewCreated = false

    //是否拥有权限
    private var mHasPermission = false

    /**
     * Set in onViewCreated from the arguments. Anything that touches mPresenter or builds a child
     * bundle must run after that.
     */
    private lateinit var mOWConfig: OWConfig

    /**
     * Built on first use. If that first use comes before mOWConfig is assigned, it throws
     * UninitializedPropertyAccessException.
     */
    private val mPresenter by lazy {
        OfferPresenterImpl(this, mOWConfig)
    }

    /**
     * requireContext throws if the fragment is not attached when the dialog is first shown or
     * hidden.
     */
    private val mLoadingDialog by lazy {
        LoadingDialog(requireContext())
    }

    //处理页面切换时的生命周期
    private fun handleChildLifeCycle(last: Int, current: Int) {
        // Re-selecting the same page calls no lifecycle hooks.
        if (last == current) {
            return
        }
        // For example, last=0 and current=1 resumes the completed page and pauses the ongoing one.
        // Indexes other than 0 and 1 do nothing.
        when (current) {
            0 -> {
                mOnGoingFragment?.onCustomResume()
                mCompletedFragment?.onCustomPause()
            }

            1 -> {
                mCompletedFragment?.onCustomResume()
                mOnGoingFragment?.onCustomPause()
            }
        }
    }

    private fun initObserver() {
        // Each observer maps one bus key to one presenter call. A null UsageBean is ignored here.
        registerFragmentObserverStick("ma_rlt", object : VersionedObserver<UsageBean>() {
            override fun onChanged(t: UsageBean?) {
                t?.let { pBean ->
                    mPresenter.onUsageStart(pBean)
                }
            }
        })

        // Unlike the other observers, this one does not check the value, so even a null post calls
        // onResume.
        registerFragmentObserverStick("ma_rle", object : VersionedObserver<Boolean>() {
            override fun onChanged(t: Boolean?) {
                mPresenter.onResume()
            }
        })

        registerFragmentObserverStick("ma_rlet", object : VersionedObserver<UsageBean>() {
            override fun onChanged(t: UsageBean?) {
                t?.let { pBean ->
                    mPresenter.onUsageEnd(pBean)
                }
            }
        })

        // Only null is ignored, so both true and false call onPause.
        registerFragmentObserverStick("cd_frl", object : VersionedObserver<Boolean>() {
            override fun onChanged(t: Boolean?) {
                t?.let {
                    mPresenter.onPause()
                }
            }
        })

        // Any non-null value, false included, starts the presenter.
        registerFragmentObserverStick("pr", object : VersionedObserver<Boolean>() {
            override fun onChanged(t: Boolean?) {
                t?.let {
                    mPresenter.onStart()
                }
            }
        })
    }

    private fun initView(pRootView : View) {
        // Children created earlier are kept, so calling initView again reuses them.
        if (mOnGoingFragment == null) {
            initializeOnGoingFragment()
        }

        if (mCompletedFragment == null) {
            initializeCompletedFragment()
        }

        mViewPager = pRootView.findViewById<ViewPager>(R.id.roulax_myapps_vp).apply {
            adapter = object : FragmentPagerAdapter(childFragmentManager) {
                // Position 1 returns the completed page and any other position returns ongoing.
                // The initializer always leaves its field non-null, so the !! below holds.
                override fun getItem(position: Int): Fragment {
                    if (position == 1) {
                        if (mCompletedFragment == null) {
                            initializeCompletedFragment()
                        }
                        return mCompletedFragment!!
                    }
                    if (mOnGoingFragment == null) {
                        initializeOnGoingFragment()
                    }
                    return mOnGoingFragment!!
                }

                override fun getCount(): Int {
                    return 2
                }
            }
        }

        mNavigationBar = pRootView.findViewById<RXWallMyAppsNavigation>(R.id.roulax_myapps_navigation).apply {
            bindViewPager(mViewPager)
            // Stores the index first so onSaveInstanceState saves it. It then swaps child
            // lifecycles before notifying the presenter of the old and new index.
            setOnNavClickListener { last, index ->
                mNavIndex = index
                handleChildLifeCycle(last, index)
                mPresenter.onIndexSwapped(last, index)
            }
        }

        val ivBanner = pRootView.findViewById<ImageView>(R.id.roulax_myapps_banner)
        // The banner loads only when both setting2 and appImage are non-null. Otherwise the image
        // view keeps its layout content.
        mOWConfig.setting2?.appImage?.let { pImageUrl ->
            Glide.with(ivBanner)
                .load(pImageUrl)
                .into(ivBanner)
        }
    }

    private fun initializeCompletedFragment() {
        // Looks up page 1 by the tag built from the pager id and position, so a fragment the child
        // manager already holds is reused rather than duplicated.
        mCompletedFragment = childFragmentManager.findFragmentByTag(
            ViewPagerTags.buildSwitcherTag(
                R.id.roulax_myapps_vp,
                1
            )
        ) as CompletedFragment?

        if (mCompletedFragment == null) {
            // The callback marks the child views as ready and starts the presenter only if
            // permission is already granted. setPermissionGot handles the reverse order. If
            // onStart throws, the loading dialog is hidden and true is posted on "rar".
            mCompletedFragment = CompletedFragment {
                val presenter = mPresenter
                mHasAllFragmentViewCreated = true
                if (mHasPermission) {
                    try {
                        presenter.onStart()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dismissLoadingDialog()
                        RXBus.getObservable<Boolean>("rar").post(true)
                    }
                }
            }.also {
                // The child receives the same config through its arguments under "ow_config".
                val bundle = Bundle()
                bundle.putParcelable("ow_config", mOWConfig)
                it.arguments = bundle
            }
        }
    }

    private fun initializeOnGoingFragment() {
        // Same tag lookup as the completed page, for position 0.
        mOnGoingFragment = childFragmentManager.findFragmentByTag(
            ViewPagerTags.buildSwitcherTag(
                R.id.roulax_myapps_vp,
                0
            )
        ) as OnGoingFragment?

        if (mOnGoingFragment == null) {
            mOnGoingFragment = OnGoingFragment().also {
                val bundle = Bundle()
                bundle.putParcelable("ow_config", mOWConfig)
                it.arguments = bundle
            }
        }
    }

    private fun onCustomPause() {

    }

    private fun onCustomResume() {
        // Called from onResume while userVisibleHint is true and from onNavToThisFragment.
        mPresenter.onStart()
    }

    override fun dismissLoadingDialog() {
        mLoadingDialog.hideLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the hint false, onResume and onPause skip the custom hooks unless the hint is later
        // set to true.
        userVisibleHint = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.roulax_wall_fragment_myapps, container, false)
    }

    fun onLeaveThisFragment() {
        if (mNavigationBar != null) {
            // Pauses only the page the nav bar currently shows: index 1 is completed, and any
            // other index is ongoing.
            val current = mNavigationBar!!.currentIndex
            onCustomPause()

            if (current == 1) {
                mCompletedFragment?.onCustomPause()
            } else {
                mOnGoingFragment?.onCustomPause()
            }
        }
    }

    fun onNavToThisFragment() {
        if (mNavigationBar != null) {
            val current = mNavigationBar!!.currentIndex

            // The presenter learns the selected index before it is started. Then the visible child
            // resumes.
            mPresenter.onIndexSelected(current)
            onCustomResume()

            if (current == 1) {
                mCompletedFragment?.onCustomResume()
            } else {
                mOnGoingFragment?.onCustomResume()
            }
        }
    }

    override fun onPause() {
        super.onPause()

        if (this.userVisibleHint) {
            onCustomPause()
        }
    }

    override fun onResume() {
        super.onResume()

        if (this.userVisibleHint) {
            onCustomResume()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("nav_index", mNavIndex)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing config makes the !! throw. The error is caught and logged, and initView and
        // initObserver are then skipped.
        try {
            mOWConfig = arguments?.getParcelable<OWConfig>(
                "ow_config"
            )!!

            initView(view)
            initObserver()

        } catch (e: Exception) {
            RXLogUtil.e("OWConfig must not be null!!!")
            e.printStackTrace()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            // Falls back to 0 when no index was saved. The Fragment calls this after
            // onViewCreated, so the nav bar already exists.
            mNavIndex = savedInstanceState.getInt("nav_index", 0)
        }
        mNavigationBar?.activeIndex(mNavIndex)
    }

    fun setPermissionGot() {
        // The presenter starts only once both permission and the completed child's callback have
        // happened, whichever comes last.
        mHasPermission = true
        if (mHasAllFragmentViewCreated) {
            mPresenter.onStart()
        }
    }

    override fun showCompletedFragmentList(pResultList: MutableList<OnGoingOffer>) {
        // Results for a child that is still null are dropped.
        mCompletedFragment?.onCompletedListLoaded(pResultList)
    }

    override fun showCompletedFragmentNoData() {
        mCompletedFragment?.onNoData()
    }

    override fun showEventFinishedNotification(pBean: OnGoingOffer, pRewardValue: Int) {
        // Uses the SDK holder's context rather than this fragment's. The reward is passed as text,
        // and vcName may be null.
        RewardNotifier.showReward(
            SdkContextHolder.getInstance().context,
            pRewardValue.toString(),
            mOWConfig.setting2?.vcName,
            pBean.taskIcon)
    }

    override fun showLoadingDialog() {
        mLoadingDialog.showLoading()
    }

    override fun showOnGoingFragmentList(pResultList: MutableList<OnGoingOffer>) {
        mOnGoingFragment?.onOnGoingListLoaded(pResultList)
    }

    override fun showOnGoingFragmentNoData() {
        mOnGoingFragment?.onNoData()
    }

}
