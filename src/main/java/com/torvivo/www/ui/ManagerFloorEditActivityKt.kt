/*
 * Extension functions on ManagerFloorEditActivity that let the user pick a post, class, entry
 * date, birthday and clock authority for the person being edited, and then save that person. Each
 * picker callback writes its choice into the shared itemData record and shows it in a matching
 * text view. actionEnsure reads the same record, so the pickers fill it before saving. It checks
 * the fields in order and sends the record to savePerson. On success it posts the record and its
 * position as bus event 1020 and closes the screen.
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
import com.torvivo.www.net.model.bean.PostModel
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.isIdCard
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.isPhoneNumber
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.picker.ItemNameCheckable
import com.torvivo.www.utils.picker.pickerClassic
import com.torvivo.www.utils.picker.pickerDate
import com.torvivo.www.utils.picker.pickerPost
import com.torvivo.www.utils.picker.pickerTitle
import com.torvivo.www.utils.picker.to
import com.torvivo.www.utils.withRecyclerView
import java.util.Date

fun ManagerFloorEditActivity.dialogPost(model: PostModel? = null) {
    pickerPost(
        1,
        model
    ) {
        // The picked item is read with safe calls, so a null pick clears postId, postName and
        // postType and leaves the text view showing whatever `oe` gives for null.
        itemData?.postId = it?.id
        itemData?.postName = it?.name
        itemData?.postType = it?.postType
        findViewById<AppCompatTextView>(R.id.view_post).text = it?.name.oe
    }
}

fun ManagerFloorEditActivity.dialogClassic(model: RetClassicModel? = null) {
    pickerClassic(1, model, false) {
        itemData?.classId = it?.id
        itemData?.className = it?.name
        findViewById<AppCompatTextView>(R.id.view_classic).text = it?.name.oe
    }

}

/**
 * The range runs from 80 years back up to today, so no future date can be picked, and it opens on
 * today when no time is given.
 */
fun ManagerFloorEditActivity.dialogEntryTime(time: Date? = null) {
    pickerDate(
        DateEntity.yearOnFuture(-80),
        DateEntity.today(),
        if (time == null) DateEntity.today() else DateEntity.target(time),
        "选择时间"
    ) { date: Long ->
        itemData?.hireDate = formatDate("yyyy-MM-dd HH:mm:ss", Date(date))
        findViewById<AppCompatTextView>(R.id.view_entry_time).text = formatDate("yyyy-MM-dd", Date(date))
    }

}

fun ManagerFloorEditActivity.dialogBirthday(time: Date? = null) {
    pickerDate(
        DateEntity.yearOnFuture(-80),
        DateEntity.today(),
        if (time == null) DateEntity.today() else DateEntity.target(time),
        "选择时间"
    ) { date: Long ->
        itemData?.birthday = formatDate("yyyy-MM-dd HH:mm:ss", Date(date))
        findViewById<AppCompatTextView>(R.id.view_birthday).text = formatDate("yyyy-MM-dd", Date(date))
    }

}

fun ManagerFloorEditActivity.dialogClockModel(name: String? = null) {
    pickerTitle(R.layout.simple_rv_vertical, "选择报钟器权限", getDp(267) ) {
        findDialogView<View>(com.mxkl.sass.R.id.layout_root)
            .setBackgroundColor(Color.parseColor("#FFFFFF"))
        // With no name, the first authority is preselected; otherwise every entry whose name
        // equals name is checked, so a name not in clockAuths leaves none checked.
        val tmpData = clockAuths.to
        if (name == null) tmpData.firstOrNull()?.checked = true
        else tmpData.forEach { it.checked = it.name == name }
        adapterCreate<ItemNameCheckable>(R.layout.picker_item_layout_org, tmpData) {
                onHasItem {
                    setText(R.id.item_name, this@onHasItem.name.oe)
                    // Checked rows get a purple text colour on a light tint, and unchecked rows
                    // get grey text on white.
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
                onSubmitDismiss {
                    data.firstOrNull { it.checked }?.let {
                        // The authority is stored as its 1-based position in clockAuths, so
                        // picking the second entry stores 2; with duplicate names, the first
                        // match's position is used.
                        itemData?.aIClockAuth =
                            clockAuths.indexOf(it.name) + 1
                        findViewById<AppCompatTextView>(R.id.view_clock_model).text = it.name
                    }
                }
            }
            .withRecyclerView(
                findDialogView<RecyclerView>(com.mxkl.sass.R.id.simple_rv_vertical)
            )
    }

}

/**
 * Checks run in order, and the first failure shows its message and stops the save; the ID card is
 * optional but must be valid when entered.
 */
fun ManagerFloorEditActivity.actionEnsure() {
    when {
        itemData?.code.isEmpty() -> {
            showToast("请输入工号")
            return
        }
        itemData?.name.isEmpty() -> {
            showToast("请输入姓名")
            return
        }
        itemData?.phone.isEmpty() -> {
            showToast("请输入手机号")
            return
        }
        // Only an explicit false result blocks the save here.
        itemData?.phone.isPhoneNumber == false -> {
            showToast("请输入正确的手机号")
            return
        }
        itemData?.postId.isEmpty() -> {
            showToast("请选择岗位")
            return
        }
        itemData?.idCard.isNotEmpty() && !itemData?.idCard.isIdCard -> {
            showToast("请输入正确的身份证号")
            return
        }
    }
    // Mode 2 is sent when editing and 1 when adding.
    netClient.savePerson(
        if (isEdit) 2 else 1,
        itemData!!,
        null,
    )
        .dialogProgress(me)
        .sub {
            // The success event is sent before leaving the screen, and the toast is shown for both
            // outcomes, falling back to a fixed network message when msg is null.
            if (isSuccess()) {
                busSend(1020, ActionManagerPerson().apply {
                    position = this@actionEnsure.position
                    itemData = this@actionEnsure.itemData
                })
                onBackPressedDispatcher.onBackPressed()
            }
            showToast(
                when {
                    isSuccess() -> if (isEdit) "修改成功" else "添加成功"
                    else -> msg ?: "网络波动，请稍后重试"
                }
            )
        }
}
