/*
 * Gson response model for a charge request, whose RetData payload carries an OutTradeNo and a
 * QRCodeUrl as nullable strings.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

/**
 * Exception is typed Any?, so Gson fills it with whatever JSON shape arrives, such as a map, list,
 * string or number.
 */
data class ResChargeQrModel(
    @Expose
    @SerializedName("Exception")
    var exception: Any? = null,
    @Expose
    @SerializedName("RetData")
    var retData: RetData? = null
    
): ResBaseModel(){
    data class RetData(
        @Expose
        @SerializedName("OutTradeNo")
        var outTradeNo: String? = null,
        @Expose
        @SerializedName("QRCodeUrl")
        var qRCodeUrl: String? = null
    )
}
