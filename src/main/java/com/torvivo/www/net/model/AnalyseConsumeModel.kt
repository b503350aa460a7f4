/*
 * Carries one consumption record that Gson fills from JSON through the SerializedName keys and
 * that Android can pass between components as a Parcelable. Every field starts null, so keys
 * missing from the JSON stay null. Each Payments entry becomes an AnalyseConsumePaymentModel.
 * writeToParcel flattens the fields in a fixed sequence, and the Parcel constructor, reached
 * through CREATOR, reads them back in exactly that sequence. That sequence differs from the
 * declaration order, so adding, removing or retyping a field means changing both methods at the
 * same position.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class AnalyseConsumeModel() : Parcelable{

    /**
     * CCode :
     * CName :
     * CTime :
     * Consume : 0.0
     * DeductionAmount : 0.0
     * DiscName :
     * DiscountAmount : 0.0
     * DonateAmount : 0.0
     * FavAmount : 0.0
     * FullcutAmount : 0.0
     * HandCardCode :
     * Infos : []
     * IntegralAmount : 0.0
     * IntegralNum : 0.0
     * IsAnti : false
     * OptCode :
     * OptName :
     * OptTime :
     * Pay : 0.0
     * Payments : [{"Amount":0.0,"Id":"1","Name":"微信","PaymentId":"0","PaymentType":0}]
     * Remark :
     * RoomCode :
     * SettleId: ""
     * SettleNo :
     * ShoppromoAmount : 0.0
     * SysId : 0
     * TicketAmount : 0.0
     * VirMode : []
     * VirTotal : 0.0
     */

    @SerializedName("CCode")
    var cCode: String? = null
    @SerializedName("CName")
    var cName: String? = null
    @SerializedName("CTime")
    var cTime: String? = null
    @SerializedName("Consume")
    var consume: Double? = null
    @SerializedName("DeductionAmount")
    var deductionAmount: Double? = null
    @SerializedName("DiscName")
    var discName: String? = null
    @SerializedName("DiscountAmount")
    var discountAmount: Double? = null
    @SerializedName("DonateAmount")
    var donateAmount: Double? = null
    @SerializedName("FavAmount")
    var favAmount: Double? = null
    @SerializedName("FullcutAmount")
    var fullcutAmount: Double? = null
    @SerializedName("HandCardCode")
    var handCardCode: String? = null
    @SerializedName("IntegralAmount")
    var integralAmount: Double? = null
    @SerializedName("IntegralNum")
    var integralNum: Double? = null
    @SerializedName("IsAnti")
    var isAnti: Boolean? = null
    @SerializedName("OptCode")
    var optCode: String? = null
    @SerializedName("OptName")
    var optName: String? = null
    @SerializedName("OptTime")
    var optTime: String? = null
    @SerializedName("Pay")
    var pay: Double? = null
    @SerializedName("Remark")
    var remark: String? = null
    @SerializedName("RoomCode")
    var roomCode: String? = null
    @SerializedName("SettleId")
    var settleId: String? = null
    @SerializedName("SettleNo")
    var settleNo: String? = null
    @SerializedName("ShoppromoAmount")
    var shoppromoAmount: Double? = null
    @SerializedName("SysId")
    var sysId: Int? = null
    @SerializedName("TicketAmount")
    var ticketAmount: Double? = null
    @SerializedName("VirTotal")
    var virTotal: Double? = null
    @SerializedName("Infos")
    var infos: List<String>? = null
    /**
     * Gson decodes each element with AnalyseConsumePaymentModel's own keys, and the list is
     * parcelled as a nested typed list.
     */
    @SerializedName("Payments")
    var payments: List<AnalyseConsumePaymentModel>? = null
    @SerializedName("VirMode")
    var virMode: List<String>? = null

    /**
     * A Parcel has no field names, so each read must match the type and position of the matching
     * write in writeToParcel; one mismatch shifts every later read.
     */
    constructor(parcel: Parcel) : this() {
        cCode = parcel.readString()
        cName = parcel.readString()
        cTime = parcel.readString()
        // writeValue stores a type tag before the number, so a null amount comes back as null
        // here, and the safe cast yields null rather than throwing on any other type.
        consume = parcel.readValue(Double::class.java.classLoader) as? Double
        deductionAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        discName = parcel.readString()
        discountAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        donateAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        favAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        fullcutAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        handCardCode = parcel.readString()
        // Read right after handCardCode, not where infos is declared, to match the write order; a
        // list written as null comes back as null.
        infos = parcel.createStringArrayList()
        integralAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        integralNum = parcel.readValue(Double::class.java.classLoader) as? Double
        isAnti = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        optCode = parcel.readString()
        optName = parcel.readString()
        optTime = parcel.readString()
        pay = parcel.readValue(Double::class.java.classLoader) as? Double
        // The class name stands for its companion CREATOR, which builds each payment through
        // AnalyseConsumePaymentModel's Parcel constructor.
        payments = parcel.createTypedArrayList(AnalyseConsumePaymentModel)
        remark = parcel.readString()
        roomCode = parcel.readString()
        settleId = parcel.readString()
        settleNo = parcel.readString()
        shoppromoAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        sysId = parcel.readValue(Int::class.java.classLoader) as? Int
        ticketAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        virMode = parcel.createStringArrayList()
        virTotal = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    /**
     * Keeps the constructor's order, using writeValue for the nullable numbers and the Boolean so
     * that null survives the round trip; flags are not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cCode)
        parcel.writeString(cName)
        parcel.writeString(cTime)
        parcel.writeValue(consume)
        parcel.writeValue(deductionAmount)
        parcel.writeString(discName)
        parcel.writeValue(discountAmount)
        parcel.writeValue(donateAmount)
        parcel.writeValue(favAmount)
        parcel.writeValue(fullcutAmount)
        parcel.writeString(handCardCode)
        parcel.writeStringList(infos)
        parcel.writeValue(integralAmount)
        parcel.writeValue(integralNum)
        parcel.writeValue(isAnti)
        parcel.writeString(optCode)
        parcel.writeString(optName)
        parcel.writeString(optTime)
        parcel.writeValue(pay)
        // Each payment writes itself through its own writeToParcel, and a null list is recorded so
        // the reading side gets null back.
        parcel.writeTypedList(payments)
        parcel.writeString(remark)
        parcel.writeString(roomCode)
        parcel.writeString(settleId)
        parcel.writeString(settleNo)
        parcel.writeValue(shoppromoAmount)
        parcel.writeValue(sysId)
        parcel.writeValue(ticketAmount)
        parcel.writeStringList(virMode)
        parcel.writeValue(virTotal)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Parcelable
     * framework looks up when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<AnalyseConsumeModel> {
        override fun createFromParcel(parcel: Parcel): AnalyseConsumeModel {
            return AnalyseConsumeModel(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<AnalyseConsumeModel?> {
            return arrayOfNulls(size)
        }
    }


}
