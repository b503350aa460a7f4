package com.torvivo.www.ui.model

import com.google.gson.annotations.SerializedName

/**
 * 首页
 * */
class HomePageInfo {

    /** 新增挂单数量 */
    @SerializedName("GoodsNum")
    var goodsNum: Int = 0

    /** 新增附加单数量 */
    @SerializedName("AttachNum")
    var attachNum: Int = 0

    /** 新增预约数量 */
    @SerializedName("AppointmentNum")
    var appointmentNum: Int = 0

    /** 是否存在新通知消息 */
    @SerializedName("IsHasMsg")
    var isHasMsg:Boolean = false

    /** 是否存在待消费单据 */
    @SerializedName("IsHasWaitConsume")
    var isHasWaitConsume:Boolean = false


}
