/*
 * Describes a technician entry parsed from JSON by Gson and sent between components as a
 * Parcelable. The parcel round trip covers six fields, with the parcel constructor and
 * writeToParcel kept in the same order. sexImg maps the sex code to an icon in the same way as the
 * other record models.
 */
package com.torvivo.www.ui.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.torvivo.www.R

class FreeTech() : Parcelable {
    /**
     * Reads the six parcelled fields in writeToParcel order, so postCode is not restored and stays
     * null on a parcelled copy.
     */
    constructor(parcel: Parcel) : this() {
        className = parcel.readString()
        postId = parcel.readString()
        postName = parcel.readString()
        sex = parcel.readValue(Int::class.java.classLoader) as? Int
        techCode = parcel.readString()
        techName = parcel.readString()
    }

    /**
     * ClassName
     */
    @SerializedName("ClassName")
    var className: String? = null

    /**
     * PostCode
     */
    @SerializedName("PostCode")
    var postCode: Any? = null

    /**
     * PostId
     */
    @SerializedName("PostId")
    var postId: String? = null

    /**
     * PostName
     */
    @SerializedName("PostName")
    var postName: String? = null

    /**
     * Sex
     */
    @SerializedName("Sex")
    var sex: Int? = null

    /**
     * TechCode
     */
    @SerializedName("TechCode")
    var techCode: String? = null

    /**
     * TechName
     */
    @SerializedName("TechName")
    var techName: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(className)
        parcel.writeString(postId)
        parcel.writeString(postName)
        // writeValue lets a null sex travel and come back as null, where writeInt could not accept
        // a null.
        parcel.writeValue(sex)
        parcel.writeString(techCode)
        parcel.writeString(techName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FreeTech> {
        override fun createFromParcel(parcel: Parcel): FreeTech {
            return FreeTech(parcel)
        }

        override fun newArray(size: Int): Array<FreeTech?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Maps 0 to female, 1 to male and 3 to the child icon, and any other code, null included, to
     * male, so sex = 5 shows the male icon.
     */
    val sexImg: Int
        get() = when (sex) {
            0 -> R.mipmap.icon_sex_female
            1 -> R.mipmap.icon_sex_male
            3 -> R.mipmap.icon_sex_child_1
            else -> R.mipmap.icon_sex_male
        }

}
