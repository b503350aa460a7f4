/*
 * Request body for a member QR code link. The caller sets text, and uri starts with a fixed link
 * unless it is replaced.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName

// 获取会员二维码链接
class ReqGeneraQRCode(ctx: Context) {


    @SerializedName("text")
    var text: String? = null
    @SerializedName("uri")
    var uri = "https://portal.example/YOUR_WECHAT_APP_ID/giveMember?a=1"
}
