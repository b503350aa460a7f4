package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

//    off String OptType 操作类型,1-下钟/2-游标/3-撤钟/4-上钟/5-切钟/6-撤房/7-换房/8-生成开房人/9-转为非开房人,
//   off a 游标 - > 撤钟, 撤钟类型只能是下钟或者游标
//  off b 撤钟 - > 撤房
//   off c 撤房 - > 下钟
/*[SRoomOperation]下钟*/
/*[SRoomOperation]游标*/
/*[SRoomOperation]撤钟*/
/*[SRoomOperation]上钟*/
/*[SRoomOperation]切钟*/
/*[SRoomOperation]撤房*/
/*[SimpleRoomOpsAnotherRoom]换房*/
/*[SRoomOperation]换人*/

class ReqUpdatePersonStateModel(ctx: Context):ReqBaseModel(ctx){
    /**
     * One model serves every room operation listed above. OptType selects the operation, and the
     * chains above limit which step may follow which.
     */
    @SerializedName("OptType")
    var optType : Int? = null
    @SerializedName("Remark")
    var remark : String? = null
    @SerializedName("IsCancelHolidayMaxRule")
    /* 不是假日不传 是否取消最大假日阀值*/
    var isCancelHolidayMaxRule : Boolean = true
}
