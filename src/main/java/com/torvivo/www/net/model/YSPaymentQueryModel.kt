/*
 * Holds a payment query result that Gson parses from JSON, including a nested list of
 * YSPaymentDetailModel entries, and carries it between Android components as a Parcelable. The
 * Parcel constructor reads fields in the order writeToParcel writes them, which is not the
 * declaration order, because the three hasRefund fields come right after outTradeNo. The nested
 * list is written with writeTypedList and rebuilt through YSPaymentDetailModel's CREATOR, so each
 * entry's own parcel order must also hold.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class YSPaymentQueryModel() : Parcelable {

    @SerializedName("code")
    var code: String? = null

    @SerializedName("extra_common_param")
    var extraCommonParam: String? = null

    @SerializedName("has_refund_payee_fee")
    var hasRefundPayeeFee: Double? = null

    @SerializedName("has_refund_payer_fee")
    var hasRefundPayerFee: Double? = null

    @SerializedName("has_refund_src_fee")
    var hasRefundSrcFee: Double? = null

    @SerializedName("installment_resp")
    var installmentResp: String? = null

    @SerializedName("msg")
    var msg: String? = null

    @SerializedName("out_trade_no")
    var outTradeNo: String? = null

    /**
     * Gson builds one YSPaymentDetailModel for each element of the pay_detail_list array. A
     * missing key leaves the list null, and an empty array gives an empty list.
     */
    @SerializedName("pay_detail_list")
    var payDetailList: List<YSPaymentDetailModel>? = null

    @SerializedName("refund_amount")
    var refundAmount: Double? = null

    @SerializedName("result_note")
    var resultNote: String? = null

    @SerializedName("seller_id")
    var sellerId: String? = null

    @SerializedName("sub_msg")
    var subMsg: String? = null

    @SerializedName("total_amount")
    var totalAmount: Double? = null

    @SerializedName("total_discount")
    var totalDiscount: Double? = null

    @SerializedName("trade_no")
    var tradeNo: String? = null

    @SerializedName("trade_status")
    var tradeStatus: String? = null

    /**
     * The read order follows writeToParcel, not the property order above, so change both together
     * when adding a field.
     */
    constructor(parcel: Parcel) : this() {
        code = parcel.readString()
        extraCommonParam = parcel.readString()
        msg = parcel.readString()
        outTradeNo = parcel.readString()
        hasRefundPayeeFee = parcel.readValue(Double::class.java.classLoader) as? Double
        hasRefundPayerFee = parcel.readValue(Double::class.java.classLoader) as? Double
        hasRefundSrcFee = parcel.readValue(Double::class.java.classLoader) as? Double
        installmentResp = parcel.readString()
        // createTypedArrayList reads the length that writeTypedList wrote and returns null when a
        // null list was written. Otherwise it calls YSPaymentDetailModel's CREATOR once per
        // element, so a length of 2 reads two detail entries in sequence.
        payDetailList = parcel.createTypedArrayList(YSPaymentDetailModel)
        refundAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        resultNote = parcel.readString()
        sellerId = parcel.readString()
        subMsg = parcel.readString()
        totalAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        totalDiscount = parcel.readValue(Double::class.java.classLoader) as? Double
        tradeNo = parcel.readString()
        tradeStatus = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(extraCommonParam)
        parcel.writeString(msg)
        parcel.writeString(outTradeNo)
        parcel.writeValue(hasRefundPayeeFee)
        parcel.writeValue(hasRefundPayerFee)
        parcel.writeValue(hasRefundSrcFee)
        parcel.writeString(installmentResp)
        // A null list is written as length -1 and read back as null, so null and empty lists stay
        // distinct across the parcel.
        parcel.writeTypedList(payDetailList)
        parcel.writeValue(refundAmount)
        parcel.writeString(resultNote)
        parcel.writeString(sellerId)
        parcel.writeString(subMsg)
        parcel.writeValue(totalAmount)
        parcel.writeValue(totalDiscount)
        parcel.writeString(tradeNo)
        parcel.writeString(tradeStatus)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YSPaymentQueryModel> {
        override fun createFromParcel(parcel: Parcel): YSPaymentQueryModel {
            return YSPaymentQueryModel(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, which the caller fills.
         */
        override fun newArray(size: Int): Array<YSPaymentQueryModel?> {
            return arrayOfNulls(size)
        }
    }

}
