/*
 * Lets the user change an existing appointment, identified by the "id" intent extra, by reusing
 * the add-appointment form. The form is filled from the first entry of the appointment detail
 * response. The shared fields timePair and techs are set while loading and read back on submit.
 * Submitting checks the input, rebuilds the request from the form and sends it only after the user
 * confirms.
 */
package com.torvivo.www.ui

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.ImageView
import androidx.core.view.isVisible
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonReg
import com.torvivo.www.net.model.ReqAppointmentEditModel
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.ui.view.InfoInputNumView
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.ui.view.InfoInputView
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getDoubleValue
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.nowC
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import kotlinx.coroutines.flow.mapNotNull
import java.util.Calendar
import kotlin.math.abs

/**
 * Inherits the layout and the timePair, techs and NO_ROOM_TIPS state from PreOrderAddActivity;
 * only loading and submitting differ here.
 */
class PreOrderEditActivity : PreOrderAddActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra("id")
        setTitleActivity("修改预约")
        // Views of the inherited pre-order form
        val pre_order_num_local = findViewById<InfoInputNumView>(R.id.pre_order_num)
        val pre_order_name_local = findViewById<InfoInputView>(R.id.pre_order_name)
        val pre_order_phone_local = findViewById<InfoInputView>(R.id.pre_order_phone)
        val pre_order_room_no_local = findViewById<InfoInputShowView>(R.id.pre_order_room_no)
        val pre_order_time_local = findViewById<InfoInputShowView>(R.id.pre_order_time)
        val pre_order_jdr_local = findViewById<InfoInputShowView>(R.id.pre_order_jdr)
        val img_delete = findViewById<ImageView>(R.id.img_delete)
        val pre_order_submit = findViewById<Button>(R.id.pre_order_submit)
        // Keeps the first appointment in the response; a response with no retData or an empty list
        // emits nothing, so the form stays unfilled.
        val allows = netClient.appointmentDetail(
                id
        ).mapNotNull { o ->
            o.retData?.appointmentDetailList?.firstOrNull()
        }
        allows.sub {
            pre_order_num_local.count = this.count.getDoubleValue().getOe()
            pre_order_name_local.value = this.name
            pre_order_phone_local.value = this.phone
            // Uses the first person registration's room, falling back to the appointment's own
            // roomCode when that is missing.
            pre_order_room_no_local.value = this.personRegs?.firstOrNull()?.roomCode ?: this.roomCode

            // The delete icon appears only when a room value is present.
            img_delete.isVisible = !pre_order_room_no_local.value.isEmpty
            pre_order_time_local.value = this.arrivalTime?.let { parseDate("yyyy-MM-dd HH:mm:ss", it) }?.let { date ->
                val diffMinutes = (date.time - nowC.time.time) / (1000 * 60)
                val showTime = (if (diffMinutes > 0) "%d分钟后" else "超时%d分钟").format(abs(diffMinutes))
                // The signed minute offset is kept so that submit can turn the relative time back
                // into an absolute one.
                timePair = Pair(showTime, diffMinutes.toInt())
                showTime
            }
            // The full registrations are kept for resubmission, but showTech only receives their
            // person codes.
            techs = this.personRegs
            showTech(techs?.map { reg ->
                TechnicianInfo().apply { code = reg?.personCode }
            })
            pre_order_jdr_local.value = this.operator
        }
        img_delete.onClick {
            pre_order_room_no_local.value = ""
            img_delete.isVisible = false
        }
        pre_order_submit.onClick {
            if (pre_order_time_local.value.isNullOrBlank()) {
                showToast("到店时间不能为空")
            } else if (techs.isNullOrEmpty() && TextUtils.isEmpty(pre_order_room_no_local.value)) {
                showToast("技师和房间号不能为同时为空")
            } else {
                val st = ReqAppointmentEditModel(me).apply {
                    this.id = id
                    // Arrival is recomputed as the submit moment plus the stored offset, so an
                    // offset of 30 submitted at 10:00 becomes 10:30:00.
                    this.arrivalTime = formatDate("yyyy-MM-dd HH:mm:ss", nowC.apply { add(Calendar.MINUTE, timePair.second) }.time)
                    this.name = pre_order_name_local.value
                    this.phone = pre_order_phone_local.value
                    this.count = pre_order_num_local.count.toInt()
                    this.operator = pre_order_jdr_local.value

                    // With no technicians, a single registration carrying only the room code is
                    // sent instead.
                    if (techs.isNullOrEmpty()) {
                        val reg = PersonReg().apply {
                            roomCode = pre_order_room_no_local.value
                        }
                        techs = listOf(reg)
                    }
                    val roomCode = pre_order_room_no_local.value
                    techs?.forEach {
                        // The same room goes onto every registration, and the NO_ROOM_TIPS
                        // placeholder is sent as null.
                        it?.roomCode = if (roomCode == NO_ROOM_TIPS) null else roomCode
                    }
                    this.personRegs = techs
                }
                // The edit is sent only after confirmation; on success the activity returns
                // RESULT_OK and closes.
                dialog("是否确认预约") {
                    netClient.appointmentEdit(
                            st
                    ).dialogProgress(me).sub {
                        if (isSuccess(this@PreOrderEditActivity)) {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                }
            }
        }
    }
}
