/*
 * Gson holder for a QR code string and its MD5 hash, and both are null when absent.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class ResQRCodeModel {
    @SerializedName(value = "md5_hash")
    var md5Hash: String? = null

    @SerializedName(value = "qr_code")
    var qrCode: String? = null
}
