package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * @Description：普通授权
 */
class ReqSetUserAuth(ctx: Context) : ReqBaseModel(ctx) {
    //员工发卡Uuid
    @SerializedName("Id")
    var id: String? = null

    //PC设置权限
    @SerializedName("Is_Allow_PC")
    var isAllowPC: Boolean? = null

    //技师登陆权限
    @SerializedName("Is_Allow_APP_Tech")
    var isAllowTech: Boolean? = null

    //EA商家登陆权限
    @SerializedName("Is_Allow_APP_Busi")
    var isAllowAppBusi: Boolean? = null

    //单笔打折
    @SerializedName("SingleDisCount")
    var singleDisCount: Double? = null

    //整单打折
    @SerializedName("WholeDisCount")
    var wholeDisCount: Double? = null

    //优惠上限
    @SerializedName("FavourableMoney")
    var favourableMoney: Double? = null

    //优惠类别权限
    @SerializedName("DiscIdList")
    var discIdList: List<String>? = null
}
