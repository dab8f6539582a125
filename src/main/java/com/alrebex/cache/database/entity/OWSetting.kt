package com.alrebex.cache.database.entity

import android.os.Parcel
import android.os.Parcelable
import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity
import com.alrebex.rcommonlib.freeza.annotation.PrimaryKey
import org.json.JSONObject

/**
 * Represents offer wall setting.
 */
@Entity(tableName = "rx_ow_setting")
data class OWSetting(
    @PrimaryKey
    @ColumnInfo(name = "unit_id")
    var unitId: String,
    @ColumnInfo(name = "risk_control")
    var riskControl: Int,           //1-开启,2-关闭
    @ColumnInfo(name = "app_image")
    var appImage: String,
    @ColumnInfo(name = "vc_name")
    var vcName: String,             //虚拟货币名称
    @ColumnInfo(name = "vc_icon")
    var vcIcon: String,             //虚拟货币图标
    @ColumnInfo(name = "color")
    var color: Int,                 //模块颜色
    @ColumnInfo(name = "daily_download_cap")
    var dailyDownloadCap: Int,      //1-开启，2-关闭
    @ColumnInfo(name = "refresh_internal")
    var refreshInternal: Int,       //大厅池刷新间隔 ms
    @ColumnInfo(name = "area_domain_cachetime")
    var areaDomainCacheTime: Int,   //私密，对应大厅配置 gad_ct 缓存时间 秒
    @ColumnInfo(name = "pending_show")
    var pendingShow: Int,           //pending状态展示状态 1:展示，2:不展示
    @ColumnInfo(name = "jump_type")
    var jumpType: Int,              //webview或者webclient 1：webclient，2：webview
    @ColumnInfo(name = "module_color")
    var moduleColor: String,        //模块色值 AARRGGBB
    @ColumnInfo(name = "prize_show")
    var prizeShow: Int,             //现金奖励进度状态 1：开，2:关
    @ColumnInfo(name = "carousel_status")
    var carouselStatus: Int,        //轮播banner 1：开1屏，2：关2屏
    @ColumnInfo(name = "retained_interval")
    var retainInterval: Int         //留存 反馈及常驻间隔时间天数
) : Parcelable {

    @ColumnInfo(name = "cache_end_time")
    var cacheEndTime: Long = System.currentTimeMillis() + 1000 * 60 * 60 * 6

    constructor(): this("", 1, "", "", "", 1, 1, 300 * 1000, 0, 1, 2, "", 2, 2, 5)

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
        cacheEndTime = parcel.readLong()
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.run {
            writeString(unitId)
            writeInt(riskControl)
            writeString(appImage)
            writeString(vcName)
            writeString(vcIcon)
            writeInt(color)
            writeInt(dailyDownloadCap)
            writeInt(refreshInternal)
            writeInt(areaDomainCacheTime)
            writeInt(pendingShow)
            writeInt(jumpType)
            writeString(moduleColor)
            writeInt(prizeShow)
            writeInt(carouselStatus)
            writeInt(retainInterval)
            writeLong(cacheEndTime)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OWSetting> = object : Parcelable.Creator<OWSetting> {
            override fun createFromParcel(parcel: Parcel): OWSetting {
                return OWSetting(parcel)
            }

            override fun newArray(size: Int): Array<OWSetting?> {
                return arrayOfNulls(size)
            }
        }

        fun fromJson(unitId: String, json: JSONObject?): OWSetting? {
            json ?: return null
            val rc = json.optInt("rc", 1)
            val aim = json.optString("aim", "")
            val vcn = json.optString("vcn", "")
            val vcico = json.optString("vcico", "")
            val color = json.optInt("color", 1)
            val ddlc = json.optInt("ddlc", 1)
            val hpri = json.optInt("hpri", 300 * 1000)
            val gadCt = json.optInt("gad_ct", 360)
            val sp = json.optInt("sp", 1)
            val jt = json.optInt("jt", 2)
            val moduleColor = json.optString("module_color")
            var showProgress = 2
            try {
                showProgress = json.optString("app_incentive", "2").toInt()
            } catch (e: NumberFormatException) {
                // keep the default when the value is not a number
            }
            val carouselStatus = json.optInt("carousel_status", 2)
            val retainInterval = json.optInt("retained_interval", 5)
            return OWSetting(
                unitId,
                rc,
                aim,
                vcn,
                vcico,
                color,
                ddlc,
                hpri,
                gadCt,
                sp,
                jt,
                moduleColor,
                showProgress,
                carouselStatus,
                retainInterval
            )
        }
    }
}
