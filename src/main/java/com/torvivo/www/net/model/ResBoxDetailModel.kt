/*
 * Gson target for the box detail reply: the base response fields plus RetData, whose Device_Box
 * key fills deviceBox.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.net.model.bean.DeviceBox

class ResBoxDetailModel: ResBaseModel() {
    @SerializedName("RetData")
    var retData:RetData? = null


    class RetData{
        @SerializedName("Device_Box")
        var deviceBox: DeviceBox? = null
    }

}
