package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** 充值单的一个营业员和业绩金额 */
class AnalyseRechargeSaleModel : Parcelable {
    @SerializedName("Id")
    var id: String? = null

    @SerializedName("Code")
    var code: String? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("Amount")
    var amount: Double? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Every field goes through writeValue, so nulls survive the round trip.
        listOf<Any?>(id, code, name, amount).forEach { parcel.writeValue(it) }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AnalyseRechargeSaleModel> {
        override fun createFromParcel(parcel: Parcel) = AnalyseRechargeSaleModel().apply {
            val loader = AnalyseRechargeSaleModel::class.java.classLoader
            id = parcel.readValue(loader) as String?
            code = parcel.readValue(loader) as String?
            name = parcel.readValue(loader) as String?
            amount = parcel.readValue(loader) as Double?
        }

        override fun newArray(size: Int) = arrayOfNulls<AnalyseRechargeSaleModel>(size)
    }
}
