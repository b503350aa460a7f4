package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/** The hand-card areas and types the hand-card board filters by. */
class ResHandCardBasicModel {
    @SerializedName("AreaList")
    var areaList: List<HandCardArea>? = null

    @SerializedName("CardTypeList")
    var cardTypeList: List<HandCardType>? = null

    class HandCardArea {
        @SerializedName("AreaId")
        var areaId: String? = null

        @SerializedName("AreaName")
        var areaName: String? = null
    }

    class HandCardType {
        @SerializedName("StaffUseTypeId")
        var staffUseTypeId: String? = null

        @SerializedName("Name")
        var name: String? = null
    }
}
