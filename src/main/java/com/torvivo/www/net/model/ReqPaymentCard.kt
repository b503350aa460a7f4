/*
 * Carries a membership-card payment request: Gson turns the annotated properties into the JSON
 * body under their capitalised keys, while the Parcelable half lets the whole object, including
 * the barcode payment results, travel between Android components. The parcel constructor and
 * writeToParcel must visit the fields in exactly the same order, because a Parcel stores values by
 * position and not by name. The parcel path builds the object with null passed to ReqBaseModel as
 * the Context.
 */
package com.torvivo.www.net.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * web Request Http/Json 请求Model
 * 会员卡付款 Request
 */
class ReqPaymentCard(ctx:Context?=null):ReqBaseModel(ctx),Parcelable{

    @SerializedName("User")
    var user:ReqUserModel? = null
    @SerializedName("Card")
    var card:ReqCardModel? = null
    @SerializedName("Schema")
    var scheme:ReqCardSchemeModel? = null
    @SerializedName("Sales")
    var sales:List<ReqCardSalesModel>? = null
    @SerializedName("Coupons")
    var coupons:List<ReqCouponModel>? = null
    @SerializedName("Tickets")
    var tickets:List<ReqTicketModel>? = null
    @SerializedName("Payments")
    var payments: MutableList<ReqPaymentModel>? = null
    @SerializedName("Sxf")
    var sxf:ReqAggPaymentSxfModel? = null
    @SerializedName("Ys")
    var ys:ReqAggPaymentYsModel? = null
    @SerializedName("Fy")
    var fy:ReqAggPaymentFyModel? = null
    @SerializedName("Recharge")
    var recharge:Double? = null
    @SerializedName("Donate")
    var donate:Double? = null
    @SerializedName("Total")
    var total:Double? = null
    var outTradeNo:String?=null

    /**
     * Results of the YS, FY and Sxf barcode payments, carried in the parcel together with the
     * request.
     */
    var ysepayResult: RetYSPaymentBarCardModel? = null
    var fypayResult: RetFYPaymentBarCardModel? = null
    var sxfpayResult: RetSxfPaymentBarCardModel? = null
    var fypayNewResult: RetNewFYPaymentBarCardModel? = null

    /**
     * Reached through CREATOR.createFromParcel; there is no Context in a parcel, so null is handed
     * up to ReqBaseModel.
     */
    constructor(parcel: Parcel) : this(null) {
        user = parcel.readParcelable(ReqUserModel::class.java.classLoader)
        card = parcel.readParcelable(ReqCardModel::class.java.classLoader)
        scheme = parcel.readParcelable(ReqCardSchemeModel::class.java.classLoader)
        // createTypedArrayList gives null when writeTypedList was handed a null list, so a null
        // sales, coupons, tickets or payments list comes back null rather than empty; a non-null
        // list comes back as an ArrayList.
        sales = parcel.createTypedArrayList(ReqCardSalesModel.CREATOR)
        coupons = parcel.createTypedArrayList(ReqCouponModel.CREATOR)
        tickets = parcel.createTypedArrayList(ReqTicketModel.CREATOR)
        payments = parcel.createTypedArrayList(ReqPaymentModel.CREATOR)
        sxf = parcel.readParcelable(ReqAggPaymentModel::class.java.classLoader)
        ys = parcel.readParcelable(ReqAggPaymentModel::class.java.classLoader)
        fy = parcel.readParcelable(ReqAggPaymentModel::class.java.classLoader)
        // writeValue and readValue keep a type tag, so total = 12.5 returns as 12.5 and a null
        // stays null; the as? cast yields null instead of throwing if the value read is not a
        // Double.
        recharge = parcel.readValue(Double::class.java.classLoader) as? Double
        donate = parcel.readValue(Double::class.java.classLoader) as? Double
        total = parcel.readValue(Double::class.java.classLoader) as? Double
        outTradeNo = parcel.readString()
        ysepayResult = parcel.readParcelable(RetYSPaymentBarCardModel::class.java.classLoader)
        fypayResult = parcel.readParcelable(RetFYPaymentBarCardModel::class.java.classLoader)
        sxfpayResult = parcel.readParcelable(RetSxfPaymentBarCardModel::class.java.classLoader)
        fypayNewResult = parcel.readParcelable(RetNewFYPaymentBarCardModel::class.java.classLoader)
    }

    /**
     * Any new field must be written here at the same position it is read in the parcel
     * constructor, otherwise every later value lands in the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(user, flags)
        parcel.writeParcelable(card, flags)
        parcel.writeParcelable(scheme, flags)
        parcel.writeTypedList(sales)
        parcel.writeTypedList(coupons)
        parcel.writeTypedList(tickets)
        parcel.writeTypedList(payments)
        parcel.writeParcelable(sxf, flags)
        parcel.writeParcelable(ys, flags)
        parcel.writeParcelable(fy, flags)
        parcel.writeValue(recharge)
        parcel.writeValue(donate)
        parcel.writeValue(total)
        parcel.writeString(outTradeNo)

        // These four are written last and must stay in step with the reads at the end of the
        // parcel constructor.
        parcel.writeParcelable(ysepayResult, flags)
        parcel.writeParcelable(fypayResult, flags)
        parcel.writeParcelable(sxfpayResult, flags)
        parcel.writeParcelable(fypayNewResult, flags)
    }

    /**
     * Returns 0 because no file descriptors or other special objects are part of the flattened
     * form.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android parcel framework finds the static field it requires; newArray
     * only allocates, leaving every slot null.
     */
    companion object CREATOR : Parcelable.Creator<ReqPaymentCard> {
        override fun createFromParcel(parcel: Parcel): ReqPaymentCard {
            return ReqPaymentCard(parcel)
        }

        override fun newArray(size: Int): Array<ReqPaymentCard?> {
            return arrayOfNulls(size)
        }
    }
}
