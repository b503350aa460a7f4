/*
 * Maps a notice response for one room and time through Gson, with a group key holding the consume
 * ids and a list of item lines with counts.
 */
package com.torvivo.www.ui.model

import com.google.gson.annotations.SerializedName

class GoodsNoticeInfo {
    @SerializedName("GroupKey")
    var groupKey: GroupKeyBean? = null

    /**
     * Typed as Any, so Gson fills it with whatever JSON structure arrives here and does not
     * convert it to a model class.
     */
    @SerializedName("NoticeDetailList")
    var noticeDetailList: Any? = null

    @SerializedName("NoticeList")
    var noticeList: List<NoticeListBean>? = null

    class GroupKeyBean {
        @SerializedName("CTime")
        var cTime: String? = null

        @SerializedName("RoomCode")
        var roomCode: String? = null

        @SerializedName("ConsumeIdList")
        var consumeIdList: List<String>? = null
    }

    class NoticeListBean {
        /**
         * Stays 0 when the JSON has no Count key, because Gson keeps this default.
         */
        @SerializedName("Count")
        var count = 0

        @SerializedName("ItemCode")
        var itemCode: String? = null

        @SerializedName("ItemId")
        var itemId: String? = null

        @SerializedName("ItemName")
        var itemName: String? = null
    }
}
