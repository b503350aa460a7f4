/*
 * Builds a free order for the signed-in user: the user picks a room, an item and optionally an
 * inviter and a clock type, and then submits a dispatch request. The picked room, item and sales
 * code live in local variables that the click lambdas capture. The field localClockType is shared
 * between the clock type list, the price label and the request. The clock type list loads
 * asynchronously after the handlers are wired, and each time a type is picked the shown price is
 * recalculated for the current item.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.ReqDispatchModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.ui.view.InfoInputNumView
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.ui.view.InfoInputView
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.getDuring
import com.torvivo.www.utils.picker.getTo
import com.torvivo.www.utils.picker.pickerInvite
import com.torvivo.www.utils.picker.pickerItemList
import com.torvivo.www.utils.picker.pickerRoom

class OrderCreateActivity : BaseActionbarActivity() {

    /**
     * Starts at 1 and changes only when the user taps a clock type. It drives both the displayed
     * price and the clockType sent in the request, which is sent as text.
     */
    var localClockType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_create)

        setTitleActivity("自由开单")
        // These stay null until the user picks a value. The submit handler refuses to proceed
        // while room or item is null.
        var item: PersonItem? = null
        var room: RoomModel? = null
        var saleCode: String? = null

        findViewById<InfoInputShowView>(R.id.order_create_room).onClick { view ->
            pickerRoom(
                listOf(
                    1, 2, 4, 6, 8
                )
            ) {
                it.apply {
                    view.setValue(roomName.toString())
                    room = this
                }
            }
        }

        findViewById<RelativeLayout>(R.id.order_create_item).onClick {
            // Only a non-null pick changes state: the empty placeholder is hidden, the details
            // layout is shown, and the price is taken for whatever clock type is active at that
            // moment.
            pickerItemList(item, null, false, getUser(this@OrderCreateActivity).code, null) { ret, pi ->
                if (pi != null) {
                    item = pi
                    this@OrderCreateActivity.findViewById<InfoInputShowView>(R.id.order_create_item_null).visibility = View.GONE
                    this@OrderCreateActivity.findViewById<RelativeLayout>(R.id.order_create_item_layout_has).visibility = View.VISIBLE
                    this@OrderCreateActivity.findViewById<TextView>(R.id.order_create_item_name).text = pi.itemName ?: pi.name ?: "--"
                    this@OrderCreateActivity.findViewById<TextView>(R.id.order_create_item_during).text =
                        String.format("%d分钟", getDuring(pi) ?: 0)
                    this@OrderCreateActivity.findViewById<TextView>(R.id.order_create_item_price).text =
                        "￥ " + getMoney(pi.priceByType(localClockType))
                }
            }
        }

        findViewById<InfoInputShowView>(R.id.order_create_invite).onClick {
            // The sales code keeps the second value of the pick, and the field shows the second
            // value in parentheses followed by the third.
            pickerInvite {
                saleCode = second
                it.setValue("（$second）$third")
            }
        }

        // The technician is always the current user; this view gets no click handler here.
        findViewById<InfoInputShowView>(R.id.order_create_artificer).setValue("（${getUser(this).code}）${getUser(this).name}")
        findViewById<InfoInputShowView>(R.id.order_create_artificer).valueView.setCompoundDrawables(null, null, null, null)

        // The hand card input is shown only when isHandPlate returns true.
        findViewById<InfoInputView>(R.id.order_create_hand).visibility =
                if (isHandPlate(this)) View.VISIBLE else View.GONE

        findViewById<Button>(R.id.order_create_submit).onClick {
            if (room == null) {
                showToast("请选择房间")
                return@onClick
            }
            if (item == null) {
                showToast("请选择项目")
                return@onClick
            }
            // These values are read before the confirmation dialog opens, so edits made while it
            // is open are ignored.
            val count = this@OrderCreateActivity.findViewById<InfoInputNumView>(R.id.order_create_count).count.toInt().toString()
            val hand = this@OrderCreateActivity.findViewById<InfoInputView>(R.id.order_create_hand).value
            val auto = this@OrderCreateActivity.findViewById<CheckBox>(R.id.order_create_auto_up).isChecked
            dialog("是否确认下单", title = "提示") {
                val ret = ReqDispatchModel(me).apply {
                    autoUpClock = auto
                    clockType = localClockType.toString()
                    this.count = count
                    handCardCode = hand
                    // When itemCode is null, the item's plain code is sent instead.
                    itemCode = item?.itemCode
                        ?: item?.code
                    // orderCode and techCode are both the current user's code.
                    orderCode = getUser(this@OrderCreateActivity).code
                    roomCode = room?.roomCode
                    techCode = getUser(this@OrderCreateActivity).code
                    techId = getUser(this@OrderCreateActivity).id
                    salesCode = saleCode
                }
                // A progress dialog covers the request, and the screen closes only when isSuccess
                // passes.
                sub(netClient.dispatching(ret).dialogProgress(me)) {
                    if (isSuccess(this@OrderCreateActivity)) finish()
                }
            }
        }

        sub(netClient.getClockTypeList(ReqBaseModel(me))) {
            Log.e("getClockTypeList", RetData.toString())
            localClockType = RetData.find { it.Value == 1 }?.Value ?: 1
            // Only clock types enabled for free ordering by the organisation are offered
            val adapter = adapterCreate(R.layout.item_clock_type, getTo(RetData.filter {
                (sysOrgSet?.freedomClockTypes?.contains(it.Value) ?: true)
            }.map {
                it.Name
            }).reversed()) {
                onHasItem {
                    setText(R.id.item_clock_name, name)
                    setSelected(R.id.item_clock_name, checked)
                }
                onItemClick {
                    // Keeps a single selection. The type is found by name in the unfiltered
                    // RetData, so if names repeat, the first match wins.
                    checkSingle(this)
                    localClockType =
                        this@sub.RetData.first { r -> r.Name == this.item.name }.Value
                    this@OrderCreateActivity.findViewById<TextView>(R.id.order_create_item_price).text =
                        "￥ " + getMoney(item?.priceByType(localClockType))
                }
            }
            // Binds the clock type adapter to the type RecyclerView once the list has loaded.
            adapter.withRecyclerView(findViewById<RecyclerView>(R.id.picker_item_type_rv))
        }

    }
}
