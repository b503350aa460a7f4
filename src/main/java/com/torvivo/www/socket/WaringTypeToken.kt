/*
 * Holds the generic Waring type so Gson can deserialize it despite erasure.
 */
package com.torvivo.www.socket

import com.google.gson.reflect.TypeToken
import com.torvivo.www.net.model.bean.Waring

class WaringTypeToken : TypeToken<Waring>()
