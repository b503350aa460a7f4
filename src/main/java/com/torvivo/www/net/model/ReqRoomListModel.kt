package com.torvivo.www.net.model

import android.content.Context
import com.torvivo.www.net.ext.ReqBaseModel

/** 房间列表 */
class ReqRoomListModel(ctx: Context) : ReqBaseModel(ctx)
