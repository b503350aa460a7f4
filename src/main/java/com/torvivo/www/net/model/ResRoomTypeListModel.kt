package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

/** The shop's room types. */
class ResRoomTypeListModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: List<ResRoomTabModel.Tab?>? = null
}
