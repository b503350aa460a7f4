/*
 * Request body that binds or unbinds a list of hand cards, with an optional list of old codes.
 * isLink chooses between binding and unbinding.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

//绑定解绑手牌
class ReqHandCardLinkModel  (ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("HandCardCodeList")
    var handCardCodeList: List<String?>? = null
    @SerializedName("HandCardCodeOldList")
    var handCardCodeOldList: List<String>? = null
    @SerializedName("IsLink")
    var isLink: Boolean? = null
    // Form `link` of isLink, as the callers write it.
    var link: Boolean?
        @JvmName("linkForm") get() = isLink
        /**
         * Kotlin already gives isLink a JVM setter named setLink, so this setter needs its own
         * JvmName to avoid a clash. It writes through to isLink, and since link has no backing
         * field, only IsLink is serialized.
         */
        @JvmName("linkFormSet") set(value) { isLink = value }
}
