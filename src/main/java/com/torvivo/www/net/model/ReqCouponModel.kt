/*
 * Holds a coupon request whose fields Gson sends under the keys shown, and which can also pass
 * between Android components as a Parcelable. The Parcel constructor reads the five fields in the
 * same order that writeToParcel writes them, so the two must change together.
 */
package com.torvivo.www.net.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqCouponModel(ctx: Context? = null) : ReqBaseModel(ctx),Parcelable {

    @SerializedName("TypeId")
    var typeId:String? = null
    @SerializedName("Num")
    var num:Int? = null
    /**
     * Count is not nullable and starts at 1 when the caller does not set it.
     */
    @SerializedName("Count")
    var count:Int = 1
    @SerializedName("Id")
    var id:String? = null
    @SerializedName("DelayTime")
    var delayTime:String? = null

    /**
     * The context is not parcelled, so a rebuilt object goes through this() with a null context.
     */
    constructor(parcel: Parcel) : this() {
        typeId = parcel.readString()
        // num is nullable, so it uses writeValue and readValue, which keep a null through the
        // round trip; readInt would not.
        num = parcel.readValue(Int::class.java.classLoader) as? Int
        count = parcel.readInt()
        id = parcel.readString()
        delayTime = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(typeId)
        parcel.writeValue(num)
        parcel.writeInt(count)
        parcel.writeString(id)
        parcel.writeString(delayTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReqCouponModel> {
        override fun createFromParcel(parcel: Parcel): ReqCouponModel {
            return ReqCouponModel(parcel)
        }

        override fun newArray(size: Int): Array<ReqCouponModel?> {
            return arrayOfNulls(size)
        }
    }
}
