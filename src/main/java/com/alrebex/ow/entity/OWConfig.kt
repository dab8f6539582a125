package com.alrebex.ow.entity

import android.os.Parcel
import android.os.Parcelable
import com.alrebex.cache.database.entity.OWSetting

data class OWConfig(
    val appId: String?,
    val unitId: String?,
    val adType: Int,
    val resourceId: String?,
    val originImpressionUrl: String?,
    val originAppendParams: String?,
    val setting: OWSetting?
): Parcelable {
    val appId2: String? get() = appId
    val unitId2: String? get() = unitId
    val resourceId2: String? get() = resourceId
    val setting2: OWSetting? get() = setting

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(OWSetting::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        if (parcel != null) {
            parcel.writeString(appId)
            parcel.writeString(unitId)
            parcel.writeInt(adType)
            parcel.writeString(resourceId)
            parcel.writeString(originImpressionUrl)
            parcel.writeString(originAppendParams)
            parcel.writeParcelable(setting, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OWConfig> {
        override fun createFromParcel(parcel: Parcel): OWConfig {
            return OWConfig(parcel)
        }

        override fun newArray(size: Int): Array<OWConfig?> {
            return arrayOfNulls(size)
        }
    }

}
