/*
 * Hosts a full-screen, tabbed offer wall. onCreate reads an OWConfig from the launching intent,
 * passes it to the tracking and ad-unit holders, builds a two- or three-page ViewPager and links
 * the navigation bar to it. Each page fragment is first looked up under the tag the pager would
 * give it, so fragments the fragment manager restored are reused, and every page gets the same
 * config in its arguments. A usage-stats presenter drives the activity through the OfferWallView
 * show/close methods and jumpToOfferWall, and each dialog button calls back into that presenter.
 * The selected tab and the user id are kept across recreation in the saved state bundle.
 */
package com.alrebex.ow.mvp

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alrebex.open.R
import com.alrebex.ow.api.RXWallState
import com.alrebex.ow.bus.RXBus
import com.alrebex.ow.bus.VersionedObserver
import com.alrebex.ow.core.manager.AdUnitHolder
import com.alrebex.ow.core.manager.FlagHolder
import com.alrebex.ow.core.manager.UnActionTaskManager
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.presenter.ConfigPresenter
import com.alrebex.ow.mvp.presenter.ListPresenter
import com.alrebex.ow.mvp.presenter.impl.SdkInitPresenter
import com.alrebex.ow.mvp.presenter.impl.UsageStatsPresenter
import com.alrebex.ow.mvp.view.OfferWallView
import com.alrebex.ow.mvp.view.fragment.DiscoveryFragment
import com.alrebex.ow.mvp.view.fragment.MyAppsFragment
import com.alrebex.ow.mvp.view.fragment.MyPrizeFragment
import com.alrebex.ow.track.UsageTrackManager
import com.alrebex.ow.utils.ViewPagerTags
import com.alrebex.ow.widget.CheatWarningDialog
import com.alrebex.ow.widget.LoadingDialog
import com.alrebex.ow.widget.RXWallNavigation
import com.alrebex.ow.widget.SecConfirmTermsDialog
import com.alrebex.ow.widget.TermsOfUsageDialog
import com.alrebex.ow.widget.UsageStatPermissionDialog
import com.alrebex.rcommonlib.utils.AppUtils
import com.alrebex.rcommonlib.utils.ResourceHelper

class RXWallActivity : FragmentActivity(), OfferWallView {

  private var mNoAuthView: View? = null
  private var mUsageStatsView: UsageStatPermissionDialog? = null

  /**
   * Resolves page 0 on first use. If the fragment manager already holds a fragment under position
   * 0's pager tag, that instance is cast and reused. Otherwise a new DiscoveryFragment is made
   * with the config arguments and a return listener that finishes the activity. First use happens
   * in initView, after mConfig is set, so the arguments carry the intent's config.
   */
  private val mDiscoveryFragment by lazy {
    val fragment = supportFragmentManager.findFragmentByTag(
      ViewPagerTags.buildSwitcherTag(
        R.id.roulax_wall_viewpager, 0
      )
    )
    fragment?.run {
      fragment as DiscoveryFragment
    } ?: let {
      DiscoveryFragment().apply {
        setOWSettingBundle(this)
        setOnReturnListener {
          finish()
        }
      }
    }
  }
  /**
   * Same lookup for page 1; a new MyAppsFragment gets only the config arguments.
   */
  private val mMyAppsFragment by lazy {
    val fragment = supportFragmentManager.findFragmentByTag(
      ViewPagerTags.buildSwitcherTag(
        R.id.roulax_wall_viewpager, 1
      )
    )
    fragment?.let {
      it as MyAppsFragment
    } ?: kotlin.run {
      MyAppsFragment().apply {
        setOWSettingBundle(this)
      }
    }
  }

  /**
   * Same lookup for page 2; the pager only asks for it when prizeShow is on.
   */
  private val mMyPrizeFragment by lazy {
    val fragment = supportFragmentManager.findFragmentByTag(
      ViewPagerTags.buildSwitcherTag(
        R.id.roulax_wall_viewpager, 2
      )
    )
    fragment?.run {
      fragment as MyPrizeFragment
    } ?: let {
      MyPrizeFragment().apply {
        setOWSettingBundle(this)
      }
    }
  }
 
  private lateinit var mViewPager: ViewPager
  private var mNavView: RXWallNavigation? = null
  private val mTermesOfUsageDialog by lazy {
    TermsOfUsageDialog()
  }
  private val mSecConfirmTermesOfUsageDialog by lazy {
    SecConfirmTermsDialog()
  }
  private val mCheatingDialog by lazy {
    CheatWarningDialog()
  }
  private var mConfig: OWConfig? = null
  /**
   * Built from mConfig on first use, which is the onRegister call at the end of onCreate, so it
   * sees the config read from the intent.
   */
  private val mUsageStatsPermissionPresenter: ListPresenter<OfferWallView> by lazy {
    UsageStatsPresenter(mConfig, this)
  }
  /**
   * Empty until a saved state is restored; the "rar" observer falls back to the wall state's user
   * id while it is empty.
   */
  private var mUserId = ""
  /**
   * Index of the selected tab; it is saved, restored and reapplied to the navigation bar.
   */
  private var mNavIndex = 0

  private val mLoadingDialog by lazy { LoadingDialog(this) }

  private val mReInitPresenter: ConfigPresenter<OfferWallView> by lazy { SdkInitPresenter(this) }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // If the extra is missing, config is null: tracking and ad-unit setup are skipped, and
    // prizeShow evaluates false, so only two pages are built.
    val config = intent.getParcelableExtra<OWConfig>("ow_config")
    config?.run {
      UsageTrackManager.getInstance().init(
        originImpressionUrl, originAppendParams, unitId, adType
      )
      AdUnitHolder.setAdUnit(unitId.toString(), adType.toString())
    }
    mConfig = config
    // requestWindowFeature must run before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    window.setFlags(
      WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN
    )
    setContentView(ResourceHelper.getLayoutId(this, "roulax_activity_wall"))


    initObserver()
    initView()
    mUsageStatsPermissionPresenter.onRegister(this)
  }

  private fun initObserver() {
    // Each Boolean posted under the "rar" key reruns SDK config init with the current config; the
    // posted value itself is ignored.
    RXBus.getObservable<Boolean>("rar").registerObserver(
      object : VersionedObserver<Boolean>() {
        override fun onChanged(data: Boolean?) {
          mReInitPresenter.initConfig(mConfig, mUserId.ifEmpty { RXWallState.getInstance().userId })

        }
      }
    )
  }

  private fun initView() {
    mViewPager = findViewById(R.id.roulax_wall_viewpager)
    // With prizeShow == 1 there are 3 pages and an offscreen limit of 3, which keeps every page
    // alive. Any other value gives 2 pages and a limit of 2.
    val prizeShow = mConfig?.setting?.prizeShow == 1
    mViewPager.offscreenPageLimit = if (prizeShow) 3 else 2

    mViewPager.adapter = object :
      FragmentPagerAdapter(supportFragmentManager) {
      override fun getCount(): Int {
        return if (prizeShow) 3 else 2
      }

      // Position 1 gives apps and position 2 gives prizes. Position 0, or any other value, gives
      // discovery.
      override fun getItem(position: Int): Fragment =
        when (position) {
          1 -> mMyAppsFragment
          2 -> mMyPrizeFragment
          else -> mDiscoveryFragment
        }

    }
    mNavView = findViewById<RXWallNavigation>(R.id.roulax_wall_nav_layer).apply {
      attachViewPager(mViewPager)
      setPrizeShow(prizeShow)
      // Acts only when the tab actually changes. Moving to tab 0 or 2 tells the apps fragment it
      // was left. Every change is recorded in mNavIndex and forwarded to the presenter's
      // onItemSelected.
      setOnNavClickListener { lastTabIdx, curTabIdx ->
        if (lastTabIdx != curTabIdx) {
          when (curTabIdx) {
            0 -> {
              mDiscoveryFragment.onNavToThisFragment()
              mMyAppsFragment.onLeaveThisFragment()
            }

            1 -> mMyAppsFragment.onNavToThisFragment()

            2 -> {
              mMyPrizeFragment.onNavToThisFragment()
              mMyAppsFragment.onLeaveThisFragment()
            }
          }
          mNavIndex = curTabIdx
          mUsageStatsPermissionPresenter.onItemSelected(curTabIdx)
        }
      }
    }
  }

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    // The keys match those written in onSaveInstanceState; if a key is missing, the defaults are
    // an empty id and tab 0.
    mUserId = savedInstanceState.getString("user_id", "")
    mNavIndex = savedInstanceState.getInt("nav_index", 0)
    // mNavView was already set in onCreate, which runs before this callback, so the restored tab
    // is reselected.
    mNavView?.setCurrentTab(mNavIndex)
  }

  override fun onResume() {
    super.onResume()
    // A non-null overlay means the permission view was showing when the activity left the
    // foreground. On return it is removed and the presenter's onRegister runs again.
    if (mUsageStatsView != null) {
      closeUsageStatsPermission()
      mUsageStatsPermissionPresenter.onRegister(this)
    }

    UnActionTaskManager.checkUnActionTasks()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Stores the wall state's current user id, not mUserId.
    outState.putString(
      "user_id", RXWallState.getInstance().userId
    )
    outState.putInt("nav_index", mNavIndex)
  }

  private fun setOWSettingBundle(pFragment: Fragment) {
    val bundle = Bundle()
    bundle.putParcelable("ow_config", mConfig)
    pFragment.arguments = bundle
  }

  override fun close() {
    finish()
  }

  override fun closeCheating() {
    mCheatingDialog.dismiss()
  }


  override fun closeSecConfirmTermesOfUsage() {
    mSecConfirmTermesOfUsageDialog.dismiss()
  }


  override fun closeTermesOfUsage() {
    mTermesOfUsageDialog.dismiss()
  }

  override fun closeUsageStatsPermission() {
    mUsageStatsView?.run {
      // The overlay is detached from whatever parent addContentView gave it; with no parent, only
      // the field is cleared.
      val vg = parent as ViewGroup?
      vg?.removeView(this)
      mUsageStatsView = null
    }
  }


  override fun dismissLoadingDialog() {
    mLoadingDialog.hideLoading()
  }

  override fun jumpToOfferWall(
    pResult: Boolean, pErrCode: Int
  ) {
    // On success, the flag is set true only for code 3, discovery loads content for the code, and
    // the apps fragment is told permission is held. On failure, discovery shows its no-data state
    // for the code.
    if (pResult) {
      FlagHolder.setFlag(pErrCode == 3)
      mDiscoveryFragment.initContentList(pErrCode)
      mMyAppsFragment.setPermissionGot()
    } else {
      mDiscoveryFragment.showErrorNoData(pErrCode)
    }
  }

  override fun showCheating() {
    // The dialog's callback reports back through the presenter's onError.
    mCheatingDialog.show(this) {
      mUsageStatsPermissionPresenter.onError()
    }
  }

  override fun showLoadingDialog() {
    mLoadingDialog.showLoading()
  }

  override fun showSecConfirmTermesOfUsage() {
    // vcName falls back to an empty string. Reject calls onLoadMore and accept calls onForeground.
    mSecConfirmTermesOfUsageDialog.show(this,
      mConfig?.setting?.vcName ?: "",
      rejectConfirmTermesOfUsage = {
        mUsageStatsPermissionPresenter.onLoadMore()
      },
      acceptConfirmTermesOfUsage = {
        mUsageStatsPermissionPresenter.onForeground(this)
      }
    )
  }

  override fun showTermesOfUsage() {
    // The first callback routes to onRefreshList and the second to onAttach.
    mTermesOfUsageDialog.show(this, {
      mUsageStatsPermissionPresenter.onRefreshList()
    }, {
      mUsageStatsPermissionPresenter.onAttach(this)
    })
  }

  override fun showUsageStatsPermission() {
    // Builds the permission overlay: reject routes to onEmpty, accept routes to onUnregister, and
    // the icon, app name and formatted message are filled from this app.
    UsageStatPermissionDialog(this).apply {
      rejectListener = {
        mUsageStatsPermissionPresenter.onEmpty()
      }
      acceptListener = {
        mUsageStatsPermissionPresenter.onUnregister(this@RXWallActivity)
      }
      val appName = AppUtils.getAppName(this@RXWallActivity)
      findViewById<ImageView>(
        R.id.roulax_usagestats_appicon
      ).setImageDrawable(
        AppUtils.getAppIcon(this@RXWallActivity)
      )
      findViewById<TextView>(
        R.id.roulax_usagestats_appname
      ).text = appName
      findViewById<TextView>(
        R.id.roulax_usagestats_content
      ).text = String.format(
        context.getString(R.string.roulax_permission_dialog_content), appName
      )
      // Kept in the field before being attached, so closeUsageStatsPermission and onResume can
      // find and remove it. The -1 layout values are MATCH_PARENT, so the overlay covers the whole
      // content area.
      mUsageStatsView = this
      addContentView(this, ViewGroup.LayoutParams(-1, -1))
      mUsageStatsView!!.startDemoAnimation()
    }
  }

}
