/*
 * Carries one service person of an account split (id, name, phone, code, ratio, status) as Gson
 * decodes it. It also serves as a row of a multi-type list and as a checkable item. As a
 * Parcelable it can pass between Android components: writeToParcel writes every field with
 * writeValue, and CREATOR reads them back in that same order.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.ItemCheckable

/** 分账的服务人员：itemType 0 是人员行，1 是“添加”行 */
class SplitAccPersonModel : MultiItemEntity, ItemCheckable, Parcelable {
    @SerializedName("Id")
    var id: String? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("Phone")
    var phone: String? = null

    @SerializedName("Code")
    var code: String? = null

    @SerializedName("Ratio")
    var ratio: Double? = null

    @SerializedName("Status")
    var status: Int? = null

    override var itemType: Int = 0

    override var checked: Boolean = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Every field goes through writeValue, so nulls survive the round trip.
        listOf<Any?>(id, name, phone, code, ratio, status, itemType, checked).forEach { parcel.writeValue(it) }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SplitAccPersonModel> {
        override fun createFromParcel(parcel: Parcel) = SplitAccPersonModel().apply {
            val loader = SplitAccPersonModel::class.java.classLoader
            // Reads must follow the write order exactly, so adding or moving a field means
            // changing both lists together.
            id = parcel.readValue(loader) as String?
            name = parcel.readValue(loader) as String?
            phone = parcel.readValue(loader) as String?
            code = parcel.readValue(loader) as String?
            ratio = parcel.readValue(loader) as Double?
            status = parcel.readValue(loader) as Int?
            itemType = parcel.readValue(loader) as Int
            checked = parcel.readValue(loader) as Boolean
        }

        override fun newArray(size: Int) = arrayOfNulls<SplitAccPersonModel>(size)
    }
}
