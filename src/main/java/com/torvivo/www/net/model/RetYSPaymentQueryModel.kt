/*
 * Holds an order-query reply that Gson fills from JSON: the nested response object under its
 * wrapping key and the sign string beside it. The object can also travel through a Parcel, where
 * its two fields go out and come back in one fixed order.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class RetYSPaymentQueryModel():Parcelable {
    @SerializedName("ysepay_online_trade_order_query_response")
    var ysepayResp: YSPaymentQueryModel?=null
    @SerializedName("sign")
    var sign: String?=null

    constructor(parcel: Parcel) : this() {
        // Sign is read first because writeToParcel writes it first; reordering either side alone
        // would misread the parcel.
        sign = parcel.readString()
        ysepayResp = parcel.readParcelable(YSPaymentQueryModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sign)
        parcel.writeParcelable(ysepayResp, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RetYSPaymentQueryModel> {
        override fun createFromParcel(parcel: Parcel): RetYSPaymentQueryModel {
            return RetYSPaymentQueryModel(parcel)
        }

        override fun newArray(size: Int): Array<RetYSPaymentQueryModel?> {
            return arrayOfNulls(size)
        }
    }
}
