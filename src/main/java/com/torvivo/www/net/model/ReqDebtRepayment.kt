/*
 * Carries a card debt repayment: the card, the amount, a payment list and one optional block for
 * each payment channel, which Gson sends under the keys shown. The trade number and the four
 * channel result fields have no SerializedName, but they still travel when the object is
 * parcelled. writeToParcel and the Parcel constructor handle all eleven fields in one fixed order,
 * so a new field must go into both at the same position.
 */
package com.torvivo.www.net.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqDebtRepayment(ctx: Context? = null) : ReqBaseModel(ctx),Parcelable {


    @SerializedName("CardId")
    var cardId: String? = null

    /**
     * Amount is nullable, so the Parcel code writes it with writeValue, and a null amount stays
     * null after reading.
     */
    @SerializedName("Amount")
    var amount: Double? = null

    @SerializedName("Payments")
    var payments: MutableList<ReqPaymentModel>? = null

    @SerializedName("Sxf")
    var sxf: ReqAggPaymentSxfModel? = null

    @SerializedName("Ys")
    var ys: ReqAggPaymentYsModel? = null

    @SerializedName("Fy")
    var fy: ReqAggPaymentFyModel? = null



    /**
     * These five fields carry no SerializedName, so Gson names them by field name.
     */
    var outTradeNo: String? = null

    var ysepayResult:RetYSPaymentBarCardModel? = null
    var fypayResult:RetFYPaymentBarCardModel? = null
    var sxfpayResult:RetSxfPaymentBarCardModel? = null
    var fypayNewResult:RetNewFYPaymentBarCardModel? = null

    /**
     * The context is not parcelled; the rebuilt object gets a null context through this().
     */
    constructor(parcel: Parcel) : this() {
        cardId = parcel.readString()
        amount = parcel.readValue(Double::class.java.classLoader) as? Double
        // Pairs with writeTypedList, and each element is rebuilt through ReqPaymentModel.CREATOR.
        payments = parcel.createTypedArrayList(ReqPaymentModel.CREATOR)
        sxf = parcel.readParcelable(ReqAggPaymentModel::class.java.classLoader)
        ys = parcel.readParcelable(ReqAggPaymentModel::class.java.classLoader)
        fy = parcel.readParcelable(ReqAggPaymentModel::class.java.classLoader)
        outTradeNo = parcel.readString()
        // The result objects are read back in the order they were written: ys, fy, sxf, then the
        // newer fy result.
        ysepayResult = parcel.readParcelable(RetYSPaymentBarCardModel::class.java.classLoader)
        fypayResult = parcel.readParcelable(RetFYPaymentBarCardModel::class.java.classLoader)
        sxfpayResult = parcel.readParcelable(RetSxfPaymentBarCardModel::class.java.classLoader)
        fypayNewResult = parcel.readParcelable(RetNewFYPaymentBarCardModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardId)
        parcel.writeValue(amount)
        parcel.writeTypedList(payments)
        parcel.writeParcelable(sxf, flags)
        parcel.writeParcelable(ys, flags)
        parcel.writeParcelable(fy, flags)
        parcel.writeString(outTradeNo)
        parcel.writeParcelable(ysepayResult, flags)
        parcel.writeParcelable(fypayResult, flags)
        parcel.writeParcelable(sxfpayResult, flags)
        parcel.writeParcelable(fypayNewResult, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReqDebtRepayment> {
        override fun createFromParcel(parcel: Parcel): ReqDebtRepayment {
            return ReqDebtRepayment(parcel)
        }

        override fun newArray(size: Int): Array<ReqDebtRepayment?> {
            return arrayOfNulls(size)
        }
    }

}
