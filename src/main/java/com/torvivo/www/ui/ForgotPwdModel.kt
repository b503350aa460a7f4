/*
 * Response wrapper: `RetData` holds the body, and shared response fields come from `ResBaseModel`.
 */
package com.torvivo.www.ui

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

data class ForgotPwdModel(
    @SerializedName("RetData")
    val retData: ForgotPwdBean?,
): ResBaseModel()
