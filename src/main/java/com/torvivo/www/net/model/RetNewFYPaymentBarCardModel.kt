/*
 * Holds a bar-card payment response. Gson fills its thirteen nullable String fields from the JSON
 * keys named in the annotations, and the Parcelable members let the object pass between Android
 * components. writeToParcel writes the fields in one fixed order and the Parcel constructor reads
 * them back in that same order, so the two lists must stay aligned. The CREATOR companion is the
 * entry point that calls that constructor.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class RetNewFYPaymentBarCardModel() : Parcelable {
    @SerializedName("insCd")
    var insCd: String? = null

    @SerializedName("mchntCd")
    var mchntCd: String? = null

    @SerializedName("orderType")
    var orderType: String? = null

    @SerializedName("randomStr")
    var randomStr: String? = null

    @SerializedName("reservedChannelOrderId")
    var reservedChannelOrderId: String? = null

    @SerializedName("reservedFyOrderNo")
    var reservedFyOrderNo: String? = null

    @SerializedName("reservedFySettleDt")
    var reservedFySettleDt: String? = null

    @SerializedName("reservedFyTraceNo")
    var reservedFyTraceNo: String? = null

    @SerializedName("resultCode")
    var resultCode: String? = null

    @SerializedName("resultMsg")
    var resultMsg: String? = null

    @SerializedName("sign")
    var sign: String? = null

    @SerializedName("termId")
    var termId: String? = null

    @SerializedName("transStat")
    var transStat: String? = null

    /**
     * Rebuilds an instance by reading strings in exactly the order writeToParcel wrote them. A
     * field added, removed or moved in one list but not the other shifts every later value into
     * the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        insCd = parcel.readString()
        mchntCd = parcel.readString()
        orderType = parcel.readString()
        randomStr = parcel.readString()
        reservedChannelOrderId = parcel.readString()
        reservedFyOrderNo = parcel.readString()
        reservedFySettleDt = parcel.readString()
        reservedFyTraceNo = parcel.readString()
        resultCode = parcel.readString()
        resultMsg = parcel.readString()
        sign = parcel.readString()
        termId = parcel.readString()
        transStat = parcel.readString()
    }

    /**
     * Every field goes through writeString, which accepts null, so a key missing from the JSON is
     * still null after the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(insCd)
        parcel.writeString(mchntCd)
        parcel.writeString(orderType)
        parcel.writeString(randomStr)
        parcel.writeString(reservedChannelOrderId)
        parcel.writeString(reservedFyOrderNo)
        parcel.writeString(reservedFySettleDt)
        parcel.writeString(reservedFyTraceNo)
        parcel.writeString(resultCode)
        parcel.writeString(resultMsg)
        parcel.writeString(sign)
        parcel.writeString(termId)
        parcel.writeString(transStat)
    }

    /**
     * Zero means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the unparcelling factory through a static field named CREATOR, so this name
     * must not change.
     */
    companion object CREATOR : Parcelable.Creator<RetNewFYPaymentBarCardModel> {
        override fun createFromParcel(parcel: Parcel): RetNewFYPaymentBarCardModel {
            return RetNewFYPaymentBarCardModel(parcel)
        }

        override fun newArray(size: Int): Array<RetNewFYPaymentBarCardModel?> {
            return arrayOfNulls(size)
        }
    }
}
