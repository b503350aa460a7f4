package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

//按月份查询个人考勤
class ReqGetPerMonAttModel(ctx:Context,
                           @SerializedName("AttMon")
                           val attMon: String? = null) : ReqBaseModel(ctx)
