/*
 * Request body for changing the phone number: the verification code goes out as VerifCode and the
 * new number as NewPhone, both immutable and defaulting to null.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqPhoneChangeModel(
    ctx:Context,
    @SerializedName("VerifCode")
    val code: String? = null,
    @SerializedName("NewPhone")
    val phone: String? = null
):ReqBaseModel(ctx)
