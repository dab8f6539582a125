/*
 * Keeps one region-specific domain record, loading it lazily from AreaDomainRepository into memory
 * and requesting it over HTTP when it is missing or past its expiry time. refreshDomain decides
 * whether to send a request, and requestDomain sends the user parameters.
 * AreaDomainResponseListener stores a valid reply both in the repository and in the in-memory
 * field that getCachedDomain and resolveUrl read. Until a reply succeeds, resolveUrl returns URLs
 * unchanged.
 */
package com.alrebex.ow.core.manager

import android.text.TextUtils
import com.alrebex.Const
import com.alrebex.http.HttpClient
import com.alrebex.ow.api.RXWallState
import com.alrebex.ow.core.bean.AreaDomain
import com.alrebex.ow.core.cache.repository.AreaDomainRepository
import com.alrebex.ow.tools.ParamsBuilder
import com.alrebex.rcommonlib.nohttp.listener.RCustomResponseListener
import com.alrebex.rcommonlib.nohttp.rest.Response
import org.json.JSONObject

object AreaDomainManager {

    /**
     * Single record id used for both the repository lookup and every saved record, so reads and
     * saves share one key.
     */
    private const val DOMAIN_KEY = "rx_area_domain"

    /**
     * In-memory record; once set it is returned without touching the repository, and only a
     * successful reply replaces it.
     */
    private var cachedDomain: AreaDomain? = null

    /**
     * 对原始 URL 进行域名替换，返回最终访问地址
     */
    fun resolveUrl(originalUrl: String): String {
        val domain = getCachedDomain()
        // With no record in memory or in the repository, the URL passes through as is; otherwise
        // the result is whatever the record's fixDomain returns.
        return if (domain != null) {
            domain.fixDomain(originalUrl)
        } else {
            originalUrl
        }
    }

    /**
     * 刷新地区域名，判断缓存是否过期，过期或无缓存则重新请求
     */
    fun refreshDomain(userId: String) {
        // Cache lifetime in minutes, falling back to 720 when no setting value is available.
        val cacheMinutes =
            RXWallState.getInstance().owSetting?.areaDomainCacheTime ?: 720

        val cached = getCachedDomain()
        if (cached != null) {
            // updateTime holds the expiry moment, not the save moment, so a request goes out only
            // after that moment has passed; meanwhile the stale record keeps serving resolveUrl.
            if (System.currentTimeMillis() > cached.updateTime) {
                requestDomain(userId, cacheMinutes.toLong())
            }
        } else {
            requestDomain(userId, cacheMinutes.toLong())
        }
    }

    /**
     * 获取缓存的地区域名对象
     */
    fun getCachedDomain(): AreaDomain? {
        if (cachedDomain != null) return cachedDomain
        cachedDomain = AreaDomainRepository.getAreaDomain(DOMAIN_KEY)
        return cachedDomain
    }

    private fun requestDomain(pUserId: String, pCacheMinutes: Long) {
        HttpClient.request(
            "https://owsdk.example/v2/get_area_domain",
            ParamsBuilder.buildUserParams(pUserId),
            AreaDomainResponseListener(pCacheMinutes)
        )
    }

    class AreaDomainResponseListener(private val cacheTime: Long) : RCustomResponseListener<String>() {

        override fun onRequestSucceed(what: Int, response: Response<String>?) {
            response?.let { r ->
                try {
                    val jsonObj = JSONObject(r.get())
                    // A missing status defaults to 2, so only an explicit status of 1 with a
                    // non-empty data.domain is accepted; anything else leaves the current record
                    // in place.
                    val status = jsonObj.optInt("status", 2)
                    if (status == 1) {
                        val dataObj = jsonObj.optJSONObject("data")
                        if (dataObj != null) {
                            val domainStr = dataObj.optString("domain")
                            if (!TextUtils.isEmpty(domainStr)) {
                                // 保存到数据库
                                AreaDomainRepository.saveAreaDomain(
                                    AreaDomain().apply {
                                        // The in-memory field is set along with the saved record,
                                        // so later getCachedDomain calls skip the repository.
                                        id = DOMAIN_KEY
                                        domain = domainStr
                                        // Expiry is now plus the minutes converted to
                                        // milliseconds, e.g. 720 minutes adds 720 × 60 × 1000 =
                                        // 43,200,000 ms.
                                        updateTime = System.currentTimeMillis() + cacheTime * 60 * 1000
                                    }.also { cachedDomain = it }
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    // An unparsable body ends up here and nothing is cached; the stack trace is
                    // printed only in debug mode.
                    if (Const.Config.debug) {
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * Error and failure replies change nothing, so the next refreshDomain call requests again.
         */
        override fun onCodeError(what: Int, response: Response<String>?) {
        }

        override fun onRequestFailed(what: Int, response: Response<String>?) {
        }
    }
}
