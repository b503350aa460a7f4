/*
 * Gson target for one priced entry; every field is nullable, so a missing JSON key leaves null.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

data class SalasPerson(
    @SerializedName("Code")
    val code: String?,
    @SerializedName("Id")
    val id: String?,
    @SerializedName("ItemCategory")
    val itemCategory: Int?,
    @SerializedName("Name")
    val name: String?,
    @SerializedName("Price")
    val price: Double?
)
