/*
 * Wraps a room with a checked flag for selectable room lists.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.utils.ItemCheckable

class CheckRoomModel(val room: RoomModel, override var checked: Boolean = false) : ItemCheckable
