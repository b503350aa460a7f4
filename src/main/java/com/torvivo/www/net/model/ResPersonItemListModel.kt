/*
 * Holds a Gson-parsed response whose RetData array becomes a list of PersonItem.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

data class ResPersonItemListModel(
    @SerializedName("RetData") var retData: MutableList<PersonItem>?
) : ResBaseModel()
