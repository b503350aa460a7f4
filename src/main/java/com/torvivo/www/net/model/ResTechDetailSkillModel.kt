package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.utils.GSON

/** A technician's skills, clock history and operation log. */
class ResTechDetailSkillModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: RetData? = null

    class RetData {
        @SerializedName("SkillList")
        var skillList: List<Skill?>? = null

        @SerializedName("TechDetail")
        var techDetail: TechDetail? = null
    }

    class Skill {
        @SerializedName("ItemName")
        var itemName: String? = null
    }

    class TechDetail {
        @SerializedName("ConsumeDetailList")
        var consumeDetailList: List<ConsumeDetail?>? = null

        @SerializedName("OptRecList")
        var optRecList: List<OptRec?>? = null
    }

    /** Parcelled as its JSON, so the history fragments get it from their arguments. */
    open class JsonParcelable : Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(GSON.toJson(this))
    }

    class ConsumeDetail : JsonParcelable() {
        @SerializedName("ClockTypeName")
        var clockTypeName: String? = null
        @SerializedName("ItemName")
        var itemName: String? = null
        @SerializedName("RoomCode")
        var roomCode: String? = null
        @SerializedName("HandCardCode")
        var handCardCode: String? = null
        @SerializedName("IsHandPlate")
        var isHandPlate: Boolean = false
        @SerializedName("CTime")
        var cTime: String? = null
        @SerializedName("STime")
        var sTime: String? = null
        @SerializedName("WaitTime")
        var waitTime: String? = null
        @SerializedName("ETime")
        var eTime: String? = null
        @SerializedName("IsCancel")
        var isCancel: Boolean? = null

        companion object CREATOR : Parcelable.Creator<ConsumeDetail> {
            override fun createFromParcel(p: Parcel): ConsumeDetail = GSON.fromJson(p.readString(), ConsumeDetail::class.java)
            override fun newArray(size: Int) = arrayOfNulls<ConsumeDetail>(size)
        }
    }

    class OptRec : JsonParcelable() {
        @SerializedName("OptRemark")
        var optRemark: String? = null
        @SerializedName("OptTime")
        var optTime: String? = null
        @SerializedName("OptName")
        var optName: String? = null

        companion object CREATOR : Parcelable.Creator<OptRec> {
            override fun createFromParcel(p: Parcel): OptRec = GSON.fromJson(p.readString(), OptRec::class.java)
            override fun newArray(size: Int) = arrayOfNulls<OptRec>(size)
        }
    }
}
