/*
 * Entry point of the ad SDK: init registers the caller's listener, then runs setup once on a
 * ThreadHelper worker. Setup records the appId, a new-user flag and a persisted user id, starts
 * the helper modules, and loads settings either from the cache database or from a network request
 * answered by InitResponseListener. Both outcomes go through notifyInitSuccess or
 * notifyInitFailure, which set initState and call then remove every waiting listener under
 * listenerLock. The GDPR mode should be set before init, because it is only read while settings
 * load.
 */
package com.alrebex

import android.app.Application
import android.text.TextUtils
import com.alrebex.cache.database.CacheDatabase
import com.alrebex.core.AdLoaderDispatcher
import com.alrebex.core.AdSettingsLoader
import com.alrebex.http.HttpClient
import com.alrebex.http.HttpConfig
import com.alrebex.out.RXSdkAd
import com.alrebex.rcommonlib.ext.toHash
import com.alrebex.rcommonlib.nohttp.listener.RCustomResponseListener
import com.alrebex.rcommonlib.tools.CommonTools
import com.alrebex.rcommonlib.tools.ThreadHelper
import com.alrebex.rcommonlib.utils.DensityUtils
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.rcommonlib.utils.SharedPrefUtils
import com.alrebex.rcommonlib.utils.ThreadUtils
import com.alrebex.tools.AdRequestParams
import com.alrebex.tools.GaidChecker
import com.alrebex.tools.eventagent.EventAgent
import com.alrebex.tools.trace.TraceTool
import com.alrebex.track.TrackManager
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * SDK入口
 */
object RXSDK {

    /**
     * Every listener is removed from initListeners right after its callback fires, so one
     * registration hears exactly one outcome.
     */
    interface RXSDKInitListener {

        /**
         * 初始化成功
         */
        fun onSDKInitSuccess()

        /**
         * 初始化失败
         *
         * @param error  错误信息
         */
        fun onSDKInitFailure(error: RXError)
    }

    /**
     * The int is sent as the GDPR parameter of the settings request; on the cached path only
     * NotAllow turns collection off.
     */
    enum class GDPRMode(val mode: Int) {
        Allow(1),
        NotAllow(2),
        Auto(3)
    }

    // 初始化状态：0=未初始化, 1=成功, 2=失败, 3=进行中
    @Volatile
    private var initState = 0
    /**
     * Listeners waiting for the current init; read and changed only while holding listenerLock.
     */
    private val initListeners: MutableList<RXSDKInitListener> = ArrayList()
    private var appId: String? = null
    private var isNewUser = false
    /**
     * Serializes the setup block so only one thread moves initState to 3.
     */
    private val initLock = Any()
    private val listenerLock = Any()
    /**
     * Passed to ThreadUtils.dispatch by both notify methods; it is set to true only on the
     * cached-settings path, after notifyInitSuccess has already read it.
     */
    private val initDone = AtomicBoolean(false)

    val appID: String? get() = appId

    private var rxUid: String = ""

    private var gdprMode: GDPRMode = GDPRMode.Auto

    /**
     * On the cached path this comes from gdprMode; on the network path it comes from the server's
     * collect_s field.
     */
    private var canCollectGDPR: Boolean = false

    fun getRXUid(): String = rxUid

    fun getGDPRAuth(): GDPRMode = gdprMode

    fun canCollectGDPR(): Boolean = canCollectGDPR

    fun init(appId: String, initListener: RXSDKInitListener?) {
        ThreadHelper.execute {
            if (initListener != null) {
                synchronized(listenerLock) { initListeners.add(initListener) }
                RXLogUtil.d("setting RXSDKInitListener success, initListener != null")
            }

            // A late caller is answered at once and removed, so it is never called a second time
            // when the list is drained.
            if (isInitialized()) {
                synchronized(listenerLock) {
                    initListener?.onSDKInitSuccess()
                    if (initListener != null && initListeners.contains(initListener)) {
                        initListeners.remove(initListener)
                    }
                }
                return@execute
            }

            // An empty appId fails only this caller's listener; initState is left as it was.
            if (TextUtils.isEmpty(appId)) {
                synchronized(listenerLock) {
                    initListener?.onSDKInitFailure(RXError.EMPTY_APP_ID)
                    if (initListener != null && initListeners.contains(initListener)) {
                        initListeners.remove(initListener)
                    }
                }
                return@execute
            }

            // 防止重复初始化
            if (initState == 3) return@execute

            synchronized(initLock) {
                if (initState == 3) return@execute
                // A state of 2 (failed) is neither 1 nor 3, so a later init call runs the whole
                // setup again.
                initState = 3
                this.appId = appId
                RXLogUtil.d("setting appid success, appid:$appId")
                checkNewUser()
                initRxUid()
                initSdkModules()
                loadSettings()
            }
        }
    }

    /**
     * States 2 and 3 both give false, so a failed or still-running init does not count.
     */
    fun isInitialized(): Boolean = initState == 1

    /**
     * Each call returns a new AdLoaderDispatcher.
     */
    fun createRXSdkAd(): RXSdkAd {
        return AdLoaderDispatcher()
    }

    @Deprecated("Use setGDPRAuth(mode: GDPRMode) instead.")
    fun setGDPRAuth(authResult: Boolean) {
        // true maps to Allow and false maps to NotAllow, so Auto cannot be chosen through this
        // overload.
        gdprMode = if (authResult) GDPRMode.Allow else GDPRMode.NotAllow
    }

    fun setGDPRAuth(mode: GDPRMode) {
        // Already-computed canCollectGDPR is not recalculated here; the new mode only matters on
        // the next settings load.
        gdprMode = mode
    }

    fun setThrowableLogMode(throwableMode: Boolean) {
        Const.Config.onlineThrowable = throwableMode
    }

    // ========== 私有方法 ==========

    private fun hasCachedSettings(): Boolean {
        val dao = CacheDatabase.instance.settingDao()
        // Both conditions must hold; a valid but empty table sends init to the network.
        return dao.isCacheValid() && dao.getSettingAll().isNotEmpty()
    }

    private fun checkNewUser() {
        val ctx = SdkContextHolder.instance.application
        // A stored value of 0, or no value, means first run; writing 1 makes only the first init
        // after install count as a new user.
        isNewUser = SharedPrefUtils.getInt(ctx, "sp_sdk", "sp_sdk_is_new_user", 0) == 0
        if (isNewUser) {
            SharedPrefUtils.putInt(
                SdkContextHolder.instance.application, "sp_sdk",
                "sp_sdk_is_new_user", 1
            )
        }
    }

    /**
     * The id comes from memory, then from prefs, and otherwise is a hash of the time, device tag,
     * random UUID and appId that is saved, so it stays the same across launches.
     */
    private fun initRxUid() {
        if (rxUid.isEmpty()) {
            val ctx = SdkContextHolder.instance.application
            rxUid = SharedPrefUtils.getString(ctx, "rx_user", "rx_uid", "")
            if (rxUid.isEmpty()) {
                rxUid = (System.currentTimeMillis().toString() + DensityUtils.getDeviceTag() +
                        UUID.randomUUID() + appId).toHash()
                SharedPrefUtils.putString(ctx, "rx_user", "rx_uid", rxUid)
            }
        }
    }

    /**
     * Called from init after appId has been assigned, so the appId!! below sees a value.
     */
    private fun initSdkModules() {
        DensityUtils.init(SdkContextHolder.instance.application)

        // 初始化 HttpClient 配置
        HttpClient.init(object : HttpConfig {
            override val applicationContext get() = SdkContextHolder.instance.application
            override val isDebug get() = Const.Config.debug
        })

        CommonTools.init(SdkContextHolder.instance.application)
        AdRequestParams.buildBaseParams()

        EventAgent.init(SdkContextHolder.instance.application, appId)

        TraceTool.apply {
            init(SdkContextHolder.instance.application.applicationContext as Application)
            setCustomData("RXSDK_APPID", appId!!)
            setCustomData("RXSDK_VERSION", "3021")
        }

        TrackManager.getInstance().init(SdkContextHolder.instance.application.applicationContext)
    }

    private fun trackInitInfo() {
        // Every tracked event then carries the base params plus new_user (1 or 0) and rxuid.
        TrackManager.getInstance().setCommonParams(AdRequestParams.buildBaseParams().apply {
            put("new_user", if (isNewUser) 1 else 0)
            put("rxuid", rxUid)
        })
    }

    /**
     * With cached settings, init finishes without a request and isFirst is false; otherwise the
     * server's reply decides the outcome in InitResponseListener.
     */
    private fun loadSettings() {
        if (hasCachedSettings()) {
            trackInitInfo()
            TrackManager.getInstance().trackEvent("rx_init")
            canCollectGDPR = gdprMode != GDPRMode.NotAllow
            notifyInitSuccess(false)
            initDone.set(true)
            return
        }

        TrackManager.getInstance().trackEvent("rx_init")
        com.alrebex.http.HttpClient.request(
            "https://settings.adsdk.example/ad/v1",
            AdRequestParams.buildGdprParams(gdprMode.mode),
            InitResponseListener()
        )
    }

    /**
     * isFirst is true when settings came from the network and false when they came from the cache.
     */
    private fun notifyInitSuccess(isFirst: Boolean) {
        ThreadUtils.dispatch(initDone.get()) {
            initState = 1
            synchronized(listenerLock) {
                val iterator = initListeners.iterator()
                while (iterator.hasNext()) {
                    iterator.next().onSDKInitSuccess()
                    iterator.remove()
                }
            }

            TrackManager.getInstance().trackEvent("rx_init_success", mutableMapOf("is_first" to isFirst))

            // The GAID check starts only after a successful init.
            val gaidChecker = GaidChecker()
            gaidChecker.checkGaid(SdkContextHolder.instance.application)
        }
    }

    private fun notifyInitFailure() {
        ThreadUtils.dispatch(initDone.get()) {
            // Failure sets state 2, which lets a later init call try again.
            initState = 2
            synchronized(listenerLock) {
                val iterator = initListeners.iterator()
                while (iterator.hasNext()) {
                    iterator.next().onSDKInitFailure(RXError.BAD_INIT_RESPONSE)
                    iterator.remove()
                }
            }

            TrackManager.getInstance().trackEvent("rx_init_failure", mutableMapOf("is_first" to false))
        }
    }

    private fun parseCollectConfig(data: JSONObject?): Boolean {
        // A missing object or a missing key gives false; only collect_s equal to 1 gives true,
        // e.g. {"collect_s":1}.
        canCollectGDPR = data?.optInt("collect_s", 2) == 1
        return canCollectGDPR
    }

    // ========== 内部类 ==========
    private class InitResponseListener : RCustomResponseListener<String>() {
        override fun onRequestSucceed(what: Int, response: com.alrebex.rcommonlib.nohttp.rest.Response<String>?) {
            if (response != null) {
                val respStr = response.get()
                try {
                    val jsonObject = JSONObject(respStr)
                    // A missing status defaults to 2, so a reply without it is treated as failure.
                    if (jsonObject.optInt("status", 2) == 1) {
                        // isInitialized reports true from here, before any listener is told; if
                        // the collect check fails, notifyInitFailure later overwrites this with 2.
                        initState = 1
                        val setting = jsonObject.optJSONObject("data")
                        // If the server does not allow collection, init counts as failed and the
                        // settings are not parsed.
                        if (!parseCollectConfig(setting)) {
                            notifyInitFailure()
                        } else {
                            trackInitInfo()
                            AdSettingsLoader().parseSettings(setting)
                            notifyInitSuccess(true)
                        }
                    } else {
                        RXLogUtil.d("RSDK init failure! Error code: ${jsonObject.optInt("status")} " +
                                "Error msg: ${jsonObject.optString("msg")}")
                        notifyInitFailure()
                    }
                } catch (e: Exception) {
                    if (Const.Config.debug) e.printStackTrace()
                    RXLogUtil.d("RSDK init failure! Parse params error: ${e.message}")
                    notifyInitFailure()
                }
            } else {
                RXLogUtil.d("RSDK init failure! Server response is empty")
                notifyInitFailure()
            }
        }

        /**
         * Called when the server answers with an error HTTP code; the waiting listeners get
         * BAD_INIT_RESPONSE.
         */
        override fun onCodeError(what: Int, response: com.alrebex.rcommonlib.nohttp.rest.Response<String>?) {
            val code = response!!.responseCode()
            RXLogUtil.d("初始化响应失败! 看看错误码-httpcode: [$code] --> ：$response")
            notifyInitFailure()
        }

        /**
         * Called when the request itself fails; the outcome is reported the same way as a bad
         * reply.
         */
        override fun onRequestFailed(what: Int, response: com.alrebex.rcommonlib.nohttp.rest.Response<String>?) {
            val exception = response?.exception
            RXLogUtil.d("SDK初始化失败!看看网络原因还是服务器原因？请求:[https://settings.adsdk.example/ad/v1]$response" +
                    " ---> ${exception?.message}")
            notifyInitFailure()
        }
    }
}
