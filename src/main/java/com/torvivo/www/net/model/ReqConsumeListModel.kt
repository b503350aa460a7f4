/*
 * Request body for querying consumption records, sent as JSON under the SerializedName keys, with
 * every filter null until a caller sets it. The Context goes to ReqBaseModel, and the init block
 * uses it to pick the ExcludeNotice default. The cancel, settle and singleRoom properties only
 * forward to their is-prefixed fields and have no backing field, so they never appear in the JSON
 * themselves.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqConsumeListModel(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("RoomCode")
    var roomCode: String? = null

    @SerializedName("RoomCodeList")
    var roomCodeList: List<String>? = null

    @SerializedName("IsSettle")
    var isSettle: Boolean? = null

    @SerializedName("UserId")
    var userId: String? = null

    @SerializedName("IsCancel")
    var isCancel: Boolean? = null// true:作废消费,false:未作废消费

    // The callers' name for isCancel
    var cancel: Boolean?
        get() = isCancel
        /**
         * Kotlin already names the JVM setter of isCancel setCancel, so this setter is renamed to
         * avoid a clashing signature; the settle and singleRoom setters below are renamed for the
         * same reason.
         */
        @JvmName("setCancelForm") set(value) { isCancel = value }

    // The callers' name for isSettle
    var settle: Boolean?
        get() = isSettle
        @JvmName("setSettleForm") set(value) { isSettle = value }

    @SerializedName("DiscId")
    var discId: String? = null

    @SerializedName("IsSingleRoom")
    var isSingleRoom: Boolean? = null

    // The callers' name for isSingleRoom
    var singleRoom: Boolean?
        get() = isSingleRoom
        @JvmName("setSingleRoomForm") set(value) { isSingleRoom = value }

    @SerializedName("ExcludeNotice")
    var excludeNotice: Boolean? = null

    @SerializedName("CardId")
    var cardId: String? = null

    @SerializedName("CardNo")
    var cardNo: String? = null// 会员卡号,不为空时查询当前会员卡号的尚未结算的消费列表

    @SerializedName("CardTypeId")
    var cardTypeId: String? = null

    @SerializedName("IsSingleHandCard")
    var isSingleHandCard: Boolean? = null// 只查询当前手牌的消费

    @SerializedName("HandCardCode")
    var handCardCode: String? = null// 手牌号编码,有值时只查当前制定的手牌列表

    @SerializedName("HandCardCodeList")
    var handCardCodeList: List<String>? = null

    @SerializedName("IncludeCancelConsume")
    var includeCancelConsume: Boolean? = null// 是否包含已经作废的消费记录

    init {
        excludeNotice = true
        // ExcludeNotice starts true and becomes false when isHandPlate(ctx) holds; the !! cannot
        // throw because the value was set on the line above.
        if (isHandPlate(ctx)) excludeNotice = !excludeNotice!!
    }
}
