/*
 * Holds the revenue-share split settings and their staff list, extends ReqBaseModel with an
 * optional Context, and can deep-copy itself through GSON.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.utils.GSON

class SplitAccInfoModel (ctx: Context? = null): ReqBaseModel(ctx) {

    @SerializedName("FyHandShareDayLimit")
    var fyHandShareDayLimit: Double? = null//分益手工分成单日限定上限（0表示不做限制）

    @SerializedName("FyShareTax")
    var fyShareTax: Double? = null//分益手工分成人手续费（%）

    @SerializedName("FyShareMax")
    var fyShareMax: Double? = null//参与分益服务人员分成比例总和（0表示不做限制）

    @SerializedName("Persons")
    var persons: List<SplitAccPersonModel>? = null//分益服务人员

    fun copy(): SplitAccInfoModel {
        // Round-trips through JSON so the result gets its own persons list instead of sharing the
        // original's.
        return GSON.fromJson(GSON.toJson(this), SplitAccInfoModel::class.java)
    }
}
