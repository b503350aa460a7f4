/*
 * Holds one entry of a payment detail list that Gson parses from JSON and that Android Parcels
 * carry. The Parcel constructor and writeToParcel handle the same twelve fields in the same order.
 * The companion CREATOR lets YSPaymentQueryModel rebuild lists of these entries.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class YSPaymentDetailModel() : Parcelable {

    @SerializedName("bank_type")
    var bankType: String? = null

    @SerializedName("card_type")
    var cardType: String? = null

    @SerializedName("is_discount")
    var isDiscount: String? = null

    /**
     * The three fee fields are kept as strings, unlike the Double amounts, so this class does no
     * numeric conversion on them.
     */
    @SerializedName("partner_fee")
    var partnerFee: String? = null

    @SerializedName("payee_fee")
    var payeeFee: String? = null

    @SerializedName("payer_fee")
    var payerFee: String? = null

    @SerializedName("preferential_amount")
    var preferentialAmount: Double? = null

    @SerializedName("result_note")
    var resultNote: String? = null

    @SerializedName("send_channel_time")
    var sendChannelTime: String? = null

    /**
     * Boxed Int, so a missing serialNumber stays null. It is parceled with writeValue and
     * readValue for the same reason.
     */
    @SerializedName("serialNumber")
    var serialNumber: Int? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("total_discount_fee")
    var totalDiscountFee: Double? = null

    /**
     * The read order must match writeToParcel field for field, because the Parcel holds only
     * values in sequence.
     */
    constructor(parcel: Parcel) : this() {
        bankType = parcel.readString()
        cardType = parcel.readString()
        isDiscount = parcel.readString()
        partnerFee = parcel.readString()
        payeeFee = parcel.readString()
        payerFee = parcel.readString()
        preferentialAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        resultNote = parcel.readString()
        sendChannelTime = parcel.readString()
        // readValue returns null for a null tag and an Integer for an int tag. The as? Int cast
        // maps any other type to null.
        serialNumber = parcel.readValue(Int::class.java.classLoader) as? Int
        status = parcel.readString()
        totalDiscountFee = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bankType)
        parcel.writeString(cardType)
        parcel.writeString(isDiscount)
        parcel.writeString(partnerFee)
        parcel.writeString(payeeFee)
        parcel.writeString(payerFee)
        parcel.writeValue(preferentialAmount)
        parcel.writeString(resultNote)
        parcel.writeString(sendChannelTime)
        parcel.writeValue(serialNumber)
        parcel.writeString(status)
        parcel.writeValue(totalDiscountFee)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * YSPaymentQueryModel passes this object directly to createTypedArrayList, so it must stay a
     * Parcelable.Creator for this class.
     */
    companion object CREATOR : Parcelable.Creator<YSPaymentDetailModel> {
        override fun createFromParcel(parcel: Parcel): YSPaymentDetailModel {
            return YSPaymentDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<YSPaymentDetailModel?> {
            return arrayOfNulls(size)
        }
    }

}
