/*
 * Gson model for an urge-clock notice: the JSON object under NoticeVoice maps to TrashBean, which
 * carries a voice type and a room code.
 */
package com.torvivo.www.ui.model

import com.google.gson.annotations.SerializedName

/**
 * 通知员工上钟的信息
 */
class UrgeClockInfo {
    @SerializedName("NoticeVoice")
    public var noticeVoice: TrashBean? = null

    class TrashBean {
        /**
         * 语音种类
         */
        @SerializedName("VoiceType")
        var voiceType = 0

        @SerializedName("RoomCode")
        var roomCode: String? = null
    }
}
