package com.torvivo.www.net

import com.google.gson.reflect.TypeToken
import com.torvivo.www.socket.AppActionModel

/**
 * Gson 泛型反序列化令牌。
 * 用途：将 JSON 还原为 AppActionModel 对象。
 */
class AppActionModelToken : TypeToken<AppActionModel>()
