/*
 * Gson target for the box list reply; RetData and its list both start non-null, so an absent key
 * leaves them empty.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.net.model.bean.DeviceBox

class ResBoxListModel: ResBaseModel() {
    @SerializedName("RetData")
    var retData: RetData = RetData()


    class RetData {
        @SerializedName("Device_Box_List")
        var deviceBoxList: List<DeviceBox> = emptyList()

    }

}
