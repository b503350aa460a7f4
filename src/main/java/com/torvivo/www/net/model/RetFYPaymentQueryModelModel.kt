/*
 * Holds the twenty-six string fields Gson maps from the snake_case keys in its SerializedName
 * annotations, and can be passed between Android components as a Parcelable. Every field starts
 * null and stays null when its key is absent. The Parcel constructor and writeToParcel mirror each
 * other field by field in declaration order. The CREATOR companion is how the platform reaches
 * that constructor when unparcelling, so the two lists must stay aligned.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gson and the Parcel constructor both start from this empty primary constructor, so every
 * property needs a default.
 */
class RetFYPaymentQueryModelModel() : Parcelable {

    @SerializedName("addn_inf")
    var addnInf: String? = null
    @SerializedName("buyer_id")
    var buyerId: String? = null
    @SerializedName("ins_cd")
    var insCd: String? = null
    @SerializedName("mchnt_cd")
    var mchntCd: String? = null
    @SerializedName("mchnt_order_no")
    var mchntOrderNo: String? = null
    /**
     * The amount is kept as text, and Gson's string adapter also accepts a JSON number here, so
     * any arithmetic first needs the caller to parse it.
     */
    @SerializedName("order_amt")
    var orderAmt: String? = null
    @SerializedName("order_type")
    var orderType: String? = null
    @SerializedName("random_str")
    var randomStr: String? = null
    @SerializedName("reserved_bank_type")
    var reservedBankType: String? = null
    @SerializedName("reserved_buyer_logon_id")
    var reservedBuyerLogonId: String? = null
    @SerializedName("reserved_channel_order_id")
    var reservedChannelOrderId: String? = null
    @SerializedName("reserved_coupon_fee")
    var reservedCouponFee: String? = null
    @SerializedName("reserved_fund_bill_list")
    var reservedFundBillList: String? = null
    @SerializedName("reserved_fy_settle_dt")
    var reservedFySettleDt: String? = null
    @SerializedName("reserved_fy_trace_no")
    var reservedFyTraceNo: String? = null
    /**
     * This flag-like value is stored as a string, so checks must compare text rather than a
     * Boolean.
     */
    @SerializedName("reserved_is_credit")
    var reservedIsCredit: String? = null
    @SerializedName("reserved_settlement_amt")
    var reservedSettlementAmt: String? = null
    @SerializedName("reserved_sub_mchnt_cd")
    var reservedSubMchntCd: String? = null
    @SerializedName("reserved_trade_type")
    var reservedTradeType: String? = null
    @SerializedName("reserved_txn_fin_ts")
    var reservedTxnFinTs: String? = null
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
    @SerializedName("transaction_id")
    var transactionId: String? = null

    /**
     * Reads twenty-six strings positionally, in the same order writeToParcel writes them. A Parcel
     * carries no names, so one missing or swapped read shifts every later value; for example,
     * dropping the termId read would put the written termId into transStat and transStat into
     * transactionId.
     */
    constructor(parcel: Parcel) : this() {
        addnInf = parcel.readString()
        buyerId = parcel.readString()
        insCd = parcel.readString()
        mchntCd = parcel.readString()
        mchntOrderNo = parcel.readString()
        orderAmt = parcel.readString()
        orderType = parcel.readString()
        randomStr = parcel.readString()
        reservedBankType = parcel.readString()
        reservedBuyerLogonId = parcel.readString()
        reservedChannelOrderId = parcel.readString()
        reservedCouponFee = parcel.readString()
        reservedFundBillList = parcel.readString()
        reservedFySettleDt = parcel.readString()
        reservedFyTraceNo = parcel.readString()
        reservedIsCredit = parcel.readString()
        reservedSettlementAmt = parcel.readString()
        reservedSubMchntCd = parcel.readString()
        reservedTradeType = parcel.readString()
        reservedTxnFinTs = parcel.readString()
        resultCode = parcel.readString()
        resultMsg = parcel.readString()
        sign = parcel.readString()
        termId = parcel.readString()
        transStat = parcel.readString()
        transactionId = parcel.readString()
    }

    /**
     * Writes all twenty-six fields in declaration order. writeString accepts null and readString
     * returns it as null, so unset fields round-trip unchanged.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(addnInf)
        parcel.writeString(buyerId)
        parcel.writeString(insCd)
        parcel.writeString(mchntCd)
        parcel.writeString(mchntOrderNo)
        parcel.writeString(orderAmt)
        parcel.writeString(orderType)
        parcel.writeString(randomStr)
        parcel.writeString(reservedBankType)
        parcel.writeString(reservedBuyerLogonId)
        parcel.writeString(reservedChannelOrderId)
        parcel.writeString(reservedCouponFee)
        parcel.writeString(reservedFundBillList)
        parcel.writeString(reservedFySettleDt)
        parcel.writeString(reservedFyTraceNo)
        parcel.writeString(reservedIsCredit)
        parcel.writeString(reservedSettlementAmt)
        parcel.writeString(reservedSubMchntCd)
        parcel.writeString(reservedTradeType)
        parcel.writeString(reservedTxnFinTs)
        parcel.writeString(resultCode)
        parcel.writeString(resultMsg)
        parcel.writeString(sign)
        parcel.writeString(termId)
        parcel.writeString(transStat)
        parcel.writeString(transactionId)
    }

    /**
     * Returns no flags because the parcel holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR for the platform to find it, and createFromParcel just
     * delegates to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<RetFYPaymentQueryModelModel> {
        override fun createFromParcel(parcel: Parcel): RetFYPaymentQueryModelModel {
            return RetFYPaymentQueryModelModel(parcel)
        }

        /**
         * Gives a null-filled array of the requested size for the platform to populate.
         */
        override fun newArray(size: Int): Array<RetFYPaymentQueryModelModel?> {
            return arrayOfNulls(size)
        }
    }
}
