/*
 * Collects a leave request. Two date-time pickers fill the begin and end fields, and a person
 * picker fills the approver field. Submit builds the request from the fields' current values, asks
 * for confirmation, then calls netClient.personHoliday behind a progress dialog.
 */
package com.torvivo.www.ui

import android.os.Bundle

import com.torvivo.www.R
import com.torvivo.www.net.model.ReqPersonHolidayModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.pickerDateTime
import com.torvivo.www.utils.picker.pickerPerson
import kotlinx.android.synthetic.main.activity_holiday.*

class HolidayActivity : BaseActionbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_holiday)
        setTitleActivity("休假")
        holiday_time_begin.onChooseTime = { view ->
            pickerDateTime("开始时间") {
                view.datetime = it.time.time
            }
        }
        holiday_time_end.onChooseTime = { view ->
            pickerDateTime("结束时间") {
                view.datetime = it.time.time
            }
        }
        holiday_s_person.onClick {
            pickerPerson(this@HolidayActivity, "审核人") {
                // The picked approver shows on the field; submit reads its id from the tag
                holiday_s_person.value = name
                holiday_s_person.tag = id
            }
        }
        holiday_submit.onClick {
            // Checks run in the order begin, end, approver, so each tap reports only the first
            // missing field.
            if (holiday_time_begin.value.isEmpty()) {
                showToast("请选择开始时间")
            } else if (holiday_time_end.value.isEmpty()) {
                showToast("请选择结束时间")
            } else if (holiday_s_person.value.isEmpty()) {
                showToast("请选择申请人")
            } else {
                val req = ReqPersonHolidayModel(me).apply {
                    startTime = holiday_time_begin.value
                    endTime = holiday_time_end.value
                    // The remark is not validated and is sent as whatever the field holds,
                    // including empty.
                    remark = holiday_time_remark.value
                    sPersonId = holiday_s_person.tag.toString()
                    // The person code comes from the stored user, not from the form.
                    personCode = getUser(this@HolidayActivity).code
                }
                // The request is built before this prompt, and nothing is sent unless the user
                // confirms.
                dialog("是否申请休假？") {
                    sub(netClient.personHoliday(req).dialogProgress(me)) {
                        // Only a successful response closes the screen; otherwise the filled form
                        // stays open.
                        if (isSuccess(this@HolidayActivity)) {
                            showToast("申请成功")
                            finish()
                        }
                    }
                }
            }
        }
    }
}
