/*
 * Extension functions on ManagerTechEditActivity fill in and submit the shared itemData record for
 * a technician. Each dialog function opens a picker, writes the chosen ids or names into itemData
 * and shows the chosen text in a matching view. If itemData is null, only the label changes.
 * actionEnsure checks the required fields in a fixed order, then saves through
 * netClient.savePerson. On success it sends bus event 1020 with position and itemData and closes
 * the screen.
 */
package com.torvivo.www.ui

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.github.androidpicker.wheelpicker.entity.DateEntity
import com.torvivo.www.ActionManagerPerson
import com.torvivo.www.R
import com.torvivo.www.net.model.RetClassicModel
import com.torvivo.www.net.model.RetManagerTechModel
import com.torvivo.www.net.model.bean.PostModel
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.isIdCard
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.isPhoneNumber
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.getTo
import com.torvivo.www.utils.picker.pickerClassic
import com.torvivo.www.utils.picker.pickerDate
import com.torvivo.www.utils.picker.pickerPost
import com.torvivo.www.utils.picker.pickerTechLevel
import com.torvivo.www.utils.picker.pickerTechRoom
import com.torvivo.www.utils.picker.pickerTitle
import java.util.Date

/**
 * deptId 2 and isAll false go to the picker unchanged. The callback stores the post's id, name and
 * postType together so the record matches the label. getOe is applied only to the displayed text,
 * so itemData can receive a null name.
 */
fun ManagerTechEditActivity.dialogPost(model: PostModel? = null) {
    pickerPost(
        deptId = 2,
        model = model,
        isAll = false
    ) {
        itemData?.postId = it?.id
        itemData?.postName = it?.name
        itemData?.postType = it?.postType
        findViewById<AppCompatTextView>(R.id.view_post).text = it?.name.getOe()
    }
}

/**
 * This mirrors dialogPost with the same deptId and isAll values, but it stores classId and
 * className instead.
 */
fun ManagerTechEditActivity.dialogClassic(model: RetClassicModel? = null) {
    pickerClassic(
        deptId = 2,
        model = model,
        isAll = false
    ) {
        itemData?.classId = it?.id
        itemData?.className = it?.name
        findViewById<AppCompatTextView>(R.id.view_classic).text = it?.name.getOe()
    }
}

/**
 * Unlike the other pickers, only levelId is written back. The level name appears only in the view.
 */
fun ManagerTechEditActivity.dialogTechLevel(model: RetManagerTechModel? = null) {
    pickerTechLevel(
        model = model,
        isAll = false
    ) {
        itemData?.levelId = it?.id
        findViewById<AppCompatTextView>(R.id.view_level).text = it?.name.getOe()
    }
}

/**
 * The id and name are stored together, so techRoomName always follows the latest pick.
 */
fun ManagerTechEditActivity.dialogTechRoom(model: RetManagerTechModel? = null) {
    pickerTechRoom(
        model = model,
        isAll = false
    ) {
        itemData?.techRoomId = it?.id
        itemData?.techRoomName = it?.name
        findViewById<AppCompatTextView>(R.id.view_tech_room).text = it?.name.getOe()
    }
}

/**
 * The range runs from 80 years back up to today, so a future date cannot be picked. The default is
 * today when no date is passed.
 */
fun ManagerTechEditActivity.dialogEntryTime(date: Date? = null) {
    val startEntity = DateEntity.yearOnFuture(-80)
    val endEntity = DateEntity.today()
    val defaultEntity = if (date == null) {
        DateEntity.today()
    } else {
        DateEntity.target(date)
    }
    // result is turned into a Date and formatted twice. itemData keeps the full date-and-time
    // form, while the view shows only the yyyy-MM-dd part.
    pickerDate(startEntity, endEntity, defaultEntity, "选择时间") { result ->
        itemData?.hireDate = formatDate("yyyy-MM-dd HH:mm:ss", Date(result))
        findViewById<AppCompatTextView>(R.id.view_entry_time).text = formatDate("yyyy-MM-dd", Date(result))
    }
}

/**
 * Birthday uses the same 80-years-back-to-today range and formats as the entry time, writing to
 * itemData.birthday instead.
 */
fun ManagerTechEditActivity.dialogBirthday(date: Date? = null) {
    val startEntity = DateEntity.yearOnFuture(-80)
    val endEntity = DateEntity.today()
    val defaultEntity = if (date == null) {
        DateEntity.today()
    } else {
        DateEntity.target(date)
    }
    pickerDate(startEntity, endEntity, defaultEntity, "选择时间") { result ->
        itemData?.birthday = formatDate("yyyy-MM-dd HH:mm:ss", Date(result))
        findViewById<AppCompatTextView>(R.id.view_birthday).text = formatDate("yyyy-MM-dd", Date(result))
    }
}

fun ManagerTechEditActivity.dialogClockModel(selected: String? = null) {
    pickerTitle(R.layout.simple_rv_vertical, "选择报钟器权限", 267.getDp()) {
        findDialogView<View>(com.mxkl.sass.R.id.layout_root)
            .setBackgroundColor(Color.parseColor("#FFFFFF"))
        // Checked flags are set on tmpData before the adapter is built. If selected is null, the
        // first entry is checked. Otherwise only entries whose name equals selected are checked,
        // and when none match, nothing is checked and submitting changes nothing.
        val tmpData = clockAuths.getTo()
        if (selected == null) {
            tmpData.firstOrNull()?.checked = true
        } else {
            tmpData.forEach { it.checked = it.name == selected }
        }
        adapterCreate(R.layout.picker_item_layout_org, tmpData) {
            onHasItem {
                setText(R.id.item_name, name.getOe())
                // Colours come from each item's checked flag, so the rows show what submit will
                // read.
                setTextColor(
                    R.id.item_name,
                    Color.parseColor(if (checked) "#3D31DE" else "#9B9B9B")
                )
                setBackgroundColor(
                    com.mxkl.sass.R.id.layout_content,
                    Color.parseColor(if (checked) "#F0EFFF" else "#FFFFFF")
                )
            }
            onItemClick {
                checkSingle()
            }
            this@pickerTitle.onSubmitDismiss {
                // For example, with clockAuths of A, B, C and B checked, the scene becomes 2. A
                // name missing from clockAuths gives indexOf -1, which stores 0.
                data.firstOrNull { it.checked }?.let {
                    // scene index is 1-based position in clockAuths
                    itemData?.personUpClockScene = clockAuths.indexOf(it.name) + 1
                    this@dialogClockModel.findViewById<AppCompatTextView>(R.id.view_clock_model).text = it.name
                }
            }
        }.withRecyclerView(findDialogView(com.mxkl.sass.R.id.simple_rv_vertical) as RecyclerView)
    }
}

/**
 * The first failing check shows a toast and returns before any network call. The order is code,
 * name, phone presence, phone format, postId, levelId, then techRoomId.
 */
fun ManagerTechEditActivity.actionEnsure() {
    if (itemData?.code.isEmpty()) {
        showToast("请输入工号")
        return
    }
    if (itemData?.name.isEmpty()) {
        showToast("请输入姓名")
        return
    }
    if (itemData?.phone.isEmpty()) {
        showToast("请输入手机号")
        return
    }
    if (!itemData?.phone.isPhoneNumber) {
        showToast("请输入正确的手机号")
        return
    }
    if (itemData?.postId.isEmpty()) {
        showToast("请选择岗位")
        return
    }
    if (itemData?.levelId.isEmpty()) {
        showToast("请选择技师等级")
        return
    }
    if (itemData?.techRoomId.isEmpty()) {
        showToast("请选择所属技师房")
        return
    }
    // The ID card is optional. Its format is checked only when a value is present.
    if (itemData?.idCard.isNotEmpty()) {
        if (itemData?.idCard.isIdCard.not()) {
            showToast("请输入正确的身份证号")
            return
        }
    }
    // Type 2 updates an existing person and type 1 adds one, chosen by isEdit.
    netClient.savePerson(
        optType = if (isEdit) 2 else 1,
        model = itemData!!,
        item = itemData?.selItemList
    ).dialogProgress(me).sub {
        if (isSuccess()) {
            // selItemList is copied into itemList before the bus event so listeners receive the
            // saved items.
            itemData?.itemList = itemData?.selItemList
            // The event carries this screen's position and the updated record. A listener can then
            // refresh the matching entry before the screen closes.
            busSend(
                1020,
                ActionManagerPerson().apply {
                    this.position = this@actionEnsure.position
                    this.itemData = this@actionEnsure.itemData
                }
            )
            onBackPressedDispatcher.onBackPressed()
        }
        // A toast is shown whether the save worked or not. On failure it shows the server's msg,
        // or a fixed network-error text when msg is null.
        showToast(
            if (isSuccess()) {
                if (isEdit) "修改成功" else "添加成功"
            } else {
                msg ?: "网络波动，请稍后重试"
            }
        )
    }
}
