/*
 * Carries a settlement request as Gson-named fields and lets it travel between Android components
 * as a Parcelable. A Parcel holds no field names, so the parcel constructor and writeToParcel must
 * walk the fields in exactly the same order. Adding a field therefore means putting its read and
 * its write at matching positions. Nested amounts, consumes and payments come from other
 * Parcelable models in this package, and the fields without @SerializedName are parcelled as well.
 */
package com.torvivo.www.net.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * The context is optional so that the parcel constructor can build an instance without one, and
 * ReqBaseModel then receives null.
 */
class ReqConsumeSettle(ctx: Context? = null) : ReqBaseModel(ctx), Parcelable {

    /**
     * Rebuilds the object field by field in the order writeToParcel wrote them; a single mismatch
     * shifts every later read onto the wrong bytes.
     */
    constructor(parcel: Parcel) : this() {
        roomCodes = parcel.createStringArrayList()
        handCards = parcel.createStringArrayList()
        keepHandCards = parcel.createStringArrayList()
        // Booleans travel as one byte, 1 or 0, and any nonzero byte reads back as true, replacing
        // the field's default.
        isAA = parcel.readByte() != 0.toByte()
        discId = parcel.readString()
        discCardTypeId = parcel.readString()
        // readValue returns null for the null marker written for a null Double, so the cast gives
        // null rather than 0.0.
        totalAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        payAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        remainAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        userId = parcel.readString()
        remark = parcel.readString()
        wholeCouponId = parcel.readString()
        isCheckOutRoom = parcel.readByte() != 0.toByte()
        vir = parcel.readParcelable(ReqConsumeVirModel::class.java.classLoader)
        consumes = parcel.createTypedArrayList(ReqConsumeModel.CREATOR)
        payments = parcel.createTypedArrayList(ReqPaymentModel.CREATOR)
        sxf = parcel.readParcelable(ReqAggPaymentModel::class.java.classLoader)
        ys = parcel.readParcelable(ReqAggPaymentModel::class.java.classLoader)
        fy = parcel.readParcelable(ReqAggPaymentModel::class.java.classLoader)
        outTradeNo = parcel.readString()
        ysepayResult = parcel.readParcelable(RetYSPaymentBarCardModel::class.java.classLoader)
        fypayResult = parcel.readParcelable(RetFYPaymentBarCardModel::class.java.classLoader)
        sxfpayResult = parcel.readParcelable(RetSxfPaymentBarCardModel::class.java.classLoader)
        fypayNewResult = parcel.readParcelable(RetNewFYPaymentBarCardModel::class.java.classLoader)
    }

    @SerializedName("RoomCodes")
    var roomCodes: MutableList<String>? = null

    @SerializedName("HandCards")
    var handCards: MutableList<String>? = null

    @SerializedName("KeepHandCards")
    var keepHandCards: MutableList<String>? = null

    /**
     * Defaults to true only for instances built in code, because the parcel constructor always
     * overwrites it.
     */
    @SerializedName("IsAA")
    var isAA: Boolean = true

    @SerializedName("DiscId")
    var discId: String? = null

    @SerializedName("DiscCardTypeId")
    var discCardTypeId: String? = null

    @SerializedName("TotalAmount")
    var totalAmount: Double? = null

    @SerializedName("PayAmount")
    var payAmount: Double? = null

    var remainAmount: Double? = null

    @SerializedName("UserId")
    var userId: String? = null

    @SerializedName("Remark")
    var remark: String? = null

    @SerializedName("WholeCouponId")
    var wholeCouponId: String? = null

    @SerializedName("IsCheckOutRoom")
    var isCheckOutRoom: Boolean = false

    @SerializedName("Vir")
    var vir: ReqConsumeVirModel? = null

    @SerializedName("Consumes")
    var consumes: List<ReqConsumeModel>? = null

    @SerializedName("Payments")
    var payments: MutableList<ReqPaymentModel>? = null

    @SerializedName("Sxf")
    var sxf: ReqAggPaymentSxfModel? = null

    @SerializedName("Ys")
    var ys: ReqAggPaymentYsModel? = null

    @SerializedName("Fy")
    var fy: ReqAggPaymentFyModel? = null

    var outTradeNo: String? = null
    var ysepayResult: RetYSPaymentBarCardModel? = null
    var fypayResult: RetFYPaymentBarCardModel? = null
    var sxfpayResult: RetSxfPaymentBarCardModel? = null
    var fypayNewResult: RetNewFYPaymentBarCardModel? = null

    /**
     * Lists, strings and nested models are written in their nullable forms, so a null list or
     * model comes back as null from the matching create or read call.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(roomCodes)
        parcel.writeStringList(handCards)
        parcel.writeStringList(keepHandCards)
        parcel.writeByte(if (isAA) 1 else 0)
        parcel.writeString(discId)
        parcel.writeString(discCardTypeId)
        parcel.writeValue(totalAmount)
        parcel.writeValue(payAmount)
        parcel.writeValue(remainAmount)
        parcel.writeString(userId)
        parcel.writeString(remark)
        parcel.writeString(wholeCouponId)
        parcel.writeByte(if (isCheckOutRoom) 1 else 0)
        parcel.writeParcelable(vir, flags)
        parcel.writeTypedList(consumes)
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

    /**
     * Zero flags no file descriptors among the parcelled contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that the platform can find it by the Parcelable convention when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<ReqConsumeSettle> {
        override fun createFromParcel(parcel: Parcel): ReqConsumeSettle {
            return ReqConsumeSettle(parcel)
        }

        override fun newArray(size: Int): Array<ReqConsumeSettle?> {
            return arrayOfNulls(size)
        }
    }
}
