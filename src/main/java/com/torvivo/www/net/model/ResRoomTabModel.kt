package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

/** The floors, beds and room types a room board filters by. */
class ResRoomTabModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: RetData? = null

    class RetData {
        @SerializedName("FloorList")
        var floorList: List<Tab?>? = null

        @SerializedName("BedList")
        var bedList: List<Tab?>? = null

        @SerializedName("RoomTypeList")
        var roomTypeList: List<Tab?>? = null
    }

    class Tab {
        @SerializedName("Id")
        var id: String? = null

        @SerializedName("Name")
        var name: String? = null
    }
}
