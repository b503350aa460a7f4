/*
 * Holds a raw parameter string, an operation type and an amount in yuan for the Order part of a
 * payment request.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqOrderParamsModel(ctx: Context): ReqBaseModel(ctx){
    @SerializedName("ReqParams")var reqParams: String? = null
    /**
     * The JSON key OperateType differs from the property name optType.
     */
    @SerializedName("OperateType")var optType: Int? = null
    @SerializedName("Amount")var amount: Double? = null                  //	Amount	支付金额保留两位小数,单位元
}
