/*
 * Returns an action that, after a permission check, opens a holiday picker for the technician. The
 * user picks start and end times through separate click handlers, and submit sends the holiday
 * request. The request result goes to a handler that is given the picker and the outer dialog.
 */
package com.torvivo.www.ui.fragment

import android.widget.EditText
import com.torvivo.www.R
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.ui.view.InfoShowView
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.picker.DialogLifeCycle
import com.torvivo.www.utils.picker.pickerTitle
import kotlin.jvm.internal.Ref

fun holidayAuthAction(
    fragment: TechManagerFragment,
    data: TechnicianInfo,
    dc: DialogLifeCycle
): () -> Unit = {
    authCheck(fragment, "APP_JS_CZ_XJ") {
        fragment.pickerTitle(R.layout.picker_holiday, "技师休假") {
            (findDialogView(R.id.item_change_tech_name) as InfoShowView).value =
                    String.format("(%s)%s", data.code, data.name)
            val sTime = Ref.ObjectRef<String>()
            val eTime = Ref.ObjectRef<String>()

            var startTimeView = findDialogView(R.id.tv_start_time) as InfoInputShowView
            var endTimeView = findDialogView(R.id.tv_end_time) as InfoInputShowView
            var reasonView = findDialogView(R.id.et_input) as EditText

            // the pickers store the chosen time so the submit check can see it
            setClick(R.id.tv_start_time, StartTimeClickHandler(fragment, startTimeView, sTime))
            setClick(R.id.tv_end_time, EndTimeClickHandler(fragment, endTimeView, eTime))

            setClick(com.mxkl.sass.R.id.btn_submit) {
                // Validation reads the Ref holders, but the request sends the view values, so the
                // handlers are expected to keep both in step.
                if (isEmpty(sTime.element)) {
                    fragment.showToast("请选择开始时间")
                    return@setClick
                }
                if (isEmpty(eTime.element)) {
                    fragment.showToast("请选择结束时间")
                    return@setClick
                }
                // A missing id or code is sent as an empty string rather than stopping the
                // request.
                fragment.sub(
                        fragment.netClient.personHolidays(
                                data.id ?: "",
                                data.code ?: "",
                                startTimeView.value, endTimeView.value, reasonView.text.toString()
                        ),
                        PickerDismissHandler(fragment, this, dc)
                )
            }
        }
    }
}
