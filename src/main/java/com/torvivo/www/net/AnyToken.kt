package com.torvivo.www.net

import com.google.gson.reflect.TypeToken

/**
 * Gson 泛型反序列化令牌（Any 类型），用于解析 JSON 为 Any 类型数据
 */
class AnyToken : TypeToken<Any>()
