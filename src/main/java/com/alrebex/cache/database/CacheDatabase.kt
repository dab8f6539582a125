package com.alrebex.cache.database

import com.alrebex.SdkContextHolder
import com.alrebex.cache.database.dao.BannerDao
import com.alrebex.cache.database.dao.FlowIconDao
import com.alrebex.cache.database.dao.IcaDao
import com.alrebex.cache.database.dao.InteractiveDao
import com.alrebex.cache.database.dao.InterstitialDao
import com.alrebex.cache.database.dao.NativeDao
import com.alrebex.cache.database.dao.NativeIconDao
import com.alrebex.cache.database.dao.OWFlowIconDao
import com.alrebex.cache.database.dao.OWNativeDao
import com.alrebex.cache.database.dao.OWNativeIconDao
import com.alrebex.cache.database.dao.OWSettingDao
import com.alrebex.cache.database.dao.OfferResourceDao
import com.alrebex.cache.database.dao.RequestTimesDao
import com.alrebex.cache.database.dao.RewardVideoDao
import com.alrebex.cache.database.dao.SettingDao
import com.alrebex.cache.database.dao.SplashDao
import com.alrebex.cache.database.dao.TemplateDao
import com.alrebex.cache.database.entity.OWSetting
import com.alrebex.cache.database.entity.OfferBanner
import com.alrebex.cache.database.entity.OfferFlowIcon
import com.alrebex.cache.database.entity.OfferICA
import com.alrebex.cache.database.entity.OfferInteractive
import com.alrebex.cache.database.entity.OfferInterstitial
import com.alrebex.cache.database.entity.OfferNative
import com.alrebex.cache.database.entity.OfferNativeIcon
import com.alrebex.cache.database.entity.OfferOWFlowIcon
import com.alrebex.cache.database.entity.OfferOWNative
import com.alrebex.cache.database.entity.OfferOWNativeIcon
import com.alrebex.cache.database.entity.OfferResource
import com.alrebex.cache.database.entity.OfferRewardVideo
import com.alrebex.cache.database.entity.OfferSplash
import com.alrebex.cache.database.entity.RequestTimes
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.entity.Template
import com.alrebex.rcommonlib.freeza.Freeza
import com.alrebex.rcommonlib.freeza.FreezaDatabase
import com.alrebex.rcommonlib.freeza.annotation.Database

@Database(
    name = "rxsdk.db",
    entities = [
        Setting::class,
        OWSetting::class,
        OfferRewardVideo::class,
        OfferBanner::class,
        OfferSplash::class,
        OfferICA::class,
        OfferInterstitial::class,
        OfferNative::class,
        OfferFlowIcon::class,
        OfferNativeIcon::class,
        Template::class,
        RequestTimes::class,
        OfferResource::class,
        OfferInteractive::class,
        OfferOWNative::class,
        OfferOWFlowIcon::class,
        OfferOWNativeIcon::class
    ],
    version = 12
)
class CacheDatabase : FreezaDatabase(){
    fun bannerDao(): BannerDao = BannerDao(this)
    fun interactiveDao(): InteractiveDao = InteractiveDao(this)
    fun flowIconDao(): FlowIconDao = FlowIconDao(this)
    fun icaDao(): IcaDao = IcaDao(this)
    fun interstitialDao(): InterstitialDao = InterstitialDao(this)
    fun nativeDao(): NativeDao = NativeDao(this)
    fun nativeIconDao(): NativeIconDao = NativeIconDao(this)
    fun owFlowIconDao(): OWFlowIconDao = OWFlowIconDao(this)
    fun owNativeDao(): OWNativeDao = OWNativeDao(this)
    fun owNativeIconDao(): OWNativeIconDao = OWNativeIconDao(this)
    fun owSettingDao(): OWSettingDao = OWSettingDao(this)
    internal fun offerResourceDao(): OfferResourceDao = OfferResourceDao(this)
    fun requestTimesDao(): RequestTimesDao = RequestTimesDao(this)
    internal fun rewardVideoDao(): RewardVideoDao = RewardVideoDao(this)
    fun settingDao(): SettingDao = SettingDao(this)
    internal fun splashDao(): SplashDao = SplashDao(this)
    fun templateDao(): TemplateDao = TemplateDao(this)

    companion object {
        val instance: CacheDatabase = SingletonHolder.sin
    }

    private object SingletonHolder {
        val sin: CacheDatabase = Freeza
            .Builder(SdkContextHolder.getInstance().context)
            .build<CacheDatabase>(CacheDatabase::class.java)
    }
}
