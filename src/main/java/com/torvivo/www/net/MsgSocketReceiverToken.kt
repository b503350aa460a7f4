package com.torvivo.www.net

import com.google.gson.reflect.TypeToken

/**
 * Gson 反序列化令牌，用于解析 MsgSocketReceiver。
 */
class MsgSocketReceiverToken : TypeToken<MsgSocketReceiver>()
