/*
 * Response whose RetData array is read by Gson into a nullable TechnicianInfo list.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.ui.model.TechnicianInfo

data class ResTechListModel(
    @SerializedName("RetData")
    val retData: List<TechnicianInfo>?
) : ResBaseModel()
