/*
 * Describes one discount entry that Gson reads from JSON and that Android passes between
 * components as a Parcelable. The Parcel constructor reads fields in the same order writeToParcel
 * writes them. copy builds a separate instance by serializing to JSON and parsing the result back.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.GSON

class PersonRoleDiscModel() : Parcelable {
    @SerializedName("Id")
    var id: String? = null

    @SerializedName("IsShow")
    var isShow: Boolean? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("OptTime")
    var optTime: String? = null

    @SerializedName("Sort")
    var sort: Int? = null

    @SerializedName("State")
    var state: Int? = null

    /**
     * The JSON round trip yields a new object, so callers can edit the copy without touching this
     * one; it carries only what GSON writes and reads back.
     */
    fun copy() : PersonRoleDiscModel{
        return GSON.fromJson(GSON.toJson(this),PersonRoleDiscModel::class.java)
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        // Nullable Boolean and Int fields use readValue so that null survives the Parcel round
        // trip instead of becoming false or zero.
        isShow = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        name = parcel.readString()
        optTime = parcel.readString()
        sort = parcel.readValue(Int::class.java.classLoader) as? Int
        state = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeValue(isShow)
        parcel.writeString(name)
        parcel.writeString(optTime)
        parcel.writeValue(sort)
        parcel.writeValue(state)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PersonRoleDiscModel> {
        override fun createFromParcel(parcel: Parcel): PersonRoleDiscModel {
            return PersonRoleDiscModel(parcel)
        }

        override fun newArray(size: Int): Array<PersonRoleDiscModel?> {
            return arrayOfNulls(size)
        }
    }
}
