/*
 * Holds a barcode-pay reply that Gson fills from JSON: the nested response object under its
 * wrapping key and the sign string beside it. The object can also travel through a Parcel, where
 * its two fields go out and come back in one fixed order.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class RetYSPaymentBarCardModel() : Parcelable {
    @SerializedName("ysepay_online_barcodepay_response")
    var ysepayResp: YSPaymentBarCardModel?=null
    @SerializedName("sign")
    var sign:String?=null

    constructor(parcel: Parcel) : this() {
        // Sign is read first because writeToParcel writes it first; reordering either side alone
        // would misread the parcel.
        sign = parcel.readString()
        ysepayResp = parcel.readParcelable(YSPaymentBarCardModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sign)
        parcel.writeParcelable(ysepayResp, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RetYSPaymentBarCardModel> {
        override fun createFromParcel(parcel: Parcel): RetYSPaymentBarCardModel {
            return RetYSPaymentBarCardModel(parcel)
        }

        override fun newArray(size: Int): Array<RetYSPaymentBarCardModel?> {
            return arrayOfNulls(size)
        }
    }
}
