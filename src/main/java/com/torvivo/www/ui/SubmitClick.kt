/*
 * Builds a DeviceBox from the edit screen's inputs, the picked tech room and the floor and
 * room-type lists, then sends it through boxEdit under a progress dialog. The floor and room-type
 * adapters hold names only, and the room tab maps those names back to ids. The tech room is read
 * from a shared reference holder at click time, so it reflects the latest pick.
 */
package com.torvivo.www.ui

import android.app.Activity
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.switchmaterial.SwitchMaterial
import com.torvivo.www.R
import com.torvivo.www.net.model.ResRoomTabModel
import com.torvivo.www.net.model.ResRoomTechTypeListModel
import com.torvivo.www.net.model.bean.DeviceBox
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.ui.view.InfoInputView
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.dialog.dialogProgress
import kotlin.jvm.internal.Ref

// Saves the edited box; on success the list reloads through RESULT_OK.
internal class SubmitClick(
    private val context: BoxManagerEditActivity,
    private val id: String,
    private val floor: BaseQuickAdapter<String, EasyHolder<String>>,
    private val roomType: BaseQuickAdapter<String, EasyHolder<String>>,
    private val techRoom: Ref.ObjectRef<ResRoomTechTypeListModel.RetData>,
    private val roomTab: ResRoomTabModel.RetData
) : (View) -> Unit {
    /**
     * Running inside the activity gives the body its findViewById, netClient, sub and me without
     * qualifiers.
     */
    override fun invoke(v: View) {
        context.run {
            // The list names map back to the room tab's ids: joinType 2 for floors, 1 for room types.
            fun joins(names: List<String>, tabs: List<ResRoomTabModel.Tab?>?, type: Int) =
                tabs.orEmpty().filterNotNull().filter { it.name in names }.map {
                    // A listed name with no matching tab entry is dropped, and a tab entry whose
                    // name appears is joined once even if the name is listed twice.
                    DeviceBox.DeviceBoxJoin().apply { boxId = this@SubmitClick.id; joinId = it.id; joinName = it.name; joinType = type }
                }
            val box = DeviceBox().apply {
                // Inside apply a bare id would be the DeviceBox's own field, so the click
                // handler's id is named explicitly.
                id = this@SubmitClick.id
                name = findViewById<InfoInputView>(R.id.box_edit_name).value
                // 1 is the hall; the clock room is sent as 2.
                channel = if (dt) 1 else 2
                mac = findViewById<InfoInputView>(R.id.box_edit_mac).value
                isShowTech = findViewById<SwitchMaterial>(R.id.box_edit_is_show_tech).isChecked
                roomNum = findViewById<InfoInputShowView>(R.id.box_edit_show_type).value
                techNum = findViewById<InfoInputShowView>(R.id.box_edit_tech_num).value
                // With no tech room picked, both techRoomId and techRoomName are sent as null.
                techRoomId = techRoom.element?.id
                techRoomName = techRoom.element?.name
                // Floor joins come first, then room-type joins, in tab order rather than list
                // order.
                deviceBoxJoinList = joins(floor.data, roomTab.floorList, 2) + joins(roomType.data, roomTab.roomTypeList, 1)
            }
            // The screen closes with RESULT_OK only when isSuccess(me) holds; otherwise it stays
            // open with the inputs as they were.
            sub(netClient.boxEdit(box).dialogProgress(me)) {
                if (isSuccess(me)) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }
}
