/*
 * Gson response model that maps the RetData array into RetData entries. Each entry holds string
 * fields plus an integer State, and any field stays null when its key is absent from the JSON.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResRoomTechTypeListModel : ResBaseModel() {

    @SerializedName("RetData")
    var retData: List<RetData>? = null

    class RetData {

        @SerializedName("Id")
        var id: String? = null

        @SerializedName("Name")
        var name: String? = null

        @SerializedName("OptId")
        var optId: String? = null

        @SerializedName("OptTime")
        var optTime: String? = null

        @SerializedName("OrgId")
        var orgId: String? = null

        @SerializedName("State")
        var state: Int? = null
    }
}
