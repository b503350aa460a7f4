/*
 * Holds the generic SktOrderCancelModel type so Gson can deserialize it despite erasure.
 */
package com.torvivo.www.socket

import com.google.gson.reflect.TypeToken
import com.torvivo.www.net.model.SktOrderCancelModel

class SktOrderCancelModelTypeToken : TypeToken<SktOrderCancelModel>()
