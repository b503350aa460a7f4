package com.torvivo.www.socket

import com.google.gson.annotations.SerializedName

/**
 * 重置计时器
 */
const val CODE_RESET_TIMER = 1

/**
 * 叫卡
 */
const val CODE_ATT_CARD = 2

/**
 * An in-app action passed through the socket client's frames (sendInter, filterInter).
 */
open class AppActionModel(
    @SerializedName("Code")
    val code: Int = 0
)

/** Socket connection state */
class SocketStatusInfo : AppActionModel()

/** Heartbeat state */
class Heart10000Info : AppActionModel()
