/*
 * Models a server reply that lists payment types, with JSON keys mapped to properties by Gson's
 * SerializedName. Each RetData entry holds the server fields plus four screen-state properties
 * (checked, itemType, inputAmount, expanded) that are not mapped from JSON. RetData is Parcelable
 * so an entry can be passed between Android components. The parcel constructor must read values in
 * exactly the order writeToParcel writes them.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.utils.ItemCheckable

/**
 * retData is nullable, so callers must handle a reply whose list is absent.
 */
data class ResPaymentTypeListModel(
    @Expose
    @SerializedName("RetData")
    var retData: List<RetData>? = null
) : ResBaseModel() {
    /**
     * ItemCheckable supplies the checked flag. MultiItemEntity supplies itemType, which
     * BaseRecyclerViewAdapterHelper's multi-type adapters use to choose a row layout.
     */
    data class RetData(
        @Expose
        @SerializedName("Area")
        var area: Int? = null,
        @Expose
        @SerializedName("DeductAmount")
        var deductAmount: Int? = null,
        @Expose
        @SerializedName("DiscAmount")
        var discAmount: Int? = null,
        @Expose
        @SerializedName("Id")
        var id: String? = null,
        @Expose
        @SerializedName("IsCash")
        var isCash: Boolean? = null,
        @Expose
        @SerializedName("IsChargeShow")
        var isChargeShow: Int? = null,
        @Expose
        @SerializedName("IsConsume")
        var isConsume: Boolean? = null,
        @Expose
        @SerializedName("IsCoupon")
        var isCoupon: Boolean? = null,
        @Expose
        @SerializedName("IsEnabled")
        var isEnabled: Boolean? = null,
        @Expose
        @SerializedName("IsModify")
        var isModify: Boolean? = null,
        @Expose
        @SerializedName("IsShow")
        var isShow: Boolean? = null,
        @Expose
        @SerializedName("IsSysHide")
        var isSysHide: Boolean? = null,
        @Expose
        @SerializedName("Name")
        var name: String? = null,
        @Expose
        @SerializedName("NameAbbr")
        var nameAbbr: String? = null,
        @Expose
        @SerializedName("Operator")
        var operator: String? = null,
        @Expose
        @SerializedName("OptTime")
        var optTime: String? = null,
        @Expose
        @SerializedName("OrgId")
        var orgId: String? = null,
        @Expose
        @SerializedName("PaymentType")
        var paymentType: Int? = null,
        @Expose
        @SerializedName("ShowType")
        var showType: Int? = null,
        @Expose
        @SerializedName("Sort")
        var sort: Int? = null,
        @Expose
        @SerializedName("State")
        var state: Int? = null
    ) : ItemCheckable, MultiItemEntity, Parcelable {
        // Reads the 21 primary-constructor values in declaration order, then the four screen-state
        // fields. Nullable Int and Boolean values go through readValue so a null survives the
        // round trip. If a read is moved out of order, every later field gets a shifted or miscast
        // value.
        constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int
        ) {
            // This body runs after the property initializers below, so these reads are not
            // overwritten by the defaults.
            checked = parcel.readByte() != 0.toByte()
            itemType = parcel.readInt()
            inputAmount = parcel.readValue(Double::class.java.classLoader) as? Double
            expanded = parcel.readByte() != 0.toByte()
        }

        // These body properties are left out of the data class equals, hashCode, toString and
        // copy. Two entries that differ only in checked therefore compare equal, and copy() resets
        // these fields to their defaults.
        override var checked: Boolean = false
        override var itemType: Int = 0
        // null means no amount has been entered.
        var inputAmount: Double? = null
        var expanded: Boolean = false

        // The order here is the contract the parcel constructor depends on: 21 constructor fields,
        // then checked, itemType, inputAmount and expanded.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(area)
            parcel.writeValue(deductAmount)
            parcel.writeValue(discAmount)
            parcel.writeString(id)
            parcel.writeValue(isCash)
            parcel.writeValue(isChargeShow)
            parcel.writeValue(isConsume)
            parcel.writeValue(isCoupon)
            parcel.writeValue(isEnabled)
            parcel.writeValue(isModify)
            parcel.writeValue(isShow)
            parcel.writeValue(isSysHide)
            parcel.writeString(name)
            parcel.writeString(nameAbbr)
            parcel.writeString(operator)
            parcel.writeString(optTime)
            parcel.writeString(orgId)
            parcel.writeValue(paymentType)
            parcel.writeValue(showType)
            parcel.writeValue(sort)
            parcel.writeValue(state)
            // A Boolean is stored as one byte, 1 or 0, and the reader treats any nonzero byte as
            // true.
            parcel.writeByte(if (checked) 1 else 0)
            parcel.writeInt(itemType)
            // writeValue keeps a null inputAmount distinct from 0.0.
            parcel.writeValue(inputAmount)
            parcel.writeByte(if (expanded) 1 else 0)
        }

        // Returns 0 because no file descriptors are written into the parcel.
        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<RetData> {
            override fun createFromParcel(parcel: Parcel): RetData {
                return RetData(parcel)
            }

            /**
             * Returns an array of nulls for the framework to fill when it unparcels RetData
             * arrays.
             */
            override fun newArray(size: Int): Array<RetData?> {
                return arrayOfNulls(size)
            }
        }

    }
}
