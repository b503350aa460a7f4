/*
 * Shows the appointment's name and phone, prefills the room and lists one check box per booked
 * technician. On submit the box states are copied back onto the registrations. The checked
 * registrations are then sent with the group, the operator's code and the room in one
 * appointmentDone request, and done() handles the result.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.torvivo.www.R
import com.torvivo.www.net.model.ReqAppointmentDoneModel
import com.torvivo.www.net.model.ResAppointmentList1Model
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.onClick

/**
 * 预约入客: checks in the appointment from the "key_obj" extra (group, room, booked technicians)
 * and returns RESULT_OK once the server accepts it.
 */
class PreOrderDoneActivity : BaseActionbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_order_done)
        setTitleActivity("预约入客")
        val item = intent.getParcelableExtra<ResAppointmentList1Model.RetData>("key_obj")
        findViewById<TextView>(R.id.pre_order_done_name).text = listOfNotNull(item?.name, item?.phone).joinToString(" ")
        val room = findViewById<EditText>(R.id.pre_order_done_room)
        // The appointment's own room wins. Otherwise the first registration's room is used, and
        // with neither the field starts empty.
        room.setText(item?.roomCode ?: item?.personRegs?.firstOrNull()?.roomCode)
        // One tick per booked technician; all start ticked.
        val regs = item?.personRegs.orEmpty().filterNotNull()
        val techs = findViewById<LinearLayout>(R.id.pre_order_done_techs)
        val boxes = regs.map { reg ->
            CheckBox(this).apply {
                text = "(%s)%s %s".format(reg.personCode.orEmpty(), reg.personName.orEmpty(), reg.itemName.orEmpty())
                isChecked = reg.check
                techs.addView(this)
            }
        }
        findViewById<TextView>(R.id.pre_order_done_submit).onClick {
            // boxes and regs come from the same list, so index i pairs each box with its
            // registration.
            boxes.forEachIndexed { i, box -> regs[i].check = box.isChecked }
            // Spaces are trimmed and an empty entry becomes null, e.g. " 8 " gives "8" and ""
            // gives null.
            val roomCode = room.text.toString().trim().ifEmpty { null }
            val req = ReqAppointmentDoneModel(me).apply {
                groupId = item?.groupId
                operator = getUser(this@PreOrderDoneActivity).code
                this.roomCode = roomCode
                // 0 by number, 1 by room
                isRoom = if (roomCode == null) 0 else 1
                // True when every registration is checked, and also when there are none.
                isAll = regs.all { it.check }
                // With a room typed, each sent registration is changed in place to that room. With
                // none, each keeps its own roomCode.
                personRegs = regs.filter { it.check }.onEach { it.roomCode = roomCode ?: it.roomCode }.toMutableList()
            }
            netClient.appointmentDone(req).done()
        }
    }
}
