/*
 * Request body for the payment-type list; its one own field, area, is sent as Area and defaults to
 * null.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqPaymentTypeListModel(ctx: Context, @SerializedName("Area")var area:Int?=null):ReqBaseModel(ctx)
