/*
 * Describes a salesperson together with an amount, which Gson reads or writes by its
 * @SerializedName keys and which can also be passed through an Android Parcel. The Parcel order is
 * amount, salesId, salesCode, salesName, which differs from the declaration order, and only the
 * writer and the reader must agree on it.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

 class ReqCardSalesModel() :Parcelable{
     @SerializedName("SalesName")
     var salesName:String?=null
     @SerializedName("SalesId")
     var salesId:String?=null
     @SerializedName("SalesCode")
     var salesCode:String?=null
     @SerializedName("Amount")
     var amount:Double?=null


     constructor(parcel: Parcel) : this() {
         // amount goes through writeValue, so a null amount comes back as null rather than 0.0.
         amount = parcel.readValue(Double::class.java.classLoader) as? Double
         salesId = parcel.readString()
         salesCode = parcel.readString()
         salesName = parcel.readString()
     }

     override fun writeToParcel(parcel: Parcel, flags: Int) {
         parcel.writeValue(amount)
         parcel.writeString(salesId)
         parcel.writeString(salesCode)
         parcel.writeString(salesName)
     }

     override fun describeContents(): Int {
         return 0
     }

     companion object CREATOR : Parcelable.Creator<ReqCardSalesModel> {
         override fun createFromParcel(parcel: Parcel): ReqCardSalesModel {
             return ReqCardSalesModel(parcel)
         }

         override fun newArray(size: Int): Array<ReqCardSalesModel?> {
             return arrayOfNulls(size)
         }
     }


}
