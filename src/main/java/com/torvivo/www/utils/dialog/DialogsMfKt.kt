/*
 * Builds three input dialogs on top of dialogCustom: a clock-up confirmation for a technician's
 * service, a free-text message dialog and a hand-code entry dialog. Each one fills views in its
 * own layout through DialogModel and hands the user's input to a caller-supplied block that runs
 * with the DialogModel as receiver. The clock-up dialog can also swap the service item. It reloads
 * the consume list from the network, refuses the change for settled, coupon-group or meal-group
 * items, and then lets the user pick a new item if the matching price-direction permission is
 * held.
 */
package com.torvivo.www.utils.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.torvivo.www.R
import com.torvivo.www.net.model.ReqConsumeListModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.TechnicianClockInfo
import com.torvivo.www.utils.getDoubleValue
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.getOe1
import com.torvivo.www.utils.hasAuth
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.picker.DialogModel
import com.torvivo.www.utils.picker.dialogCustom
import com.torvivo.www.utils.picker.getDuring
import com.torvivo.www.utils.picker.pickerItemList

/**
 * requireActivity throws if the fragment is not attached, so call this only while it is attached
 * to an activity.
 */
fun Fragment.dialogClickUp(info: TechnicianClockInfo?, ok: DialogModel.(String?) -> Unit) {
    requireActivity().dialogClockUp(info, ok)
}

/**
 * When info is null, only the hand-code field's visibility and the OK and Cancel buttons are set
 * up. OK passes the typed hand code in hand-plate mode and null otherwise.
 */
fun Context.dialogClockUp(info: TechnicianClockInfo?, init: DialogModel.(handCode: String?) -> Unit) {
    this.dialogCustom(
        R.layout.dialog_clock_up
    ) {
        val et = findDialogView(R.id.dialog_clock_up_hand_et) as EditText
        if (info != null) {
            this@dialogClockUp.apply {
                setText(R.id.dialog_clock_up_room_no, info.roomCode)
                setText(R.id.dialog_clock_up_artificer, getUser(this@dialogClockUp).name)
                setText(R.id.dialog_clock_up_inviter, info.salesName)
                // The count is always shown as 1, whatever info holds.
                setText(R.id.dialog_clock_up_num, "1")
                setText(R.id.dialog_clock_up_item, info.itemName)
                setText(R.id.dialog_clock_up_during, "%d分钟".format(info.duration))
                setClick(R.id.dialog_clock_up_change_layout) {
                    // Only a BaseActivity supplies sub and netClient, so in any other context
                    // tapping the change area does nothing.
                    if (this is BaseActivity) {
                        sub(
                            netClient.getConsumeListPC(
                                ReqConsumeListModel(this@apply).apply {
                                    // The query is keyed by hand card in hand-plate mode and by
                                    // room otherwise, never by both.
                                    roomCode = if (isHandPlate()) null else info.roomCode
                                    handCardCode = if (isHandPlate()) info.handCardCode else null
                                    singleRoom = true // 默认显示本房间项目
                                    includeCancelConsume = false // 是否包含挂单消费
                                }
                            )
                        ) {
                            // These fields come from the server row whose settleId matches and
                            // overwrite what info held before, because the checks below read them.
                            val tmp = retData?.consumeList?.firstOrNull { it1 -> it1?.settleId == info.settleId }
                            info.isSettle = tmp?.isSettle.oe
                            info.couponGroupId = tmp?.couponGroupId
                            info.mealGroupId = tmp?.mealGroupId
                            // The checks run in a fixed order (settled, then coupon group, then
                            // meal group). The first one that fails shows its message and stops
                            // the change.
                            if (info.isSettle.oe) {
                                dialog("项目已结账，不能更换项目")
                                return@sub
                            }
                            if (isNotEmpty(info.couponGroupId)) {
                                dialog("团购项目，不能更换项目")
                                return@sub
                            }
                            if (isNotEmpty(info.mealGroupId)) {
                                dialog("套餐内项目，不能更换项目")
                                return@sub
                            }
                            // Either permission is enough to open the picker. Whether the chosen
                            // price direction is allowed is checked only after the user picks an
                            // item.
                            if (hasAuth("APP_JSD_CZ_GDH") || hasAuth("APP_JSD_CZ_HXM")) {
                                pickerItemList(
                                    isAll = false,
                                    techCode = getUser(this@dialogClockUp).code,
                                ) { pos, item ->
                                    (info.price.getDoubleValue()!! > item?.priceByType(info.clockType).oe).let {
                                        // doIt changes the item code, name and the visible item
                                        // and duration text, but leaves info.price unchanged.
                                        val doIt = {
                                            info.itemCode = item?.code
                                            info.itemName = item?.name
                                            setText(R.id.dialog_clock_up_item, item?.name?.getOe1())
                                            setText(R.id.dialog_clock_up_during, "%d分钟".format(item?.getDuring() ?: 0))
                                        }
                                        // The comparison is strict. For example, a current price
                                        // of 100 with a picked price of 80 counts as high-to-low
                                        // and needs APP_JSD_CZ_GDH, while an equal price of 100
                                        // counts as low-to-high and needs APP_JSD_CZ_HXM.
                                        if (it) {
                                            //高项目换低项目
                                            if (hasAuth("APP_JSD_CZ_GDH")) {
                                                //高项目换底项目权限
                                                doIt()
                                            } else {
                                                dialog("暂无高价项目换低价项目的权限")
                                            }
                                        } else {
                                            //低项目换高项目
                                            if (hasAuth("APP_JSD_CZ_HXM")) {
                                                //低项目换高项目权限
                                                doIt()
                                            } else {
                                                dialog("暂无低价项目换高价项目的权限")
                                            }
                                        }
                                    }
                                }
                            } else {
                                showToast("暂无更换项目的权限")
                            }
                        }
                    }
                }
            }
            // An existing hand card code is filled in and locked, so the field is editable only
            // when info has no code.
            et.setText(info.handCardCode)
            et.isEnabled = TextUtils.isEmpty(info.handCardCode)
        }
        // The hand-code field is shown only in hand-plate mode, which matches when OK sends its
        // text.
        setVisible(R.id.dialog_clock_up_hand_et, isHandPlate())
        // OK does not call dismiss here, so closing the dialog is left to init.
        findDialogView<View>(R.id.dialog_clock_up_ok).onClick {
            init(if (isHandPlate()) et.text.toString() else null)
        }
        findDialogView<View>(R.id.dialog_clock_up_cancel).onClick {
            dismiss()
        }
    }
}

/**
 * The field is prefilled with remark. Both buttons are wired through dismissBy, and submit also
 * runs block with the current text, which may be empty.
 */
fun Context.dialogMsg(remark: String? = null, block: DialogModel.(data: String) -> Unit) {
    dialogCustom(
        R.layout.dialog_room_message
    ) {
        val et = findDialogView(R.id.dialog_room_msg_et) as EditText
        et.setText(remark)
        dismissBy(R.id.dialog_msg_submit) { block(et.text.toString()) }
        dismissBy(R.id.dialog_msg_cancel)
    }
}

/**
 * This follows the same pattern as dialogMsg but has no prefill. Submit passes the raw text
 * without checking it.
 */
fun Context.dialogHandCode(block: DialogModel.(data: String) -> Unit) {
    this.dialogCustom(R.layout.dialog_hand_code) {
        val et = findDialogView(R.id.dialog_hand_code_et_1) as EditText
        dismissBy(R.id.dialog_hand_code_submit) { block(et.text.toString()) }
        dismissBy(R.id.dialog_hand_code_cancel)
    }
}
