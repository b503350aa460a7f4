/*
 * Parsed reply listing rooms as a list of lists of room records. Each record carries identity,
 * floor, Ip and Port, state and flag fields. Every field defaults to null, so readers must check
 * each one before use.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResRoomLinkModel : ResBaseModel() {
    /**
     * There are two levels of nesting: callers index the outer list, then the inner list, to reach
     * a single RetData.
     */
    @SerializedName("RetData")
    var retData: List<List<RetData>>? = null

    class RetData {
        @SerializedName("BedCount")
        var bedCount: Int? = null

        @SerializedName("CleanSTime")
        var cleanSTime: String? = null

        @SerializedName("Code")
        var code: String? = null

        @SerializedName("Equipment")
        var equipment: String? = null

        @SerializedName("FloorId")
        var floorId: String? = null

        @SerializedName("Id")
        var id: String? = null

        @SerializedName("Ip")
        var ip: String? = null

        @SerializedName("IsNeedHandCardToOpenRoom")
        var isNeedHandCardToOpenRoom: Boolean? = null

        @SerializedName("IsNight")
        var isNight: Boolean? = null

        @SerializedName("IsVirtual")
        var isVirtual: Boolean? = null

        @SerializedName("LinkId")
        var linkId: String? = null

        @SerializedName("Name")
        var name: String? = null

        @SerializedName("OptTime")
        var optTime: String? = null

        @SerializedName("OrgId")
        var orgId: String? = null

        @SerializedName("Port")
        var port: String? = null

        @SerializedName("Remark")
        var remark: String? = null

        /**
         * RoomState is the raw number and RoomStateName its text, both taken from the same reply.
         * Nothing here keeps them in step.
         */
        @SerializedName("RoomState")
        var roomState: Int? = null

        @SerializedName("RoomStateName")
        var roomStateName: String? = null

        @SerializedName("RoomTypeId")
        var roomTypeId: String? = null

        @SerializedName("Sort")
        var sort: Int? = null

        @SerializedName("State")
        var state: Int? = null
    }
}
