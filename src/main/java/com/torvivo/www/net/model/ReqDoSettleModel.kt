/*
 * Settlement request body. It holds the consume and settle detail lists, the discount id and
 * total, the donation, the hand card and room lists, the AA and checkout flags, the channel and
 * the payment values, each sent by Gson under the key shown.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqDoSettleModel(ctx:Context) : ReqBaseModel(ctx) {
    @SerializedName("ConsumeDetailList")
    var consumeDetailList: List<SettleDetail.ConsumeDetailVm>? = null;

    @SerializedName("DiscId")
    var discId: String? = null;
    /**
     * discTotalMoney and isCheckOutRoom are non-null, with defaults of 0.0 and false, while the
     * other fields stay null until set.
     */
    @SerializedName("DiscTotalMoney")
    var discTotalMoney: Double = 0.0

    @SerializedName("Donate")
    var donate: Double? = null

    @SerializedName("HandCardCodeList")
    var handCardCodeList: List<String>? = null;
    @SerializedName("IsCheckOutRoom")
    var isCheckOutRoom: Boolean = false; //是否结算解锁房间

    @SerializedName("IsAA")
    var isAA: Boolean? = null; //是否AA


    @SerializedName("RoomCodeList")
    var roomCodeList: List<String>? = null

    @SerializedName("SettleDetailList")
    var settleDetailList: List<SettleDetail>? = null;


    @SerializedName("SettleChannel")
    var settleChannel: Int? = null;


    /**
     * PayMoney and Pay are strings, unlike the Double discount and donation fields.
     */
    @SerializedName("PayMoney")
    var payMoney: String? = null;

    @SerializedName("Pay")
    var pay: String? = null;

}
