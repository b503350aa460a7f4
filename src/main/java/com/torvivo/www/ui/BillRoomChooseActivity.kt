/*
 * Lets the user pick rooms, or hand-card codes when isHandPlate() is true, and passes the chosen
 * codes to ConsumeSettleActivity. Rooms come from getOrgRoomList and are shown in a multi-select
 * list. Every selection change is sent through the selectedRoom shared flow. One collector then
 * updates the room rows, a list of selected room labels and, in hand-plate mode, a list of
 * hand-code labels. All adapters, the settle menu and the add-code button are set up inside the
 * request's sub callback.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.themes.ThemeRoomUtil
import com.torvivo.www.ui.base.BaseActionbarRedActivity
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.appShp
import com.torvivo.www.utils.checkMultiple
import com.torvivo.www.utils.getDoubleValue
import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.toArrayList
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.picker.pickerHandCardCode
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class BillRoomChooseActivity : BaseActionbarRedActivity(R.layout.activity_bill_room_choose) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val shpTheme = appShp.getInt("key_deep_mode", 0)
        // Mode 1 selects the deep palette, which ThemeRoomUtil uses for every row's text colours
        // and background.
        val isDeep = shpTheme == 1
        setTitleActivity(if (this.isHandPlate()) "选择结账手牌" else "选择结账房间")
        StatusBarUtil.shared().translucentStatusBar(this, true)

        // Replay 1 plus 5 extra slots gives a 6-slot buffer. With SUSPEND, tryEmit returns false
        // and the event is lost if a slow collector still holds all six slots.
        val selectedRoom = MutableSharedFlow<RoomModel>(1,5,
            BufferOverflow.SUSPEND)

        // The hand-code row and its divider appear only in hand-plate mode.
        findViewById<LinearLayout>(R.id.bill_hand_code_layout)
        .visibility = if (this.isHandPlate()) VISIBLE else GONE
        findViewById<View>(R.id.bill_hand_code_divider)
        .visibility = if (this.isHandPlate()) VISIBLE else GONE

        netClient.getOrgRoomList()
            .onContent(findViewById<RecyclerView>(R.id.bill_room_rv))
            .onProgress(findViewById<ProgressBar>(R.id.bill_list_progress))
            .sub {
                val adapterRoom = adapterCreate<RoomModel>(R.layout.item_bill_room,
                    retData?.filter { listOf(2, 4, 6, 8).contains(it.roomState) }?.filterNotNull())  {
                    onHasItem {
                        setText(R.id.item_bill_room_no,roomCode)
                        // Room code, status and bed count share roomCodeTxtColor, while the room
                        // type uses roomTypeTxtColor.
                        setTextColor(R.id.item_bill_room_no,
                            ThemeRoomUtil.shared().roomCodeTxtColor(isDeep,roomState))

                        setText(R.id.item_bill_room_status,roomStateName)
                        setTextColor(R.id.item_bill_room_status,
                            ThemeRoomUtil.shared().roomCodeTxtColor(isDeep,roomState))

                        setText(R.id.item_bill_room_num, String.format("%d", bedCount))
                        setTextColor(R.id.item_bill_room_num,
                            ThemeRoomUtil.shared().roomCodeTxtColor(isDeep,roomState))

                        setText(R.id.item_bill_room_type,roomTypeName)
                        setTextColor(R.id.item_bill_room_type,
                            ThemeRoomUtil.shared().roomTypeTxtColor(isDeep,roomState))

                        setVisible(R.id.item_bill_linked,isLink == true)
                        // totalConsume is parsed to a double and shown with two decimals. For
                        // example, a value parsing to 12.5 shows as ¥12.50.
                        setText(R.id.item_bill_room_lian, String.format("¥%.2f",totalConsume?.getStr().getDoubleValue()))

                        // The checkmark follows the checked flag, which the selectedRoom collector
                        // sets.
                        setVisible(R.id.item_selected_img,checked)
                        setBackgroundDrawable(R.id.item_bill_bg,
                            ThemeRoomUtil.shared().roomBg(isDeep,roomState))
                    }
                    onItemClick {
                        // The collector acts on item.checked, so any change checkMultiple makes to
                        // it must happen before the emit.
                        checkMultiple()
                        selectedRoom.tryEmit(item)
                    }
                }
                val adapterRoomSelected = adapterCreate<RoomModel>(R.layout.item_label_close) {
                    onHasItem {
                        setText(R.id.item_label_txt,roomCode)
                        // Removing a room label unchecks the room and emits it. The collector then
                        // clears the row tick and, in hand-plate mode, drops that room's hand
                        // codes.
                        removeBy(R.id.item_label_close) {
                            checked = false
                            selectedRoom.tryEmit(this)
                        }
                    }
                }.withRecyclerView(findViewById(R.id.bill_room_code_rv))
                val adapterHandCodeSelected = adapterCreate<String>(R.layout.item_label_close) {
                    onHasItem {
                        setText(R.id.item_label_txt,this)
                        removeBy(R.id.item_label_close) {
                            // Unchecks rooms that are checked but none of whose hand codes are
                            // still in data. If room A has [H1, H2], removing H1 keeps A checked,
                            // and removing both unchecks it. A room with a null code list is never
                            // unchecked here.
                            adapterRoom.data.filter { room -> room.checked && room.handCardCodeList?.none { data.contains(it) } ?: false }
                                .forEach { room -> room.checked = false
                                selectedRoom.tryEmit(room)
                                }
                        }
                    }
                }.withRecyclerView(findViewById(R.id.bill_hand_code_rv))

                onMenu("结账") {
                    // In hand-plate mode, settling needs at least one hand code.
                    if (this@BillRoomChooseActivity.isHandPlate() && adapterHandCodeSelected.data.isEmpty()) {
                        showToast("请先选择或添加手牌")
                        return@onMenu
                    }
                    this@BillRoomChooseActivity.jump(ConsumeSettleActivity::class.java, Bundle().apply {
                        this.putStringArrayList("codeList", if (this@BillRoomChooseActivity.isHandPlate()) {
                            adapterHandCodeSelected.data.toArrayList()
                        } else {
                            // Rooms with a null roomCode are left out of codeList.
                            adapterRoomSelected.data.mapNotNull { room -> room.roomCode }.toArrayList()
                        })
                    })
                }


                selectedRoom.sub {
                    // The room is matched by roomCode, not by identity, so an emitted object that
                    // differs from the list's instance still updates the right row.
                    adapterRoom.data.firstOrNull { data -> data.roomCode == this.roomCode }?.let { room ->
                        room.checked = this.checked
                        adapterRoom.notifyItemChanged(adapterRoom.data.indexOf(room))
                    }
                    if (checked) {
                        adapterRoomSelected.addData(this)
                    } else {
                        adapterRoomSelected.remove(this)
                    }
                    if(this@BillRoomChooseActivity.isHandPlate()){
                        if (checked) {
                            // A null handCardCodeList adds no codes.
                            adapterHandCodeSelected.addData(handCardCodeList ?: listOf())
                        } else {
                            handCardCodeList?.forEach { code ->
                                adapterHandCodeSelected.remove(code)}
                        }
                    }
                }

                findViewById<TextView>(R.id.bill_hand_code_add).onClick {
                    // The picker receives the codes already chosen. Rooms owning any picked code
                    // are checked and added to the room labels directly, without going through
                    // selectedRoom. Their other hand codes are therefore not added.
                    this@BillRoomChooseActivity.pickerHandCardCode(adapterHandCodeSelected.data) {data ->
                        adapterHandCodeSelected.addData(data)
                        adapterRoom.data.filter { room -> room.handCardCodeList?.any { data.contains(it) } ?: false }
                            .forEach { room ->
                                room.checked = true
                                // This contains check keeps a room from getting a second label
                                // when several of its codes are picked.
                                if (!adapterRoomSelected.data.contains(room)) {
                                    adapterRoomSelected.addData(room)
                                }
                                adapterRoom.notifyItemChanged(adapterRoom.data.indexOf(room))
                            }
                    }
                }

                // The room list is attached only after the collector and the click handlers it
                // relies on exist.
                adapterRoom.withRecyclerView(findViewById(R.id.bill_room_rv))
            }

        // This is registered outside the request callback, so it works even before the rooms load.
        busListen(1008){ onBackPressed() }


    }
}
