/*
 * Tells DiffUtil how to match and compare RoomModel rows of two kinds: itemType 0 rows are matched
 * by roomCode, other rows by roomTypeName. The IntRef is held by reference, so content checks read
 * its current element each time DiffUtil compares.
 */
package com.torvivo.www.ui.fragment

import androidx.recyclerview.widget.DiffUtil
import com.torvivo.www.ui.model.RoomModel
import kotlin.jvm.internal.Ref

class DiffCallback(
    private val newDeepColorMode: Ref.IntRef
) : DiffUtil.ItemCallback<RoomModel>() {

    override fun areItemsTheSame(oldItem: RoomModel, newItem: RoomModel): Boolean {
        return when {
            // Rows of different kinds never match, so a row whose itemType changes is removed and
            // re-inserted rather than updated.
            oldItem.itemType != newItem.itemType -> false
            oldItem.itemType == 0 -> oldItem.roomCode == newItem.roomCode
            else -> oldItem.roomTypeName == newItem.roomTypeName
        }
    }

    override fun areContentsTheSame(oldItem: RoomModel, newItem: RoomModel): Boolean {
        return if (oldItem.itemType != newItem.itemType) false else {
            if (oldItem.itemType == 0) {
                // For example, an unchanged room in state 1 stays equal only while isDeepColorMode
                // equals the IntRef's element; once that element changes, every such room rebinds.
                when (oldItem.roomState) {
                    // Rooms in these states are always treated as changed
                    2,
                    3,
                    4,
                    6,
                    8 -> false
                    else -> isDeepColorMode == newDeepColorMode.element &&
                            oldItem.roomCode == newItem.roomCode &&
                            oldItem.roomState == newItem.roomState &&
                            oldItem.isSettle == newItem.isSettle &&
                            oldItem.handCardCodeList == newItem.handCardCodeList &&
                            oldItem.roomTechList == newItem.roomTechList
                }
            } else {
                // These rows count as changed when only their roomListSize differs.
                oldItem.roomTypeName == newItem.roomTypeName &&
                        oldItem.roomListSize == newItem.roomListSize
            }
        }
    }
}
