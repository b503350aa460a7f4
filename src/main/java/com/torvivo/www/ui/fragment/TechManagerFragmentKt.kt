/*
 * Builds the technician-operation menu for TechManagerFragment and carries out each action it
 * offers. Each action passes a permission check through authCheck before it runs: the menu as a
 * whole needs "APP_JS_CZ", and each action has its own code with a suffix. The TZ, JZ and HXM
 * actions close the menu before their check. The QP action keeps the menu open and closes it only
 * from the updateState callback, using the menu's DialogLifeCycle. The JZ and HXM actions build a
 * ResConsumeListModel consume record from the TechnicianInfo and pass it to a picker dialog.
 */
package com.torvivo.www.ui.fragment

import android.text.TextUtils
import android.widget.TextView
import com.torvivo.www.R
import com.torvivo.www.net.model.ResAppointmentList1Model
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.PreOrderDoneActivity
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogInput
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.DialogLifeCycle
import com.torvivo.www.utils.picker.DialogModel
import com.torvivo.www.utils.picker.dialogCustom
import com.torvivo.www.utils.picker.itemChange
import com.torvivo.www.utils.picker.itemClockAdd

fun TechManagerFragment.optMenuClick(data: TechnicianInfo) {
    authCheck("APP_JS_CZ") {
        // The menu is skipped only when personState is 2 or 7 and there is also no
        // consumeRoomCode. For example, state 7 with a room code still opens it.
        if (!(data.personState in listOf(2, 7) && TextUtils.isEmpty(data.consumeRoomCode))) {
            dialogCustom(R.layout.dialog_tech_manager) { OptMenuClickDialogAction(data, this@optMenuClick)(it) }
        }
    }
}

private fun TechManagerFragment.optMenuDialogBody(
    data: TechnicianInfo
): DialogModel.() -> Unit {
    return body@{
        // The lifecycle is captured here so the QP click, which runs outside this receiver, can
        // still close the menu after the state update.
        val dc: DialogLifeCycle = lifeCycle
        val isRest = data.personState == 2
        content<TextView>(R.id.btnQp) {
            setOnClickListener {
                optMenuQpAuth(this@optMenuDialogBody, data, dc)
            }
        }
        content<TextView>(R.id.btnHxm) {
            // Whether this button is set up depends on isRest, so personState 2 is the only state
            // that turns it off. The JZ button below follows the same rule.
            init<TextView>(R.id.btnHxm, !isRest)
            setOnClickListener {
                optMenuHxmAuth(this@body, this@optMenuDialogBody, data)
            }
        }
        content<TextView>(R.id.btnJz) {
            init<TextView>(R.id.btnJz, !isRest)
            setOnClickListener {
                optMenuJzAuth(this@body, this@optMenuDialogBody, data)
            }
        }
        content<TextView>(R.id.btnTz) {
            // The TZ button depends on the current consumption instead, so only consumeState 1 or
            // 2 turns it on.
            init<TextView>(R.id.btnTz, data.consumeState in listOf(1, 2))
            setOnClickListener {
                optMenuTzAuth(this@body, this@optMenuDialogBody, data)
            }
        }
        content<TextView>(R.id.btnYy) {
            setOnClickListener {
                // The menu is dismissed before the appointment request starts, so the progress
                // dialog is not stacked on top of it.
                dismiss()
                jumpAppointmentList(data.id, optMenuPreOrderJump())
            }
        }
        content<TextView>(R.id.btnCZCancel) {
            setOnClickListener {
                dismiss()
            }
        }
    }

}

/**
 * Runs an input dialog titled with the consumed item's name, then sends consumeCancel with the
 * consumeId, an empty second argument and the user's input.
 */
fun TechManagerFragment.optMenuTzAuth(
    model: DialogModel,
    fragment: TechManagerFragment,
    data: TechnicianInfo
) {
    model.dismiss()
    authCheck("APP_JS_CZ_TZ") {
        dialogInput(title = String.format("退钟%s", data.consumeItemName)) { _, input ->
            fragment.sub(netClient.consumeCancel(data.consumeId, "", input).dialogProgress(me)) {
                if (isSuccess(fragment)) {
                    showToast("退单成功")
                }
            }
        }
    }
}

/**
 * 预约跳转
 */
fun TechManagerFragment.optMenuPreOrderJump(): ResAppointmentList1Model.RetData.() -> Unit {
    return {
        jumpWithData(PreOrderDoneActivity::class.java, this)
    }

}

/**
 * Copies the technician's current consumption into a new Consume record and opens the itemClockAdd
 * picker with it.
 */
fun TechManagerFragment.optMenuJzAuth(
    model: DialogModel,
    fragment: TechManagerFragment,
    data: TechnicianInfo
) {
    model.dismiss()
    authCheck("APP_JS_CZ_JZ") {
        fragment.me.itemClockAdd(
            ResConsumeListModel.RetData.Consume().apply {
                consumeId = data.consumeId
                techCode = data.code
                techName = data.name
                roomCode = data.consumeRoomCode
                duration = data.consumeItemDuration
                handCardCode = data.consumeHandCardCode
                itemCode = data.consumeItemCode
                itemName = data.consumeItemName
                // The price is not taken from data and is fixed at -1.0 for this record.
                // optMenuHxmAuth does the same.
                price = -1.0
            }
        )

    }
}

/**
 * Builds a Consume record with the same fields as optMenuJzAuth, but opens the itemChange picker
 * with it.
 */
fun TechManagerFragment.optMenuHxmAuth(
    model: DialogModel,
    fragment: TechManagerFragment,
    data: TechnicianInfo
) {
    model.dismiss()

    authCheck("APP_JS_CZ_HXM") {
        fragment.me.itemChange(
            ResConsumeListModel.RetData.Consume().apply {
                consumeId = data.consumeId
                techCode = data.code
                techName = data.name
                roomCode = data.consumeRoomCode
                duration = data.consumeItemDuration
                handCardCode = data.consumeHandCardCode
                itemCode = data.consumeItemCode
                itemName = data.consumeItemName
                price = -1.0
            }
        )

    }
}

/**
 * Unlike the other actions, this one does not dismiss the menu up front.
 */
fun TechManagerFragment.optMenuQpAuth(
    fragment: TechManagerFragment,
    data: TechnicianInfo,
    dc: DialogLifeCycle
) {
    authCheck("APP_JS_CZ_QP") {
        dialog(String.format("是否圈牌技师【%s】", data.name)) {
            // updateState gets state 3. The menu is dismissed only in the completion block, so it
            // stays open if the user declines the confirmation.
            fragment.updateState(data, 3, null, false) {
                dc.dismiss()
            }
        }
    }

}

// Loads the technician's appointments and hands the first to block
fun TechManagerFragment.jumpAppointmentList(personId: String?, block: ResAppointmentList1Model.RetData.() -> Unit) =
    sub(MapNotNullFlow(netClient.appointmentList(tid = personId).dialogProgress(me)), block)
