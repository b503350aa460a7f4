/*
 * Query filter for fetching consumptions; every field is nullable and starts null, so a caller
 * sets only the criteria it needs. Single codes sit beside code lists for hand cards and rooms,
 * along with Boolean switches for cancelled, settled and notice records.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqConsumeList2Model(ctx: Context) : ReqBaseModel(ctx) {

    /**
     * 卡号
     */
    @SerializedName("CardNo")
    var cardNo: String? = null

    @SerializedName("CardTypeId")
    var cardTypeId: String? = null

    @SerializedName("DiscId")
    var discId: String? = null

    /**
     * false不排除，true排除
     */
    @SerializedName("ExcludeNotice")
    var excludeNotice: Boolean? = null

    @SerializedName("HandCardCode")
    var handCardCode: String? = null

    /**
     * Mutable so codes can be added one by one; null differs from an empty list, which Gson writes
     * as [].
     */
    @SerializedName("HandCardCodeList")
    var handCardCodeList: MutableList<String>? = null

    /**
     * Nullable Boolean, so each of these switches has three states: true, false or unset.
     */
    @SerializedName("IncludeCancelConsume")
    var includeCancelConsume: Boolean? = null

    @SerializedName("IsCancel")
    var isCancel: Boolean? = null

    @SerializedName("IsSettle")
    var isSettle: Boolean? = null

    @SerializedName("IsSingleHandCard")
    var isSingleHandCard: Boolean? = null

    @SerializedName("IsSingleRoom")
    var isSingleRoom: Boolean? = null

    @SerializedName("RoomCardCode")
    var roomCardCode: String? = null

    /**
     * 房台或手牌工号
     */
    @SerializedName("RoomCode")
    var roomCode: String? = null

    /**
     * Same null-versus-empty rule as handCardCodeList.
     */
    @SerializedName("RoomCodeList")
    var roomCodeList: MutableList<String>? = null

    @SerializedName("SettleId")
    var settleId: String? = null


}
