/*
 * Gives Gson the full List<RoomModel> type for parsing room lists.
 */
package com.torvivo.www.ui

import com.google.gson.reflect.TypeToken
import com.torvivo.www.ui.model.RoomModel

class RoomModelListToken : TypeToken<List<RoomModel>>()
