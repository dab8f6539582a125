package com.alrebex.ow.mvp.model

import android.content.Context
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.entity.InAppPrizeBean
import com.alrebex.ow.mvp.model.entity.MyPrizeRecordBean
import com.alrebex.ow.mvp.model.entity.PhonePrize
import com.alrebex.ow.mvp.model.entity.PhonePrizeRecord

interface RewardModel {

    fun loadRewards(owConfig:OWConfig)

    fun loadPrizes(owConfig: OWConfig)

    // 签到
    fun loadSignIn(owConfig: OWConfig)

    // 排行榜
    fun loadRanking(owConfig: OWConfig)

    // 任务
    fun loadTasks(owConfig:OWConfig)


    // 进度
    fun loadTaskProgress(userId: String,success: (Int, MutableList<InAppPrizeBean>, MutableList<PhonePrize>) -> Unit, error: () -> Unit)

    // 余额
    fun loadBalance(owConfig: OWConfig)


    // 邀请
    fun loadInvites(owConfig:OWConfig)

    // 通知
    fun loadNotices(owConfig:OWConfig)

    fun loadBanners(owConfig:OWConfig)

    // exchange
    fun loadExchangeRecords(owConfig: OWConfig)

    // achievement
    fun loadAchievements(owConfig:OWConfig)

    // coupons
    fun loadCoupons(owConfig:OWConfig)

    // feedback
    fun loadFeedback(owConfig: OWConfig)

    //setting
    fun loadSettings(owConfig: OWConfig)

    fun claimPrize(owConfig: OWConfig,prizeId:String)

    fun loadOrderHistory(userId: String,success: (MutableList<MyPrizeRecordBean>,MutableList<PhonePrizeRecord>?) -> Unit, error: () -> Unit)

    fun updateOrderStatus(userId:String,orderId:String ,status:Int)

    fun bindPhone(owConfig: OWConfig,phoneNumber:String)

    fun redeemPrize(context: Context, userId: String,prizeId: String,cCode: String, success: (Int, String) -> Unit, error: (Int, String) -> Unit)

    fun submitPhoneVerification(context: Context,userId: String,callId: Int, phone: String, cCode: String, success: (Int, String) -> Unit, error: (Int, String) -> Unit)

}
