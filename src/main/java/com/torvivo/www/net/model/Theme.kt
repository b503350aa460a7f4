/*
 * Holds store display and status settings parsed from JSON: background, font colour, clock mode,
 * freeze state and balance.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class Theme {
    @SerializedName("BG")
    var bg: String? = null//背景

    @SerializedName("Font")
    var font: String? = null//字体颜色（例：#333）

    @SerializedName("ClockType")
    var clockType: Int? =null//上钟模式（0=统一上钟，1=按部门）。

    @SerializedName("State")
    var state: Int? = null//状态 0=正常 1=已冻结

    /**
     * The balance arrives as a string, not a number.
     */
    @SerializedName("Money")
    var amount: String? = null//当前余额

}
