/*
 * Lets the user pick a start and end date-time, choose whether to include the second data type,
 * and confirm by typing an exact phrase before a clean request is sent to the server. The two
 * times live in local variables that the picker callbacks fill in, and the submit handler reads
 * them when it runs. Submitting goes through three steps: both times are checked, a confirmation
 * dialog opens, and the phrase is compared. Only after that does the request run under a progress
 * dialog. On success the screen closes, and a text link opens the history screen.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.toggleSelectClick
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.dialogCustom
import com.torvivo.www.utils.picker.pickerDateTime

class CleanDataActivity : BaseActionbarActivity(R.layout.activity_clean_data) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("清除数据")
        // Both values are epoch milliseconds set by the pickers below, and 0 means not picked yet,
        // which the submit handler checks.
        var timeFrom = 0L
        var timeTo = 0L
        // Each tap opens a picker, and its callback stores the chosen millis and writes the day
        // and the time into two separate text views.
        findViewById<LinearLayoutCompat>(R.id.clean_date_from).onClick {
            pickerDateTime {
                timeFrom = it.time.time
                this@CleanDataActivity.findViewById<TextView>(R.id.clean_data_day_from).text = formatDate("yyyy-MM-dd", it.time)
                this@CleanDataActivity.findViewById<TextView>(R.id.clean_data_time_from).text = formatDate("HH:mm:ss", it.time)
            }
        }
        findViewById<LinearLayoutCompat>(R.id.clean_date_to).onClick {
            pickerDateTime {
                timeTo = it.time.time
                this@CleanDataActivity.findViewById<TextView>(R.id.clean_data_day_to).text = formatDate("yyyy-MM-dd", it.time)
                this@CleanDataActivity.findViewById<TextView>(R.id.clean_data_time_to).text = formatDate("HH:mm:ss", it.time)
            }
        }
        // Type 1 starts checked and selected and gets no click handler, so it stays on; only type
        // 2 can be toggled.
        findViewById<CheckBox>(R.id.clean_data_check_1).isChecked = true
        findViewById<LinearLayoutCompat>(R.id.clean_data_type_1).isSelected = true
        // The callback receives the new selected state and mirrors it into checkbox 2, whose value
        // is later sent as the request's third argument.
        findViewById<LinearLayoutCompat>(R.id.clean_data_type_2).toggleSelectClick {
            findViewById<CheckBox>(R.id.clean_data_check_2).isChecked = it
        }
        findViewById<TextView>(R.id.clean_data_history).onClick { jump(CleanDataHistoryActivity::class.java) }
        findViewById<Button>(R.id.clean_data_submit).onClick {
            // The start time is checked before the end time, so when neither is picked only the
            // start-time toast shows.
            when {
                timeFrom == 0L -> showToast("请选择开始时间")
                timeTo == 0L -> showToast("请选择结束时间")
                else -> dialogCustom(R.layout.dialog_disable_shop){
                    val msg = findDialogView(R.id.dialog_disable_msg) as TextView
                    val msgSpan = SpannableString("请在输入框内输入【确认清除】来清除当前门店数据")
                    // Indices 8 to 14 cover the bracketed phrase including both brackets, so the
                    // indices must move if the message text changes.
                    msgSpan.setSpan(ForegroundColorSpan(msg.resources.getColor(R.color.color_primary_manager)),8,14,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    msg.text = msgSpan
                    val et = findDialogView(R.id.dialog_disable_et) as EditText
                    dismissBy(R.id.dialog_cancel)
                    dismissBy(R.id.dialog_submit){
                        // The typed text must equal the phrase exactly, without brackets;
                        // otherwise an alert explains this and no request is made.
                        if (et.text.getStr()!="确认清除") dialog("请输入【确认清除】，不含中括号，来确认清除数据操作"){
                        }else{
                            // The stored millis are formatted as full date-time strings, and
                            // checkbox 2 is read at this moment rather than when it was toggled.
                            netClient.cleanData(
                                formatDate("yyyy-MM-dd HH:mm:ss",timeFrom),
                                formatDate("yyyy-MM-dd HH:mm:ss",timeTo),
                                this@CleanDataActivity.findViewById<CheckBox>(R.id.clean_data_check_2).isChecked).dialogProgress(me).sub {
                                    // The toast and the finish happen only on success, and nothing
                                    // else is done here for other results.
                                    if (isSuccess(this@CleanDataActivity)){
                                        showToast("清除成功")
                                        finish()
                                    }
                            }
                        }
                    }
                }
            }
        }
    }

}
