/*
 * Parses RetData straight into the UI-layer RoomModel, so RoomModel's fields decide which JSON
 * keys are read.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.ui.model.RoomModel

class ResOrgRoomListModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: List<RoomModel>? = null
}
