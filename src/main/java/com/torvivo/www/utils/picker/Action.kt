/*
 * Extensions on BaseActivity that start the actions available on consume entries, plus the flow
 * helpers that run their requests. Most actions pass their body to authCheck with a permission
 * code, and most bodies open a layout with dialogTitle or pickerTitle. That layout's view setup is
 * handed to a binder object built from the Consume and the activity. doNet runs a request flow
 * behind a progress dialog and keeps only Code 200 responses for changeSuc. changeSuc toasts the
 * tips text, sends bus event 1005 and runs the callback, and the chain is collected in the
 * activity's lifecycleScope.
 */
package com.torvivo.www.utils.picker

import android.text.TextUtils
import android.widget.EditText
import android.widget.RadioGroup
import androidx.lifecycle.lifecycleScope
import com.torvivo.www.R
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.net.model.ResConsumeListModel.RetData.Consume
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.ui.view.InfoShowView
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.authCheckBack
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.getNow
import com.torvivo.www.utils.getTimestamp1
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

// 带进度弹窗执行请求，只有成功的响应才走成功处理
fun <T : ResBaseModel> Flow<T>.doNet(ac: BaseActivity, tips: String = "修改成功", block: () -> Unit = {}) =
    dialogProgress(ac)
        .filter {
            // A response with Code 200 is the only success; any other code shows Msg as a
            // toast (empty if null) and is dropped, so the success toast, refresh and block never
            // run for it.
            val suc = it.code == 200
            if (!suc) ac.showToast(it.msg ?: "")
            suc
        }
        .changeSuc(ac, tips, block)

// called with the flow as the first argument
@JvmName("doNetForm")
fun <T : ResBaseModel> doNet(flow: Flow<T>, ac: BaseActivity, tips: String = "修改成功", block: () -> Unit = {}) = flow.doNet(ac, tips, block)

// 成功后提示、通知刷新并执行回调
fun <T> Flow<T>.changeSuc(
    ac: BaseActivity,
    tips: String = "修改成功",
    block: () -> Unit = {}
) = this
    .onEach { ac.showToast(tips) }
    .onEach { ac.busSend(1005) }
    .onEach { block() }
    .launchIn(ac.lifecycleScope)


// 提示文字是否表示技师不能做该项目
val String.checkForce: Boolean
    get() = endsWith("不能做该项目") || endsWith("号技师不能做此项目")

/**
 * The up flag is passed on to ItemClockUpDownAction, so clocking up and clocking down share this
 * body and its permission code.
 */
fun BaseActivity.itemClockUpDown(pi: Consume, up: Boolean = true) = authCheck("APP_LP_XF_SZ") {
    val confirm = ItemClockUpDownAction(pi, this, up)
    // dif is allowDownClockTime as a timestamp minus now, so it is positive only while that time
    // still lies ahead.
    val dif = pi.allowDownClockTime.getTimestamp1() - getNow()
    // If allowDownClockTime is still in the future, the action needs the second code
    // "APP_LP_XF_TQXZ" through authCheckBack. ClockUpDownResult receives confirm and dif. When dif
    // is zero or negative, confirm runs at once with no second check.
    if (dif > 0) {
        authCheckBack("APP_LP_XF_TQXZ", ClockUpDownResult(confirm, this, dif))
    }
    else{
        confirm()
    }
}

fun BaseActivity.itemClockAdd(pi: Consume) = authCheck("APP_LP_XF_JZ") {
    // TextUtils.isEmpty is true for both null and "". Either case shows a message dialog, and the
    // add-clock picker never opens.
    if (TextUtils.isEmpty(pi.techCode)) dialog("技师为空") else{
        pickerTitle(R.layout.picker_clock_add, "加钟", picker = ClockAddInit(pi, this))
    }
}
fun BaseActivity.itemChange(pi: Consume) = authCheck("APP_LP_XF_HXM") {
    pickerTitle(R.layout.picker_clock_chnage, "换项目", picker = ItemChangeBinder(pi, this))
}
fun BaseActivity.itemDonate(pi: Consume) = authCheck("APP_LP_XF_ZD") {
    dialogTitle(R.layout.picker_item_donate, "赠单", picker = ItemDonateDialogSetup(pi, this))
}
/**
 * No authCheck wraps this batch dialog. Each entry's DonateConsumeLabel text is joined with an
 * empty separator. The reason EditText is handed to DonateConsumeRequest, which runs when
 * dialog_submit dismisses the dialog.
 */
fun BaseActivity.batchDonateConsume(pi: List<Consume>, block: () -> Unit) = dialogTitle(R.layout.picker_item_donate, "赠单", picker = {
    setText(R.id.picker_donate_name, pi.joinToString("", transform = DonateConsumeLabel))
    val reason = findDialogView(R.id.picker_donate_reason) as EditText
    dismissBy(R.id.dialog_submit, DonateConsumeRequest(this@batchDonateConsume, pi, reason, block))
})
fun BaseActivity.itemCancelDonate(pi: Consume) = authCheck("APP_LP_XF_ZD") {
    dialogTitle(
        R.layout.picker_item_donate,
        "赠单",
        picker = ItemCancelDonateDialog(pi, this)
    )
}
fun BaseActivity.itemCancel(pi: Consume) = authCheck("APP_LP_XF_TD") {
    dialogTitle(R.layout.picker_item_cancel, "退单", picker = ItemCancelDialog(pi, this))
}
fun BaseActivity.itemCancelPackage(pi: Consume) = authCheck("APP_LP_XF_TD") {
    dialogTitle(R.layout.picker_item_cancel, "取消套餐", picker = ItemCancelPackageDialog(pi, this))
}

/**
 * Each item name gets a "・" prefix and the names are joined with no separator. For example, items
 * A and B show as "・A・B". Like the batch donate dialog, this one opens without authCheck.
 */
fun BaseActivity.batchCancelConsume(pi: List<Consume>, block: () -> Unit) = dialogTitle(R.layout.picker_item_cancel, "退单", picker = {
    setText(R.id.picker_cancel_name, pi.joinToString("") { a ->
        "・${a.itemName}"
    })
    val reason = findDialogView(R.id.picker_cancel_reason) as EditText
    dismissBy(R.id.dialog_submit, CancelConsumeRequest(this@batchCancelConsume, pi, reason, block))
})

fun BaseActivity.itemChangeCount(pi: Consume) = authCheck("APP_LP_XF_XGSL") {
    dialogTitle(R.layout.picker_item_num_change, "修改数量", picker = ItemCountBinder(pi, this))
}
fun BaseActivity.itemChangePrice(pi: Consume) = authCheck("APP_LP_XF_XGJG") {
    dialogTitle(R.layout.picker_item_price_change, "修改价格", picker = PriceChangeDialog(pi, this))
}
fun BaseActivity.itemChangClockType(pi: Consume) = authCheck("APP_LP_XF_XGLX") {
    dialogTitle(R.layout.picker_item_clock_type_change, "修改上钟类型", picker = ItemChangClockTypeDialog(pi, this))
}
/**
 * Each value goes through "%s".format, so a null itemName, roomCode or sTime is shown as the text
 * "null". The new-time field is shared by its click handler and ClockTimeSubmit, which runs on the
 * submit button's dismiss.
 */
fun BaseActivity.itemChangeClockTime(pi: Consume) = pickerTitle(R.layout.picker_item_change_clock_time, "修改上钟时间", picker = {
        (findDialogView(R.id.picker_clock_time_name) as InfoShowView).setValue("%s".format(pi.itemName))
        (findDialogView(R.id.picker_clock_time_room_code) as InfoShowView).setValue("%s".format(pi.roomCode))
        (findDialogView(R.id.picker_clock_time_old) as InfoShowView).setValue("%s".format(pi.sTime))
        val time_new = findDialogView(R.id.picker_clock_time_new) as InfoInputShowView
        setClick(intArrayOf(R.id.picker_clock_time_new),
            ClockTimeClickHandler(this@itemChangeClockTime, time_new)
        )
        dismissBy(
            R.id.picker_clock_time_change_submit,
            ClockTimeSubmit(this@itemChangeClockTime, pi, time_new)
        )
    }
)
// 修改推销员
fun BaseActivity.itemChangInvite(pi: Consume) = authCheck("APP_LP_XF_GTX") {
    pickerTitle(R.layout.picker_item_invite_change, "修改推销员", picker = ItemChangInviteBinder(pi, this))
}
/**
 * itemTrans takes an Array and batchTransConsume takes a List. Both use the same layout, title and
 * permission code, and isRoom is forwarded unchanged to the picker object.
 */
fun BaseActivity.itemTrans(pi: Array<Consume>, isRoom: Boolean) = authCheck("APP_LP_XF_CD") {
    pickerTitle(R.layout.picker_order_trans, "转单", picker = ItemTransPicker(pi, this, isRoom))
}
fun BaseActivity.batchTransConsume(pi: List<Consume>, isRoom: Boolean) = authCheck("APP_LP_XF_CD") {
    pickerTitle(R.layout.picker_order_trans, "转单", picker = TransPickerInit(pi, this, isRoom))
}
fun BaseActivity.itemChangeTech(pi: Consume) = authCheck("APP_LP_XF_HJS") {
    pickerTitle(R.layout.picker_item_change_tech, "换技师", picker = ItemChangeTechInit(pi, this))
}
/**
 * The Ref.ObjectRef is a mutable holder shared by ItemSelectTechClick, which receives it, and by
 * ItemSelectTechSubmit and doIt, which read it. It starts as "" rather than null. doIt is built
 * once and passed to the submit handler.
 */
fun BaseActivity.itemSelectTech(pi: Consume) = pickerTitle(R.layout.picker_item_select_tech, "选派技师", picker = {
        (findDialogView(R.id.picker_item_change_tech_room_code) as InfoShowView).setValue(pi.roomCode ?: "--")
        val new = Ref.ObjectRef<String?>();
        new.element = ""
        setClick(
            intArrayOf(R.id.picker_item_change_tech_new),
            ItemSelectTechClick(this@itemSelectTech, new)
        )
        val doIt = ItemSelectTechDoIt(this@itemSelectTech, pi, new, this)
        setClick(
            intArrayOf(R.id.picker_item_change_tech_submit),
            ItemSelectTechSubmit(new, this@itemSelectTech, doIt)
        )
    }
)

/**
 * The selection starts from dispatchSex, where null counts as 0. A value of 1 checks the male
 * button, and any other value checks the female button. The IntRef carries the current choice to
 * SexChangeAction when dialog_submit dismisses the dialog.
 */
fun BaseActivity.itemChangeSex(pi: Consume) = dialogTitle(R.layout.picker_item_change_sex, "换男女", picker = {
        val layout_sex = findDialogView(com.mxkl.sass.R.id.layout_sex) as RadioGroup
        val sex = Ref.IntRef()
        sex.element = pi.dispatchSex ?: 0
        layout_sex.check(if (sex.element == 1) R.id.item_sex_male else R.id.item_sex_female)
        (findDialogView(com.mxkl.sass.R.id.layout_sex) as RadioGroup).setOnCheckedChangeListener { _, id ->
            when(id){
                // Checking male stores 1 and checking female stores 0, matching the values read
                // from dispatchSex. Any other id leaves the stored value unchanged.
                R.id.item_sex_male->{
                    sex.element = 1
                }
                R.id.item_sex_female->{
                    sex.element = 0
                }
            }
        }
        dismissBy(R.id.dialog_submit, SexChangeAction(this@itemChangeSex, pi, sex))
    }
)

/**
 * roomId starts as null. It is the one holder passed both to ItemTransRoomClick, with the dialog,
 * and to ItemTransRoomSubmit, so the submit reads whatever the click handler stored there.
 */
fun BaseActivity.itemTransRoom(pi: Consume) = pickerTitle(R.layout.picker_item_transfer_room, "通知转房", picker = {
    (findDialogView(R.id.picker_item_trans_origin_room) as InfoShowView).setValue(pi.roomCode ?: "--")
    val roomId = Ref.ObjectRef<String?>()
    setClick(intArrayOf(R.id.picker_item_trans_target_room), ItemTransRoomClick(this@itemTransRoom, pi, this, roomId))
    dismissBy(R.id.picker_item_change_tech_submit, ItemTransRoomSubmit(roomId, this@itemTransRoom, pi))
})


fun BaseActivity.itemPackageCancel(pi: Consume) = authCheck("APP_LP_XF_TD") {
    dialogTitle(R.layout.picker_item_cancel, "取消套餐", picker = ItemPackageCancelDialogSetup(pi, this))
}

/**
 * The callback sends bus event 1005, the same event changeSuc sends after a successful change.
 */
fun BaseActivity.itemGroupBy(pi: Consume) = pickerGroupBy(pi) {
    busSend(1005)
}
/**
 * The cancel request starts only after the confirm dialog is submitted. The request carries
 * itemId, consumeId and couponGroupId and is wrapped in dialogProgress(activity.me). It is handed
 * to sub together with ItemCancelGroupByResult, and no authCheck wraps it.
 */
fun BaseActivity.itemCancelGroupBy(pi: Consume) = dialog("确定取消团购", onSubmit = {
    val activity = this@itemCancelGroupBy
    activity.sub(activity.netClient.groupByCancel(pi.itemId, pi.consumeId, pi.couponGroupId).dialogProgress(activity.me), ItemCancelGroupByResult(activity))
})
