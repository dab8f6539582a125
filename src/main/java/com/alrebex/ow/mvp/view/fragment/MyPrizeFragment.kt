/*
 * Shows a prize screen: a balance line with a tap-to-refresh spinner, a grid of in-app prizes, a
 * grid of phone prizes, and the dialogs used to exchange them. The fragment is the PrizeView half
 * of a presenter pair. Clicks and item exposures go to the presenter, and the presenter calls back
 * the overriding methods to fill lists, switch empty states, spin or stop the refresh icon, and
 * open or close dialogs. The config read in onViewCreated must be set before the lazily built
 * presenter is first touched, and initView must run before any callback that reaches the lateinit
 * views.
 */
package com.alrebex.ow.mvp.view.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.alrebex.open.R
import com.alrebex.ow.bus.RXBus
import com.alrebex.ow.bus.VersionedObserver
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.entity.InAppPrizeBean
import com.alrebex.ow.mvp.model.entity.MyPrizeRecordBean
import com.alrebex.ow.mvp.model.entity.PhonePrize
import com.alrebex.ow.mvp.model.entity.PhonePrizeRecord
import com.alrebex.ow.mvp.presenter.CallPresenter
import com.alrebex.ow.mvp.presenter.impl.PrizePresenterImpl
import com.alrebex.ow.mvp.view.PrizeView
import com.alrebex.ow.mvp.view.dialog.InAppPrizeExchangeDialog
import com.alrebex.ow.mvp.view.dialog.InAppPrizeSubmittedDialog
import com.alrebex.ow.mvp.view.dialog.MyPrizeRewardRecordDialog
import com.alrebex.ow.mvp.view.dialog.PhonePrizeExchangeDialog
import com.alrebex.ow.mvp.view.dialog.PhonePrizeNumberConfirmDialog
import com.alrebex.ow.mvp.view.dialog.PhonePrizeNumberSecConfirmDialog
import com.alrebex.ow.mvp.view.dialog.PhonePrizeSubmittedDialog
import com.alrebex.ow.mvp.view.fragment.adapter.InAppPrizeRecyclerViewAdapter
import com.alrebex.ow.mvp.view.fragment.adapter.PhonePrizeRecyclerViewAdapter
import com.alrebex.ow.widget.CustomGridItemSpaceDecoration
import com.alrebex.ow.widget.LoadingDialog
import com.alrebex.ow.widget.theme.OWThemeImageView
import com.bumptech.glide.Glide
import com.alrebex.rcommonlib.utils.DensityUtils
import com.alrebex.rcommonlib.utils.RXLogUtil

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs on RXBusFragment, which supplies the bus-observer registration used in initObserver.
 */
class MyPrizeFragment : RXBusFragment(), PrizeView {

    /**
     * Filled from the "ow_config" argument in onViewCreated. Both the presenter and the banner
     * image read it.
     */
    private var mOWConfig: OWConfig? = null
    /**
     * The pixel size for the smaller "RXP" unit text, 13sp converted for this screen. It is lazy
     * because it needs an attached context, and it is first read from refreshRXPFinished during
     * initView.
     */
    private val userGoldUnitPx by lazy {
        DensityUtils.sp2px(
            requireContext(),
            13.0f
        )
    }
    private lateinit var mRXPLayout: View
    private lateinit var mRXPBalance: TextView
    private lateinit var mRXPRefresh: OWThemeImageView
    /**
     * One full counter-clockwise turn every 700 ms, repeating until cancel() is called. The lazy
     * block reads mRXPRefresh, so the first use must come after initView has assigned that view.
     */
    private val mRXPRefreshRotateAnimation by lazy {
        val animator = ObjectAnimator.ofFloat(mRXPRefresh, "rotation", 0f, -360f)
        animator.duration = 700
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        animator
    }
    /**
     * Gates taps on the balance layout. It is false while the icon spins, and it becomes true
     * again in refreshRXPFinished or 1500 ms after refreshRXPIdling.
     */
    private val canRefreshUserGold = AtomicBoolean(true)

    private lateinit var mInAppPrizeTitle: TextView
    private lateinit var mAPPPrizeRecyclerView: RecyclerView
    private var mInAppPrizeAdapter: InAppPrizeRecyclerViewAdapter? = null

    private lateinit var mPhoneRecyclerView: RecyclerView
    private lateinit var mPhonePrizeEmptyView: View
    private var mPhonePrizeAdapter: PhonePrizeRecyclerViewAdapter? = null

    private var mLoadingView: LoadingDialog? = null

    /**
     * mOWConfig!! throws if the presenter is touched before onViewCreated has read the argument.
     * After that first access, the same instance is reused for the life of the fragment.
     */
    private val mMyPrizePresenter: CallPresenter<PrizeView> by lazy {
        PrizePresenterImpl(this, mOWConfig!!)
    }

    /**
     * These three dialogs are kept in fields so that the matching close* callbacks can dismiss
     * them. Each close method clears its field again.
     */
    private var mInAppPrizeExchangeDialog: InAppPrizeExchangeDialog? = null
    private var mPhonePrizeNumberConfirmDialog: PhonePrizeNumberConfirmDialog? = null
    private var mPhonePrizeNumberSecConfirmDialog: PhonePrizeNumberSecConfirmDialog? = null

    override fun goneInAppList() {
        mAPPPrizeRecyclerView.visibility = View.GONE
        mInAppPrizeTitle.visibility = View.GONE
    }

    /**
     * The list and title may have been hidden by goneInAppList. They are made visible again before
     * new data reaches the adapter.
     */
    override fun setInAppDataList(data: MutableList<InAppPrizeBean>) {
        if (mAPPPrizeRecyclerView.visibility != View.VISIBLE) {
            mAPPPrizeRecyclerView.visibility = View.VISIBLE
        }
        if (mInAppPrizeTitle.visibility != View.VISIBLE) {
            mInAppPrizeTitle.visibility = View.VISIBLE
        }
        mInAppPrizeAdapter?.setDataList(data)
    }

    /**
     * Undoes phonePrizeEmpty: the empty view is hidden and the list is shown before the data is
     * handed over.
     */
    override fun setPhonePrizeDataList(data: MutableList<PhonePrize>) {
        if (mPhonePrizeEmptyView.visibility == View.VISIBLE) {
            mPhonePrizeEmptyView.visibility = View.GONE
        }
        if (mPhoneRecyclerView.visibility != View.VISIBLE) {
            mPhoneRecyclerView.visibility = View.VISIBLE
        }
        mPhonePrizeAdapter?.setDataList(data)
    }

    override fun phonePrizeEmpty() {
        mPhoneRecyclerView.visibility = View.GONE
        mPhonePrizeEmptyView.visibility = View.VISIBLE
    }

    /**
     * Locks further taps and starts the spinner. The lock is released only by refreshRXPFinished,
     * which the presenter is expected to call.
     */
    override fun refreshRXP() {
        canRefreshUserGold.set(false)
        mRXPRefreshRotateAnimation.start()
        mMyPrizePresenter.onHide()
    }

    /**
     * Spins for a fixed 1500 ms without asking the presenter. The posted block then re-enables
     * taps and stops the icon.
     */
    override fun refreshRXPIdling() {
        canRefreshUserGold.set(false)
        mRXPRefreshRotateAnimation.start()
        mRXPLayout.postDelayed({
            canRefreshUserGold.set(true)
            mRXPRefreshRotateAnimation.cancel()
        }, 1500)
    }

    /**
     * Always stops the spinner and re-enables taps. A negative value stops here and leaves the
     * last balance text in place. For 1200 the text becomes "1200 RXP": "RXP" starts at index 5,
     * so the span from 5 to 8 draws the unit at userGoldUnitPx.
     */
    override fun refreshRXPFinished(rxp: Int) {
        canRefreshUserGold.set(true)
        mRXPRefreshRotateAnimation.cancel()
        if (rxp < 0) {
            return
        }
        val str = "$rxp RXP"
        val ss = SpannableString(str)
        val index = ss.indexOf("RXP")
        ss.setSpan(AbsoluteSizeSpan(userGoldUnitPx), index, index + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        mRXPBalance.text = ss
    }

    /**
     * Null lists become empty ones, so the dialog always receives two lists. Phone records are
     * passed before in-app records. Closing the dialog calls onRefresh on the presenter.
     */
    override fun showMyPrizeRecordDialog(data: MutableList<MyPrizeRecordBean>?, phonePrizeRecordData: MutableList<PhonePrizeRecord>?) {
        MyPrizeRewardRecordDialog(
            requireActivity(),
            phonePrizeRecordData ?: mutableListOf(),
            data ?: mutableListOf(),
            onCloseBlock = {
                mMyPrizePresenter.onRefresh()
            }
        ).show()
    }

    override fun toastExchangeFailed(msg: String?) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * The item click in initView opens this dialog directly. The exchange button passes the same
     * bean to onBeanStart, and closing calls onFinish.
     */
    override fun showInAppPrizeExchangeDialog(bean: InAppPrizeBean) {
        mInAppPrizeExchangeDialog = InAppPrizeExchangeDialog(
            requireActivity(),
            bean,
            onExchangeClickListener = {
                mMyPrizePresenter.onBeanStart(bean)
            },
            onCloseListener = {
                mMyPrizePresenter.onFinish()
            }
        )
        mInAppPrizeExchangeDialog?.show()
    }

    override fun closeInAppPrizeExchangeDialog() {
        mInAppPrizeExchangeDialog?.dismiss()
        mInAppPrizeExchangeDialog = null
    }

    /**
     * The number typed in the dialog goes to onCallDial together with the prize. The first lambda
     * argument is ignored.
     */
    override fun showPhonePrizeNumberConfirmDialog(bean: PhonePrize) {
        mPhonePrizeNumberConfirmDialog = PhonePrizeNumberConfirmDialog(
            requireActivity(),
            bean,
            onConfirmClickListener = { _, number ->
                mMyPrizePresenter.onCallDial(bean, number)
            }
        )
        mPhonePrizeNumberConfirmDialog?.show()
    }

    override fun closePhonePrizeNumberConfirmDialog() {
        mPhonePrizeNumberConfirmDialog?.dismiss()
        mPhonePrizeNumberConfirmDialog = null
    }

    /**
     * The close action is the SecConfirmDialogCloseAction value as it stands. Confirming passes
     * only the prize to onCallRing.
     */
    override fun showPhonePrizeNumberSecConfirmDialog(bean: PhonePrize) {
        mPhonePrizeNumberSecConfirmDialog = PhonePrizeNumberSecConfirmDialog(
            requireActivity(),
            bean,
            onConfirmClickListener = { _ ->
                mMyPrizePresenter.onCallRing(bean)
            },
            onCloseListener = SecConfirmDialogCloseAction
        )
        mPhonePrizeNumberSecConfirmDialog?.show()
    }

    override fun closePhonePrizeNumberSecConfirmDialog() {
        mPhonePrizeNumberSecConfirmDialog?.dismiss()
        mPhonePrizeNumberSecConfirmDialog = null
    }

    override fun showPhonePrizeVerifyError(msg: String?) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * This dialog is not stored, so no close* method can dismiss it. Only its own listeners can
     * act on it.
     */
    override fun showPhonePrizeSubmittedDialog(bean: PhonePrize) {
        PhonePrizeSubmittedDialog(
            requireActivity(),
            onCheckPrizeClickListener = DismissPrizeDialogAction,
            onCloseListener = SubmittedDialogCloseAction
        ).show()
    }

    /**
     * The dialog dismisses itself before onCallEnd runs, so the presenter never sees it still
     * open.
     */
    override fun showPhonePrizeExchangeDialog(bean: PhonePrize) {
        PhonePrizeExchangeDialog(
            requireActivity(),
            bean,
            onExchangeClickListener = {
                it.dismiss()
                mMyPrizePresenter.onCallEnd(bean)
            },
            onCloseListener = ExchangeDialogCloseAction
        ).show()
    }

    /**
     * Both listeners go to the presenter. The check button also dismisses the dialog first; the
     * close listener does not dismiss it here.
     */
    override fun showInAppPrizeSubmittedDialog(bean: InAppPrizeBean) {
        InAppPrizeSubmittedDialog(
            requireActivity(),
            onCheckPrizeClickListener = {
                it.dismiss()
                mMyPrizePresenter.onCancel()
            },
            onCloseListener = {
                mMyPrizePresenter.onPrepare()
            }
        ).show()
    }

    /**
     * Both loading calls do nothing until initView has created mLoadingView.
     */
    override fun showLoading() {
        mLoadingView?.showLoading()
    }

    override fun dismissLoading() {
        mLoadingView?.hideLoading()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without attaching; the container only supplies layout params.
        return inflater.inflate(R.layout.roulax_wall_fragment_myprize, container, false)
    }

    /**
     * A missing argument makes the !! throw, and the catch handles it. It logs, hides any loading
     * dialog that exists, and posts true on the "rar" bus. Views assigned before the failure stay
     * assigned, and the rest stay uninitialised.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            mOWConfig = arguments?.getParcelable<OWConfig>("ow_config")!!
            // The order matters: views must exist before the observer can trigger initContent, and
            // initContent is the first call to the presenter.
            initView(view)
            initObserver()
            initContent()
        } catch (e: Exception) {
            RXLogUtil.e("OWConfig must not be null!!!")
            e.printStackTrace()
            dismissLoading()
            RXBus.getObservable<Boolean>("rar").post(true)
        }
    }

    private fun initContent() {
        mMyPrizePresenter.onReset()
    }

    /**
     * Any non-null value posted under "pr", true or false, reloads the content. Null values are
     * ignored.
     */
    private fun initObserver() {
        registerFragmentObserverStick("pr", object : VersionedObserver<Boolean>() {
            override fun onChanged(next: Boolean?) {
                next?.let {
                    initContent()
                }
            }
        })
    }

    private fun initView(parentView: View) {

        // A tap refreshes only while no refresh is running, so repeated taps during a spin are
        // dropped.
        parentView.findViewById<View>(R.id.roulax_myprize_balance_layout).run {
            setOnClickListener {
                if (canRefreshUserGold.get()) {
                    refreshRXP()
                }
            }
            mRXPLayout = this
        }

        parentView.findViewById<TextView>(R.id.roulax_myprize_balance_text).run {
            mRXPBalance = this
        }

        parentView.findViewById<OWThemeImageView>(R.id.roulax_myprize_balance_refresh).run {
            mRXPRefresh = this
        }

        // Runs only after mRXPRefresh and mRXPBalance are assigned, because it creates the lazy
        // animator and writes the balance text. It shows "0 RXP" until the presenter reports the
        // real value.
        refreshRXPFinished(0)

        parentView.findViewById<TextView>(R.id.roulax_myprize_record_go).run {
            setOnClickListener {
                mMyPrizePresenter.onShow()
            }
        }

        parentView.findViewById<TextView>(R.id.roulax_myprize_inappprize_title).run {
            mInAppPrizeTitle = this
        }

        parentView.findViewById<RecyclerView>(R.id.roulax_myprize_inappprize_list).run {

            // Spacing for a two-column grid, with 22dp and 15dp converted to pixels. The phone
            // list uses the same values.
            addItemDecoration(
                CustomGridItemSpaceDecoration(
                    2,
                    DensityUtils.dp2px(requireContext(), 22f),
                    DensityUtils.dp2px(requireContext(), 15f)
                )
            )

            mInAppPrizeAdapter = InAppPrizeRecyclerViewAdapter().apply {
                // The presenter's onConfirm runs first, and then the exchange dialog opens with
                // the clicked item.
                setOnItemClickListener { _, item ->
                    mMyPrizePresenter.onConfirm()
                    showInAppPrizeExchangeDialog(item)
                }
                // The position is ignored; only the prize goes to onBeanEnd.
                setOnItemExposureListener { position, prize ->
                    mMyPrizePresenter.onBeanEnd(prize)
                }
            }
            adapter = mInAppPrizeAdapter
            mAPPPrizeRecyclerView = this
        }

        mLoadingView = LoadingDialog(requireContext())

        // The banner loads only when setting2.appImage is present. Otherwise the layout's own
        // image stays.
        parentView.findViewById<ImageView>(R.id.roulax_myprize_banner).let {
            mOWConfig?.setting2?.appImage?.let { url ->
                Glide.with(it).load(url).into(it)
            }
        }

        parentView.findViewById<RecyclerView>(R.id.roulax_myprize_phone_list).run {

            addItemDecoration(
                CustomGridItemSpaceDecoration(
                    2,
                    DensityUtils.dp2px(requireContext(), 22f),
                    DensityUtils.dp2px(requireContext(), 15f)
                )
            )

            mPhonePrizeAdapter = PhonePrizeRecyclerViewAdapter().apply {
                // Phone prizes open no dialog here. The click goes only to onCallMissed, and
                // exposure goes to onCallStart.
                setOnItemClickListener { _, item ->
                    mMyPrizePresenter.onCallMissed(item)
                }
                setOnItemExposureListener { position, prize ->
                    mMyPrizePresenter.onCallStart(prize)
                }
            }
            adapter = mPhonePrizeAdapter
            mPhoneRecyclerView = this
        }

        parentView.findViewById<View>(R.id.roulax_myprize_phone_empty_layout).run {
            mPhonePrizeEmptyView = this
        }

    }

    /**
     * Called from outside when this page is shown. It must come after onViewCreated has set the
     * config, or the presenter's lazy init throws. The adapters are null-safe and recount which
     * items are visible.
     */
    fun onNavToThisFragment() {
        mMyPrizePresenter.onLoad()
        mInAppPrizeAdapter?.calculateItemExposure()
        mPhonePrizeAdapter?.calculateItemExposure()
    }

}
