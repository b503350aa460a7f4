/*
 * Request that sets the state of one notice by its id; both fields are nullable and start unset.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/*[STaskNoticeEdit]修改通知状态*/
class ReqUpdateNoticeModel(ctx: Context):ReqBaseModel(ctx){
    @SerializedName("NoticeId")
    var noticeId : String? = null
    @SerializedName("NoticeState")  //0-略过 1-查看
    var noticeState : Int? = null
}
