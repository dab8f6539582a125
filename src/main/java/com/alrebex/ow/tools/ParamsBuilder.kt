/*
 * Assembles the parameter maps sent with requests and signs them. Most builders start from
 * buildBaseParams, which adds user_id, unit_id, ad_type and dev_area to the shared AdRequestParams
 * base, then put their own keys and, for many of them, the fpid from getFpid. signParams should
 * run after every key is in place: it writes send_time into the given map and returns a separate
 * map holding only sign, which covers the values present at that moment, so callers send both.
 */
package com.alrebex.ow.tools

import android.text.TextUtils
import com.alrebex.SdkContextHolder
import com.alrebex.ow.core.manager.AdUnitHolder
import com.alrebex.ow.core.manager.AreaCodeManager
import com.alrebex.rcommonlib.ext.digest
import com.alrebex.rcommonlib.ext.sha1
import com.alrebex.rcommonlib.utils.DensityUtils
import com.alrebex.rcommonlib.utils.SharedPrefUtils
import com.alrebex.tools.AdRequestParams
import com.tinsot.TinsotSDK
import java.util.UUID

internal object ParamsBuilder {
    
    /**
     * 构建基础参数
     */
    private fun buildBaseParams(userId: String): MutableMap<String, Any> {
        val params = AdRequestParams.buildBaseParams()
        params["user_id"] = userId
        // These defaults come from AdUnitHolder; builders that take their own unitId or type
        // overwrite these keys afterwards.
        params["unit_id"] = AdUnitHolder.getUnitId()  // 广告单元ID
        params["ad_type"] = AdUnitHolder.getAdType()
        params["dev_area"] = AreaCodeManager.areaCode
        return params
    }

    /**
     * 构建广告切面参数
     */
    fun buildAdParams(type: Int, unitId: String): MutableMap<String, Any> {
        // Skips buildBaseParams, so this map has no user_id or dev_area and carries only the given
        // unit_id and ad_type on top of the shared base.
        val params = AdRequestParams.buildBaseParams()
        params["unit_id"] = unitId
        params["ad_type"] = type
        return params
    }
    
    /**
     * 构建用户信息参数
     */
    fun buildUserParams(userId: String): MutableMap<String, Any> {
        return buildBaseParams(userId)
    }
    
    /**
     * 构建 FPID 参数
     */
    fun buildFpidParams(userId: String): MutableMap<String, Any> {
        val params = buildBaseParams(userId)
        val fpid = getFpid()
        // getFpid gives an empty string when no id can be made; the key is then left out instead
        // of being sent empty, and every builder below that adds fpid follows the same rule.
        if (fpid.isNotEmpty()) {
            params["fpid"] = fpid
        }
        return params
    }

    /**
     * 构建 FPID 参数
     */
    fun buildFpidOnlyParams(userId: String): MutableMap<String, Any> {
        // Produces the same keys as buildFpidParams: the base params plus fpid when one exists.
        val params = buildBaseParams(userId)
        val fpid = getFpid()
        if (fpid.isNotEmpty()) {
            params["fpid"] = fpid
        }
        return params
    }
    
    /**
     * 构建任务切面参数
     */
    fun buildTaskStepParams(userId: String, offerId: String, step: Int, taskId: Int): MutableMap<String, Any> {
        val params = buildBaseParams(userId)
        params["offer_id"] = offerId
        params["step"] = step
        params["task_id"] = taskId
        val fpid = getFpid()
        if (fpid.isNotEmpty()) {
            params["fpid"] = fpid
        }
        return params
    }
    
    /**
     * 构建广告切面参数（带用户ID）
     */
    fun buildAdParamsForUser(type: Int, unitId: String, userId: String): MutableMap<String, Any> {
        // Unlike buildAdParams this keeps user_id and dev_area, and the arguments replace the
        // unit_id and ad_type taken from AdUnitHolder.
        val params = buildBaseParams(userId)
        params["unit_id"] = unitId
        params["ad_type"] = type
        return params
    }
    
    /**
     * 构建奖励参数
     */
    fun buildPrizeParams(userId: String, prizeId: String, cCode: String): MutableMap<String, Any> {
        val params = buildBaseParams(userId)
        params["prize_id"] = prizeId
        params["c_code"] = cCode
        val fpid = getFpid()
        if (fpid.isNotEmpty()) {
            params["fpid"] = fpid
        }
        return params
    }
    
    /**
     * 构建任务参数
     */
    fun buildTaskParams(userId: String, offerId: String, taskId: Int): MutableMap<String, Any> {
        val params = buildBaseParams(userId)
        params["offer_id"] = offerId
        params["task_id"] = taskId
        val fpid = getFpid()
        if (fpid.isNotEmpty()) {
            params["fpid"] = fpid
        }
        return params
    }
    
    /**
     * 构建订单参数
     */
    fun buildOrderParams(userId: String, orderId: String, status: Int): MutableMap<String, Any> {
        val params = buildBaseParams(userId)
        params["order_id"] = orderId
        params["status"] = status
        val fpid = getFpid()
        if (fpid.isNotEmpty()) {
            params["fpid"] = fpid
        }
        return params
    }
    
    /**
     * 构建手机号参数
     */
    fun buildCallParams(userId: String, callId: Int, phone: String, cCode: String): MutableMap<String, Any> {
        val params = buildBaseParams(userId)
        params["call_id"] = callId
        params["p_num"] = phone
        params["c_code"] = cCode
        val fpid = getFpid()
        if (fpid.isNotEmpty()) {
            params["fpid"] = fpid
        }
        return params
    }
    
    /**
     * 构建 Unit Offset 参数
     */
    fun buildUnitOffsetParams(
        unitId: String,
        userId: String,
        adType: Int,
        offset: Int,
        hasUsageStatsPermission: Boolean
    ): MutableMap<String, Any> {
        val params = buildBaseParams(userId)
        params["unit_id"] = unitId
        params["offset"] = offset
        params["ad_type"] = adType
        // Usage-stats permission is encoded as 2 when granted and 1 when not.
        params["t_power"] = if (hasUsageStatsPermission) 2 else 1
        val fpid = getFpid()
        if (fpid.isNotEmpty()) {
            params["fpid"] = fpid
        }
        return params
    }
    
    /**
     * 构建单位任务参数
     */
    fun buildUnitTaskParams(
        unitId: String,
        userId: String,
        offerId: String,
        taskId: Int
    ): MutableMap<String, Any> {
        // No fpid is added here, unlike buildTaskParams and buildTaskIndexParams.
        val params = buildBaseParams(userId)
        params["unit_id"] = unitId
        params["offer_id"] = offerId
        params["task_id"] = taskId
        return params
    }
    
    /**
     * 构建带索引的任务参数
     */
    fun buildTaskIndexParams(
        userId: String,
        offerId: String,
        taskId: Int,
        index: Int
    ): MutableMap<String, Any> {
        val params = buildBaseParams(userId)
        params["offer_id"] = offerId
        params["task_id"] = taskId
        params["index"] = index
        val fpid = getFpid()
        if (fpid.isNotEmpty()) {
            params["fpid"] = fpid
        }
        return params
    }
    
    /**
     * 构建 Offer Ids 参数
     */
    fun buildOffersParams(userId: String, offerIds: String): MutableMap<String, Any> {
        val params = buildBaseParams(userId)
        params["offer_ids"] = offerIds
        val fpid = getFpid()
        if (fpid.isNotEmpty()) {
            params["fpid"] = fpid
        }
        return params
    }
    
    /**
     * 构建基础参数
     */
    fun buildParams(userId: String): MutableMap<String, Any> {
        return buildBaseParams(userId)
    }
    
    /**
     * 签名参数，返回签名
     */
    fun signParams(params: MutableMap<String, Any>): Map<String, String> {
        // 添加签名时间
        val sendTime = System.currentTimeMillis() / 1000
        // send_time is whole seconds since the epoch and goes into the caller's map, so it is sent
        // with the request and also counted among the signed values.
        params["send_time"] = sendTime
        
        // 构建签名, 通过对所有的添加进请求的变量参数按照变量名升序排序后，拼接变量参数值，再与发送时间拼接后计算摘要
        val signature = StringBuilder()
        // toSortedMap orders keys in natural String order, so the result does not depend on
        // insertion order; only values are joined, with no keys or separators. Example:
        // {unit_id=U, ad_type=3} at sendTime 100 sorts to ad_type, send_time, unit_id and joins to
        // 3100U, then gets 100 appended as 3100U100 before sha1.
        val sortedParams = params.toSortedMap()
        sortedParams.forEach { (_, value) ->
            signature.append(value.toString())
        }
        // send_time is therefore present twice in the signed string, once in key order and once at
        // the end.
        signature.append(sendTime)
        
        // 返回签名
        return mutableMapOf("sign" to signature.toString().sha1())
    }

    /**
     * Returns the stored fpid if one exists, else the TinsotSDK id, else a generated id built from
     * the advertising id, or an empty string when even that is missing.
     */
    fun getFpid(): String {
        val context = SdkContextHolder.appEnv().context
        val key = "rx_fpid"
        val localFpid = SharedPrefUtils.getString2(context, "rx_user", key, "")
        if (!TextUtils.isEmpty(localFpid)) return localFpid
        var id: String
        try {
            // This value is returned without being saved, so later calls ask TinsotSDK again until
            // something is stored.
            id = TinsotSDK.getRuId()

        } catch (ex: Throwable) {
            // No advertising id means no fpid; callers then drop the key.
            val googleId = DensityUtils.getGaid(context)
            if (googleId.isEmpty()) return ""
            // The random UUID half makes every generated id different, so saving it is what keeps
            // later calls returning the same fpid.
            id = "${DensityUtils.getGaid(context).digest()}_${UUID.randomUUID().toString().digest()}"
            SharedPrefUtils.putString(context, "rx_user", key, id)
        }
        return id
    }
}
