/*
 * Holds four nullable Double values keyed by clock type from the JSON keys Add, Call, Point and
 * Wheel; a missing key leaves its field null.
 */
package com.torvivo.www.ui.model

import com.google.gson.annotations.SerializedName

data class ClockTypeNumInfo (
        /**
         * 普通：水牌
         */
        @SerializedName("Add")
        var add: Double?,
        /**
         * 普通：呼叫
         */
        @SerializedName("Call")
        var call: Double?,
        /**
         * 普通：点钟
         */
        @SerializedName("Point")
        var point: Double?,
        /**
         * 普通：转盘
         */
        @SerializedName("Wheel")
        var wheel: Double?
)
