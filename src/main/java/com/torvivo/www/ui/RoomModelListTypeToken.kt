/*
 * Gson token that carries the generic List<RoomModel> type for deserializing lists.
 */
package com.torvivo.www.ui

import com.google.gson.reflect.TypeToken
import com.torvivo.www.ui.model.RoomModel

class RoomModelListTypeToken : TypeToken<List<RoomModel>>()
