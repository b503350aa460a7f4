/*
 * Adds or edits one shift: the activity reads an optional "Classic" extra, and if it is present
 * the activity edits it, otherwise it builds a new model for the user's org. onCreate wires the
 * pickers and switches into fields, then loadData fetches the shift list, and only after it
 * returns does initView fill the fields and screen from the model. The ensure button validates the
 * fields, copies them into classicModel and sends it with optType.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.user
import android.os.Bundle
import android.view.ViewGroup
import com.github.androidpicker.wheelpicker.entity.TimeEntity
import com.torvivo.www.R
import com.torvivo.www.net.model.RetClassicModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.SwitchButton
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.pickerClassic
import com.torvivo.www.utils.picker.pickerRestTime
import com.torvivo.www.utils.picker.pickerTime
import kotlinx.android.synthetic.main.activity_manager_classic_added_edit.*
import java.util.Calendar

class ManagerClassicAddedEditActivity: BaseActivity(R.layout.activity_manager_classic_added_edit) {
    /**
     * Only initView sets this to 1 or 2, so its value depends on whether the shift list has
     * loaded.
     */
    var optType: Int = 1/*1.添加 2.修改*/
    /**
     * Filled once by loadData; initView searches it to resolve the model's changeClassId into a
     * shift.
     */
    private var dataList: MutableList<RetClassicModel> = mutableListOf()
    private var deptName: String = "技师"
    private var classicName: String? = null
    var sTime: Calendar? = null
    var eTime: Calendar? = null
    private var allowLater: Boolean = false
    private var allowEarly: Boolean = false
    var selResetTime: String? = null
    /**
     * Holds the number that matches the selected label, for example 60 for the 60 label, and is
     * sent as earlyClassDuration.
     */
    var resetTime: Int? = null
    /**
     * When this is null, changeClassId is sent as null.
     */
    var autoExchangeClass: RetClassicModel? = null
    private var classicModel: RetClassicModel? = null
    /**
     * Decided once from the extra; initView chooses the edit or add branch from it.
     */
    private var isEdit: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pushes the action bar down by the status bar height so it sits below the status bar.
        val layoutParams = layoutActionBar.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        layoutActionBar.layoutParams = layoutParams
        view_back.onClick {
            onBackPressedDispatcher.onBackPressed()
        }
        // When the extra is present, the activity edits that model in place and sends it back with
        // its existing fields.
        classicModel = intent.getParcelableExtra("Classic")
        isEdit = classicModel != null
        if (!isEdit) classicModel = RetClassicModel().apply {
            deptId = "2"
            deptName = "技师"
            orgId = user.orgId
            operator = user.id
        }
        layout_stime.onClick {
            // Opens the picker at the current selection if there is one, otherwise at now; the
            // chosen Calendar replaces sTime and is shown as HH:mm:ss.
            this@ManagerClassicAddedEditActivity.pickerTime("上班时间",
                if (sTime == null) TimeEntity.now() else TimeEntity.target(sTime!!.get(Calendar.HOUR_OF_DAY),sTime!!.get(Calendar.MINUTE),sTime!!.get(Calendar.SECOND))) {
                sTime = it
                text_stime.text = formatDate("HH:mm:ss", it.time)
            }
        }
        layout_etime.onClick {
            this@ManagerClassicAddedEditActivity.pickerTime("下班时间",
                if (eTime == null) TimeEntity.now() else TimeEntity.target(eTime!!.get(Calendar.HOUR_OF_DAY),eTime!!.get(Calendar.MINUTE),eTime!!.get(Calendar.SECOND))) {
                eTime = it
                text_etime.text = formatDate("HH:mm:ss", it.time)
            }
        }
        switch_later.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, checked: Boolean) {
                allowLater = checked
            }
        })
        switch_advance.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, checked: Boolean) {
                allowEarly = checked
            }
        })
        layout_reset_time.onClick {
            // Passes the current label so the picker can start on it, then keeps both the label
            // and its numeric value.
            this@ManagerClassicAddedEditActivity.pickerRestTime(selResetTime) { key, value ->
                selResetTime = key
                resetTime = value
                view_reset_time.text = key.getOe()
            }
        }
        layout_auto_exchange.onClick {
            this@ManagerClassicAddedEditActivity.pickerClassic(2, autoExchangeClass, false) {
                autoExchangeClass = it
                view_auto_exchange.text = autoExchangeClass?.name.getOe()
            }
        }
        // Checks the name, then the start time, then the end time; the first one missing shows a
        // toast and stops the save.
        view_ensure.onClick {
            classicName = view_class_name.text?.toString()
            if (classicName.getOe().isEmpty()){
                showToast("请输入班次名称")
                return@onClick
            }
            if (sTime == null) {
                showToast("请选择上班时间")
                return@onClick
            }
            if (eTime == null) {
                showToast("请选择下班时间")
                return@onClick
            }
            // Values are copied into the existing model, so fields not set here keep what the
            // extra or initView gave them.
            classicModel?.name = classicName
            classicModel?.sTime = formatDate("HH:mm:ss",sTime!!.time)
            classicModel?.eTime = formatDate("HH:mm:ss",eTime!!.time)
            classicModel?.allowEarlyClass = allowEarly
            classicModel?.allowLaterClass = allowLater
            // resetTime and autoExchangeClass may still be null and are then sent as null.
            classicModel?.earlyClassDuration = resetTime
            classicModel?.changeClassId = autoExchangeClass?.id
            // On success it posts bus event 1032 and closes the screen; on failure it shows the
            // server message or a fallback text.
            netClient.updateClassic(classicModel, optType).dialogProgress(me).sub {
                if (isSuccess()){
                    showToast(if (optType == 1) "添加成功" else "修改成功")
                    busSend(1032)
                    onBackPressedDispatcher.onBackPressed()
                }else showToast(msg?:"网络波动，请稍后重试")
            }
        }
        // Runs last, after every listener is set, so initView fills views that are already wired.
        loadData()
    }
    /**
     * The network result arrives later; until then optType and the edit fields keep their
     * defaults.
     */
    private fun loadData(){
        netClient.getClassComBoxList().sub {
            // A null result adds nothing, so initView still runs with an empty list.
            dataList.addAll(retData?: emptyList())
            initView()
        }
    }
    private fun initView(){
        if (isEdit){
            view_title.text = "班次设置"
            optType = 2
            // Returns null if no loaded shift has the stored id, leaving auto exchange blank.
            autoExchangeClass = dataList.find { it.id == classicModel?.changeClassId }
            resetTime = classicModel?.earlyClassDuration
            // Only these six values produce a label; any other value keeps resetTime but leaves
            // selResetTime unset.
            when(resetTime){
                30 -> selResetTime = "上班前30分钟"
                60 -> selResetTime = "上班前60分钟"
                90 -> selResetTime = "上班前90分钟"
                120 -> selResetTime = "上班前120分钟"
                180 -> selResetTime = "上班前180分钟"
                240 -> selResetTime = "上班前240分钟"
            }
            // Only the time of day is taken from the string and set onto today's Calendar; for
            // example "08:30:00" gives hour 8, minute 30, second 0.
            sTime = if (classicModel?.sTime.getOe().isEmpty()) null else Calendar.getInstance().apply {
                val date = parseDate("HH:mm:ss", classicModel?.sTime.getOe())
                set(Calendar.HOUR_OF_DAY, date.hours)
                set(Calendar.MINUTE, date.minutes)
                set(Calendar.SECOND, date.seconds)
            }
            eTime = if (classicModel?.eTime.getOe().isEmpty()) null else Calendar.getInstance().apply {
                val date = parseDate("HH:mm:ss", classicModel?.eTime.getOe())
                set(Calendar.HOUR_OF_DAY, date.hours)
                set(Calendar.MINUTE, date.minutes)
                set(Calendar.SECOND, date.seconds)
            }
            // Loads the saved flags into the fields so a save without touching the switches keeps
            // them.
            allowLater = classicModel?.allowLaterClass.getOe()
            allowEarly = classicModel?.allowEarlyClass.getOe()
            classicName = classicModel?.name
        }else{
            view_title.text = "添加班次"
            optType = 1
            classicModel = RetClassicModel().apply {
                deptId = "2"
                deptName = "技师"
                orgId = user.orgId
                operator = user.id
            }
        }
        // From here the views are filled the same way in both branches, using whatever the fields
        // now hold.
        view_class_name.setText(classicName?.getOe())
        view_dept.text = deptName
        text_stime.text = if (sTime != null) formatDate("HH:mm:ss",sTime!!.time) else ""
        text_etime.text = if (eTime != null) formatDate("HH:mm:ss",eTime!!.time) else ""
        switch_later.setChecked(allowLater)
        switch_advance.setChecked(allowEarly)
        view_reset_time.text = selResetTime.getOe()
        view_auto_exchange.text = autoExchangeClass?.name.getOe()
    }
}
