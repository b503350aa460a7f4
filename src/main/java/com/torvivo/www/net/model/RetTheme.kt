package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/**
 * 所有模板实体
 */

class RetTheme {
    /**
     * 是否启用模板
     */
    @SerializedName("UseTheme")
    var useTheme: Boolean = false
    /**
     * 客房模板
     */
    @SerializedName("RoomThemeList")
    var roomThemeList: List<Theme>? = null
    /**
     * 技师模板
     */
    @SerializedName("TechThemeList")
    var techThemeList: List<Theme>? = null
}
