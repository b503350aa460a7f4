/*
 * An edit screen for one device box, keyed by the "id" extra, that fills its form from three
 * network loads and wires pickers, unbind and submit. The detail load copies the box's name,
 * channel, MAC, counts and join lists into the views. Two room tab loads attach the floor and room
 * type pickers, and the second also attaches submit. A single Ref holder for the tech room type is
 * shared by the tech room picker, the detail load and the submit action. The dt flag decides which
 * of the two channel sections is visible, and both the scene picker and the detail load set it.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.widget.Button
import android.widget.RelativeLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.switchmaterial.SwitchMaterial
import com.torvivo.www.R
import com.torvivo.www.net.model.ResRoomTechTypeListModel
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.ui.view.InfoInputView
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.picker.pickerList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.mapNotNull

/**
 * All wiring happens in onCreate, and dt is the only state the screen keeps outside it.
 */
class BoxManagerEditActivity : BaseActionbarActivity(R.layout.activity_box_manager_edit) {

    // true when the box channel is the hall (大厅), false for the clock room (钟房)
    var dt = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("编辑盒子")
        // The organisation name is shown but not editable, and the detail load fills it later.
        findViewById<InfoInputView>(R.id.box_edit_org_name).valueEnable = false
        val id = intent.getStringExtra("id")
        // Without an id there is nothing to load, unbind or submit, so the screen closes, and the
        // return stops any handlers from being wired.
        if (id == null) {
            finish()
            return
        }
        val unbindButton = findViewById<Button>(R.id.box_edit_unbind)
        unbindButton.onClick {
            // The confirm action gets the same id, so unbinding applies to the box shown here.
            dialog(
                title = "是否解绑盒子",
                onSubmit = BoxDeleteDialogAction(this@BoxManagerEditActivity, id)
            )
        }

        val channelInfo = findViewById<InfoInputShowView>(R.id.box_edit_channel)
        channelInfo.onClick {
            // Passing the current text as defaultValue opens the picker on the scene already
            // shown.
            pickerList(
                title = "选择场景",
                list = listOf("大厅", "钟房"),
                defaultValue = channelInfo.value,
                onSelect = {
                    // The picked scene shows its own section, as the detail load does.
                    channelInfo.value = it
                    dt = it == "大厅"
                    findViewById<LinearLayoutCompat>(R.id.box_edit_channel_1).isVisible = dt
                    findViewById<LinearLayoutCompat>(R.id.box_edit_channel_2).isVisible = !dt
                }
            )
        }
        // 显示样式
        val showTypeInfo = findViewById<InfoInputShowView>(R.id.box_edit_show_type)
        showTypeInfo.onClick {
            // The chosen label is stored as plain text in the view.
            pickerList(
                title = "显示样式",
                list = listOf("<10", "10~30", "30~60", "60~100", ">100"),
                defaultValue = showTypeInfo.value,
                onSelect = { showTypeInfo.value = it }
            )
        }
        // 显示人数
        val showCountInfo = findViewById<InfoInputShowView>(R.id.box_edit_tech_num)
        showCountInfo.onClick {
            pickerList(
                title = "显示人数",
                list = listOf("1~30", "30~60", "60~100", ">100"),
                defaultValue = showCountInfo.value,
                onSelect = { showCountInfo.value = it }
            )
        }
        // Attaches a simple list adapter of names to the given RecyclerView
        val withRv: (RecyclerView) -> BaseQuickAdapter<String, EasyHolder<String>> = { rv ->
            object : BaseQuickAdapter<String, EasyHolder<String>>(R.layout.item_box_edit_join) {
                // Each item is a join name as a plain string, bound to the single name text view.
                override fun convert(holder: EasyHolder<String>, item: String) {
                    holder.setText(R.id.item_box_edit_join_name, item)
                }
            }.also { rv.adapter = it }
        }
        // floorRv and roomTypeRv hold adapters rather than views, and these adapters are handed on
        // to the pickers and to submit.
        val floorRv = withRv(findViewById(R.id.box_edit_floor_rv))
        val roomTypeRv = withRv(findViewById(R.id.box_edit_room_type_rv))
        // The element starts null, and whichever writer sets it first decides the value unless a
        // later write replaces it.
        val roomType = Ref.ObjectRef<ResRoomTechTypeListModel.RetData>()
        // mapNotNull drops a response whose retData is null, and in that case the tech room field
        // never gets this click handler.
        getNetClient().getRoomTechTypeList().mapNotNull { it.retData }
            .sub {
                val techRoomInfo = findViewById<InfoInputShowView>(R.id.box_edit_tech_room)
                techRoomInfo.onClick(back = TechRoomPicker(this@BoxManagerEditActivity, this, roomType))
            }
        getNetClient().getRoomTab().mapNotNull { it.retData }.sub {
            findViewById<RelativeLayout>(R.id.box_edit_floor)
                .onClick(back = FloorPicker(this@BoxManagerEditActivity, this, floorRv))
            findViewById<RelativeLayout>(R.id.box_edit_room_type)
                .onClick(back = RoomTypePicker(this@BoxManagerEditActivity, this, roomTypeRv))
        }
        // A response with no retData or no deviceBox is dropped, so the form keeps its defaults.
        getNetClient().boxDetail(id).mapNotNull { it.retData?.deviceBox }.sub {
            // A channel of 1 gives dt = true (hall), while 2, any other value or null gives false
            // (clock room).
            dt = channel?.equals(1) == true
            findViewById<InfoInputView>(R.id.box_edit_name).value = name
            findViewById<InfoInputShowView>(R.id.box_edit_channel).apply {
                value = if (dt) "大厅" else "钟房"
            }
            findViewById<InfoInputView>(R.id.box_edit_org_name).value = orgName
            findViewById<InfoInputView>(R.id.box_edit_mac).value = mac
            // A null isShowTech leaves the switch unchecked.
            findViewById<SwitchMaterial>(R.id.box_edit_is_show_tech).isChecked =
                isShowTech == true
            findViewById<LinearLayoutCompat>(R.id.box_edit_channel_1).isVisible =
                dt
            findViewById<LinearLayoutCompat>(R.id.box_edit_channel_2).isVisible =
                !dt
            findViewById<InfoInputShowView>(R.id.box_edit_tech_num).value = techNum
            findViewById<InfoInputShowView>(R.id.box_edit_tech_room).value = techRoomName
            // Entries with joinType 2 go to the floor list and those with 1 go to the room type
            // list. Null entries and null names are skipped, and a null join list passes null to
            // the adapter.
            floorRv.setNewInstance(deviceBoxJoinList?.filter { i -> i?.joinType == 2 }
                ?.mapNotNull { i -> i?.joinName }?.toMutableList())

            roomTypeRv.setNewInstance(deviceBoxJoinList?.filter { i -> i?.joinType == 1 }
                ?.mapNotNull { i -> i?.joinName }?.toMutableList())

            // A tech room already picked before the detail arrived is kept. Otherwise the holder
            // gets a placeholder built from the box's own techRoomId and techRoomName, so submit
            // has a value even if the user never opens the picker.
            if (roomType.element == null) {
                roomType.element = ResRoomTechTypeListModel.RetData().apply {
                    this.id = this@sub.techRoomId
                    this.name = this@sub.techRoomName
                }
            }

            // roomNum fills the show type only for the hall, and for a clock room the field keeps
            // its current text.
            if (dt) {
                findViewById<InfoInputShowView>(R.id.box_edit_show_type).value = roomNum
            }
        }
        // This second room tab load sets the floor and room type pickers again. Submit is
        // wired only here, once the room tab data is present.
        getNetClient().getRoomTab().mapNotNull { it.retData }.sub {
            findViewById<RelativeLayout>(R.id.box_edit_floor)
                .onClick(back = FloorPicker(this@BoxManagerEditActivity, this, floorRv))
            findViewById<RelativeLayout>(R.id.box_edit_room_type)
                .onClick(back = RoomTypePicker(this@BoxManagerEditActivity, this, roomTypeRv))
            // SubmitClick gets the box id, both join adapters, the shared tech room holder and
            // this room tab data.
            findViewById<Button>(R.id.box_edit_submit).onClick(
                back = SubmitClick(
                    context = this@BoxManagerEditActivity,
                    id = id,
                    floor = floorRv,
                    roomType = roomTypeRv,
                    techRoom = roomType,
                    roomTab = this
                )
            )
        }
    }
}
