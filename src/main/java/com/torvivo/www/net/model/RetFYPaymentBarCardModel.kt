/*
 * Holds the thirteen string fields Gson maps from the snake_case keys named in its annotations,
 * and lets Android pass an instance through a Parcel. Fields start null and stay null for any key
 * missing from the JSON. The Parcel constructor reads back exactly what writeToParcel writes, in
 * the same order, and the CREATOR companion hands unparcelling to that constructor.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class RetFYPaymentBarCardModel() : Parcelable {

    @SerializedName("ins_cd")
    var insCd: String? = null
    @SerializedName("mchnt_cd")
    var mchntCd: String? = null
    @SerializedName("order_type")
    var orderType: String? = null
    @SerializedName("random_str")
    var randomStr: String? = null
    @SerializedName("reserved_channel_order_id")
    var reservedChannelOrderId: String? = null
    @SerializedName("reserved_fy_order_no")
    var reservedFyOrderNo: String? = null
    @SerializedName("reserved_fy_settle_dt")
    var reservedFySettleDt: String? = null
    @SerializedName("reserved_fy_trace_no")
    var reservedFyTraceNo: String? = null
    @SerializedName("result_code")
    var resultCode: String? = null
    @SerializedName("result_msg")
    var resultMsg: String? = null
    @SerializedName("sign")
    var sign: String? = null
    @SerializedName("term_id")
    var termId: String? = null
    @SerializedName("trans_stat")
    var transStat: String? = null

    /**
     * Reads positionally, so the order must match writeToParcel one for one; a skipped read would
     * shift each later value into the next property.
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
     * writeString takes null and readString gives it back as null, so unset fields survive the
     * round trip; flags is not used.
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
     * Zero because only strings are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR is what the platform looks up when unparcelling this type.
     */
    companion object CREATOR : Parcelable.Creator<RetFYPaymentBarCardModel> {
        override fun createFromParcel(parcel: Parcel): RetFYPaymentBarCardModel {
            return RetFYPaymentBarCardModel(parcel)
        }

        override fun newArray(size: Int): Array<RetFYPaymentBarCardModel?> {
            return arrayOfNulls(size)
        }
    }
}
