/*
 * Request body that sends the user's feedback text under the Advice key, built from a Context.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqAdviceModel(ctx: Context): ReqBaseModel(ctx) {
    /**反馈意见*/
    @SerializedName("Advice")
    var advice: String?= null


}
