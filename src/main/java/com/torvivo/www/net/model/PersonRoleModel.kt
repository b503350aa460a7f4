/*
 * Holds a person's role, permission flags and discount limits as Gson maps them from JSON, plus a
 * Parcelable form for passing it between Android components. The Parcel constructor reads the
 * seventeen annotated fields in the same order writeToParcel writes them, and any change to one
 * list of calls must be repeated in the other. The nested discount list is parceled through
 * PersonRoleDiscModel.CREATOR, while selDiscList exists only in memory.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class PersonRoleModel() : Parcelable {
    @SerializedName("DeptId")
    var deptId: Int? = null

    @SerializedName("DiscList")
    var discList: List<PersonRoleDiscModel>? = null

    @SerializedName("FavourableMoney")
    var favourableMoney: Double? = null

    @SerializedName("Id")
    var id: String? = null

    @SerializedName("IsManager")
    var isManager: Boolean? = null

    @SerializedName("Is_Allow_APP_Busi")
    var isAllowAppBusi: Boolean? = null

    @SerializedName("Is_Allow_App_Tech")
    var isAllowAppTech: Boolean? = null

    @SerializedName("Is_Allow_PC")
    var isAllowPC: Boolean? = null

    @SerializedName("LastLoginTime")
    var lastLoginTime: String? = null

    @SerializedName("PersonCode")
    var personCode: String? = null

    @SerializedName("PersonId")
    var personId: String? = null

    @SerializedName("PersonName")
    var personName: String? = null

    @SerializedName("PersonPhone")
    var personPhone: String? = null

    @SerializedName("RoleId")
    var roleId: String? = null

    @SerializedName("RoleName")
    var roleName: String? = null

    @SerializedName("SingleDisCount")
    var singleDisCount: Double? = null

    @SerializedName("WholeDisCount")
    var wholeDisCount: Double? = null

    var selDiscList = mutableListOf<PersonRoleDiscModel>()

    /**
     * Every read must line up with writeToParcel: reading one field out of place shifts all later
     * values onto the wrong properties.
     */
    constructor(parcel: Parcel) : this() {
        deptId = parcel.readValue(Int::class.java.classLoader) as? Int
        // writeTypedList records a null list as a marker, so createTypedArrayList gives back null
        // rather than an empty list; each element is rebuilt by PersonRoleDiscModel's own Parcel
        // constructor.
        discList = parcel.createTypedArrayList(PersonRoleDiscModel.CREATOR)
        // Double and Boolean fields use readValue, whose type tag keeps null distinct from zero or
        // false.
        favourableMoney = parcel.readValue(Double::class.java.classLoader) as? Double
        id = parcel.readString()
        isManager = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isAllowAppBusi = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isAllowAppTech = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isAllowPC = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        lastLoginTime = parcel.readString()
        personCode = parcel.readString()
        personId = parcel.readString()
        personName = parcel.readString()
        personPhone = parcel.readString()
        roleId = parcel.readString()
        roleName = parcel.readString()
        singleDisCount = parcel.readValue(Double::class.java.classLoader) as? Double
        wholeDisCount = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(deptId)
        parcel.writeTypedList(discList)
        parcel.writeValue(favourableMoney)
        parcel.writeString(id)
        parcel.writeValue(isManager)
        parcel.writeValue(isAllowAppBusi)
        parcel.writeValue(isAllowAppTech)
        parcel.writeValue(isAllowPC)
        parcel.writeString(lastLoginTime)
        parcel.writeString(personCode)
        parcel.writeString(personId)
        parcel.writeString(personName)
        parcel.writeString(personPhone)
        parcel.writeString(roleId)
        parcel.writeString(roleName)
        parcel.writeValue(singleDisCount)
        parcel.writeValue(wholeDisCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PersonRoleModel> {
        override fun createFromParcel(parcel: Parcel): PersonRoleModel {
            return PersonRoleModel(parcel)
        }

        override fun newArray(size: Int): Array<PersonRoleModel?> {
            return arrayOfNulls(size)
        }
    }
}
