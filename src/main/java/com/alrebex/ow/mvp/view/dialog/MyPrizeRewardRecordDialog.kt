package com.alrebex.ow.mvp.view.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alrebex.open.R
import com.alrebex.ow.mvp.model.entity.MyPrizeRecordBean
import com.alrebex.ow.mvp.model.entity.PhonePrizeRecord
import com.alrebex.ow.mvp.view.fragment.adapter.MyPrizeRecordAdapter
import com.alrebex.ow.mvp.view.fragment.adapter.PhonePrizeRecordAdapter
import com.alrebex.ow.widget.BasePressBackDialog
import com.alrebex.ow.widget.RXWallPrizeRecordNavigation

class MyPrizeRewardRecordDialog(activity: FragmentActivity,
                                private val phoneRecordDataList : List<PhonePrizeRecord>,
                                private val inAppPrizeRecordDataList : List<MyPrizeRecordBean>,
                                private val onCloseBlock: () -> Unit) : BasePressBackDialog(activity) {

    private val pageViewList by lazy {
        val pageViews = ArrayList<View>()
        val phonePrizeRecord = View.inflate(activity,
            R.layout.roulax_wall_myprize_record_phoneprize,
            null)
        pageViews.add(phonePrizeRecord)
        val inappPrizeRecord = View.inflate(activity,
            R.layout.roulax_wall_myprize_record_inappprize,
            null)
        pageViews.add(inappPrizeRecord)
        pageViews
    }
    private var pageAdapter: MyPrizeRecordViewPageAdapter? = null
    private var viewPager : ViewPager? = null
    private var navigation : RXWallPrizeRecordNavigation? = null

    init {
        val myPrizeRecordPage = View.inflate(activity,
            R.layout.roulax_wall_dialog_myprize_record, this)
        myPrizeRecordPage.setOnClickListener {

        }

        viewPager = myPrizeRecordPage.findViewById(R.id.roulax_myprize_record_vp)
        pageAdapter = MyPrizeRecordViewPageAdapter(pageViewList,
            phoneRecordDataList,
            inAppPrizeRecordDataList)
        viewPager?.setAdapter(pageAdapter)

        val close = myPrizeRecordPage.findViewById<ImageView>(R.id.roulax_myprize_record_close)
        close.setOnClickListener {
            dismiss()
        }

        navigation = myPrizeRecordPage.findViewById<RXWallPrizeRecordNavigation>(R.id.roulax_myprize_record_navigation)
        navigation?.let {
            it.setOnNavClickListener { pre, cur ->
                if (pre != cur) {
                    viewPager?.setCurrentItem(cur, false)
                }
            }
        }
    }

    override fun show() {
        super.show()
        // 打开时需要确定默认展示的位置以及按钮选中的位置
        if (phoneRecordDataList.isEmpty() && !(inAppPrizeRecordDataList.isEmpty())) {
            // 只有应用内奖品记录时默认选中第二页
            navigation?.setCurrentTab(1)
            viewPager?.setCurrentItem(1, false)
        } else if (!(phoneRecordDataList.isEmpty()) && inAppPrizeRecordDataList.isEmpty()) {
            navigation?.setCurrentTab(0)
            viewPager?.setCurrentItem(0, false)
        } else if (!(phoneRecordDataList.isEmpty()) && !(inAppPrizeRecordDataList.isEmpty())) {
            navigation?.setCurrentTab(0)
            viewPager?.setCurrentItem(0, false)
        } else {
            navigation?.setCurrentTab(0)
            viewPager?.setCurrentItem(0, false)
        }
    }

    override fun dismiss() {
        onCloseBlock()
        super.dismiss()
    }

    class MyPrizeRecordViewPageAdapter constructor(
        val views: List<View>,
        private val phoneRecordList : List<PhonePrizeRecord>,
        private val inAppPrizeRecordList : List<MyPrizeRecordBean>): PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(views[position])
        }

        override fun getCount(): Int {
            return views.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val myPrizeRecordPage = views[position]
            when (position) {
                0 -> {
                    val phonePrizeRecordList = myPrizeRecordPage.findViewById<RecyclerView>(R.id.roulax_phoneprize_record_list)
                    if (phoneRecordList.isNotEmpty()) {
                        phonePrizeRecordList.visibility = View.VISIBLE
                        phonePrizeRecordList.adapter =
                            PhonePrizeRecordAdapter(phoneRecordList)
                    } else {
                        phonePrizeRecordList.visibility = View.GONE
                    }
                    val phoneNoDataIv = myPrizeRecordPage.findViewById<ImageView>(R.id.roulax_phoneprize_record_nodata)
                    if (phoneRecordList.isEmpty()) {
                        phoneNoDataIv.visibility = View.VISIBLE
                    }
                }
                1 -> {
                    val inappPrizeRecordList = myPrizeRecordPage.findViewById<RecyclerView>(R.id.roulax_myprize_record_list)
                    if (inAppPrizeRecordList.isNotEmpty()) {
                        inappPrizeRecordList.visibility = View.VISIBLE
                        inappPrizeRecordList.adapter =
                            MyPrizeRecordAdapter(inAppPrizeRecordList)
                    } else {
                        inappPrizeRecordList.visibility = View.GONE
                    }
                    val inAppNoDataIv = myPrizeRecordPage.findViewById<ImageView>(R.id.roulax_myprize_record_nodata)
                    if (inAppPrizeRecordList.isEmpty()) {
                        inAppNoDataIv.visibility = View.VISIBLE
                    }
                }
            }
            container.addView(myPrizeRecordPage)
            return myPrizeRecordPage;
        }

        override fun isViewFromObject(view: View, source: Any): Boolean {
            return view == source
        }

    }
}
