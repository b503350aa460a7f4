package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * 绑定设备盒子
 *
 */
class ReqBoxDeviceMacModel(ctx: Context) : ReqBaseModel(ctx) {
    /*	Mac	是	Mac地址（不需要带:符号）	string
*/
    @SerializedName("Mac")
    var mac: String? = null

    //是 是否宿例（false:否 true：宿例）
    @SerializedName("IsNettyDeviceBox")
    var isNettyDeviceBox: Boolean? = null

}
