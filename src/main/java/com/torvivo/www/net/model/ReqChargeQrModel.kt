/*
 * Builds a QR payment request whose body sits under the Model key. The nested Model fills its
 * operator code, operator id, order body and org id from getUser(ctx) when it is constructed, so
 * they match the user returned at that moment. The caller sets the pay type and total fee.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqChargeQrModel(ctx: Context) : ReqBaseModel(ctx) {

    @SerializedName("Model")
    val model: Model = Model(ctx)

    class Model(ctx: Context) {
        @SerializedName("PayType")
        var payType: Int? = null


        // getUser(ctx) is called separately for each of the four user-derived fields.
        @SerializedName("OptCode")
        var optCode: String? = getUser(ctx).code

        @SerializedName("OptId")
        var optId: String? = getUser(ctx).id

        @SerializedName("OptType")
        var optType: Int = 0

        @SerializedName("OrderBody")
        var orderBody: String? = getUser(ctx).orgName

        @SerializedName("TotalFee")
        var totalFee: Double? = null

        // Defaults to a fixed description text rather than null.
        @SerializedName("Detail")
        var detail: String = "支付"
        @SerializedName("OrgId")
        var orgId: String? = getUser(ctx).orgId
    }


}
