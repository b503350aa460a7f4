/*
 * Builds the operation menu for a technician-management dialog. When invoked with a dialog model,
 * it checks the technician's personState and appends one TechManagerModel entry (icon, label,
 * click action) for each operation that state allows. It then binds the list to the dialog's
 * RecyclerView. Most actions go to separate action objects or fragment helpers, which receive the
 * fragment, the technician info and either the DialogModel or its inner dialog. Clock-up and
 * technician change are handled inline. Entries appear in the order of the checks below.
 */
package com.torvivo.www.ui.fragment

import android.text.TextUtils
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.model.TechnicianClockInfo
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.getOe1
import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.picker.DialogModel
import com.torvivo.www.utils.picker.dialogCustom
import com.torvivo.www.utils.picker.doNet
import com.torvivo.www.utils.picker.itemChangeTech

/**
 * Implements (DialogModel) -> Unit, so an instance can be passed directly as a dialog callback.
 */
class OptMenuClickDialogAction(
    private val info: TechnicianInfo,
    private val fragment: TechManagerFragment
) : (DialogModel) -> Unit {
    override fun invoke(dm: DialogModel) {
        // Some entries receive this inner dialog and others the whole DialogModel. The state-7
        // clock-up entry dismisses dc, while the state 2/7 technician-change entry dismisses dm.
        val dc = dm.dialog
        val menu: MutableList<TechManagerModel> = mutableListOf()
        //按技师状态码(personState)生成操作菜单
        if (info.personState in listOf(1)) {
            menu.add(
                TechManagerModel(
                    R.mipmap.icon_tech_manager_qp, "圈牌",
                    { fragment.optMenuQpAuth(fragment, info, dc) }
                )
            )
        }
        // State 3 yields 取消圈牌, 休假, 预约 and 查看详情.
        if (info.personState in listOf(3)) {
            menu.add(
                TechManagerModel(
                    R.mipmap.icon_tech_manager_qxqp, "取消圈牌",
                    QpAuthAction(fragment, info, dc)
                )
            )
        }
        // State 2 starts with 技师下钟 and then gets the four entries shared with state 7.
        if (info.personState in listOf(2)) {
            menu.add(
                TechManagerModel(
                    R.mipmap.icon_tech_manager_jsxz, "技师下钟",
                    ClockDownAction(fragment, info, dc)
                )
            )
        }

        if (info.personState in listOf(6)) {
            menu.add(
                TechManagerModel(
                    R.mipmap.icon_tech_manager_qxxj, "取消休假",
                    CancelHolidayAuthAction(fragment, info, dc)
                )
            )
        }
        if (info.personState in listOf(1, 3, 5)) {
            menu.add(
                TechManagerModel(
                    R.mipmap.icon_tech_manager_xj, "休假",
                    holidayAuthAction(fragment, info, dc)
                )
            )
        }
        if (info.personState in listOf(1, 3, 5, 6)) {
            menu.add(
                TechManagerModel(
                    R.mipmap.icon_tech_manager_yy, "预约",
                    preOrderJumpAction(fragment, info, dm)
                )
            )
        }
        // Label and icon are computed for every state but used only for states 1 and 5: 1 gets
        // clock-out, 5 gets clock-in. The label is also passed to absenceAuthAction along with the
        // entry.
        val flag = if (info.personState == 1) "下班打卡" else "上班打卡"
        val ic = if (info.personState == 1) {
            R.mipmap.icon_tech_manager_xbdk
        } else {
            R.mipmap.icon_tech_manager_sbdk
        }
        // State 5 falls into the else branches above, so it gets 上班打卡 with the clock-in icon.
        if (info.personState in listOf(1, 5)) {
            menu.add(TechManagerModel(ic, flag, absenceAuthAction(fragment, flag, info, dc)))
        }
        if (info.personState in listOf(7)) {
            menu.add(
                TechManagerModel(
                    R.mipmap.icon_tech_manager_jssz, "技师上钟",
                    action = {
                        dc.dismiss()
                        authCheck(fragment, "APP_JS_CZ_SZ") {
                            dialogCustom(fragment.me, R.layout.dialog_clock_up) {
                                setText(R.id.dialog_clock_up_title, "上钟信息")
                                setText(R.id.dialog_clock_up_ok, "确定上钟")
                                // The room, technician, item and duration are prefilled from info.
                                // The inviter "--" and count "1" are fixed texts.
                                setText(R.id.dialog_clock_up_room_no, info.consumeRoomCode)
                                setText(R.id.dialog_clock_up_artificer, info.code.getOe1())
                                setText(R.id.dialog_clock_up_inviter, "--")
                                setText(R.id.dialog_clock_up_num, "1")
                                setText(
                                    R.id.dialog_clock_up_item,
                                    info.consumeItemName
                                )
                                setText(
                                    R.id.dialog_clock_up_during,
                                    String.format("%d分钟", info.consumeItemDuration)
                                )
                                setClick(
                                    R.id.dialog_clock_up_change_layout,
                                    clockUpItemAuthAction(fragment, info, this)
                                )
                                // The hand-card field is shown or hidden according to
                                // fragment.isHandPlate().
                                setVisible(
                                    R.id.dialog_clock_up_hand_et, fragment.isHandPlate()
                                )
                                val et = findDialogView(
                                    R.id.dialog_clock_up_hand_et
                                ) as EditText
                                et.setText(info.consumeHandCardCode)
                                // The field is editable only when no hand-card code is prefilled.
                                // TextUtils.isEmpty is true for both null and "", so a technician
                                // with an existing code gets a locked field.
                                et.isEnabled = TextUtils.isEmpty(
                                    info.consumeHandCardCode
                                )
                                findTextView(R.id.dialog_clock_up_ok).onClick {
                                    // The request is built when the confirm button is clicked. It
                                    // goes to doNet together with the success text 上钟成功 and an
                                    // action that dismisses this clock-up dialog.
                                    doNet(
                                        fragment.netClient.clockUp(
                                            TechnicianClockInfo().apply {
                                                roomCode = info.consumeRoomCode
                                                isNotice = false
                                                itemCode = info.consumeItemCode
                                                // A null clockType is sent as 1.
                                                clockType = info.clockType ?: 1
                                                consumeId = info.consumeId
                                                // The text is read at click time, so whatever the
                                                // user typed into the field is sent.
                                                handCardCode = et.text.getStr()
                                                techCode = info.code
                                            }
                                        ), fragment.me, "上钟成功",
                                        dialogDismissAction(this@dialogCustom)
                                    )
                                }
                                findTextView(R.id.dialog_clock_up_cancel).onClick {
                                    dismiss()
                                }
                            }
                        }
                    }
                )
            )
        }
        // States 2 and 7 share four entries: change technician, change item, add clock and refund
        // clock.
        if (info.personState in listOf(2, 7)) {
            menu.add(
                TechManagerModel(
                    R.mipmap.icon_tech_manager_ghjs, "更换技师",
                    action = {
                        dm.dismiss()
                        authCheck(fragment, "APP_JS_CZ_HJS") {
                            // The technician's current consumption fields are copied into a
                            // Consume record, which is handed to itemChangeTech.
                            fragment.me.itemChangeTech(
                                ResConsumeListModel.RetData.Consume().apply {
                                    consumeId = info.consumeId //消费id
                                    techCode = info.code //技师编号
                                    techName = info.name //技师名
                                    roomCode = info.consumeRoomCode //房卡code
                                    duration = info.consumeItemDuration //项目时长
                                    handCardCode = info.consumeHandCardCode //手牌NO
                                    itemCode = info.consumeItemCode//项目编号
                                    itemName = info.consumeItemName //项目名称
                                    // The price is set to the fixed value -1.0, not copied from
                                    // info.
                                    price = -1.0
                                })
                        }
                    }
                ))
        }
        if (info.personState in listOf(2, 7)) {
            menu.add(
                TechManagerModel(
                    R.mipmap.icon_tech_manager_ghxm, "更换项目",
                    { fragment.optMenuHxmAuth(dm, fragment, info) }
                )
            )
        }
        if (info.personState in listOf(2, 7)) {
            menu.add(
                TechManagerModel(
                    R.mipmap.icon_tech_manager_krjz, "客人加钟",
                    { fragment.optMenuJzAuth(dm, fragment, info) }
                )
            )
        }
        if (info.personState in listOf(2, 7)) {
            menu.add(
                TechManagerModel(
                    R.mipmap.icon_tech_manager_krtz, "客人退钟",
                    { fragment.optMenuTzAuth(dm, fragment, info) }
                )
            )
        }
        // State 4 gets only reservation check-in plus details.
        if (info.personState in listOf(4)) {
            menu.add(
                TechManagerModel(
                    R.mipmap.icon_tech_manager_yyrk, "预约入客",
                    RkAuthAction(dm, fragment, info)
                )
            )
        }
        // This entry is added unconditionally, so it is always last and the menu is never empty,
        // even for states no block matches.
        menu.add(
            TechManagerModel(
                R.mipmap.icon_tech_manager_ckxq, "查看详情",
                CkAuthAction(fragment, info, dm)
            )
        )
        // Each entry is rendered with item_tech_manager and bound through AdapterCreateAction. The
        // adapter is then attached to the RecyclerView inside the dialog.
        adapterCreate(R.layout.item_tech_manager,
            menu
        ) {
            AdapterCreateAction(this)
        }.withRecyclerView(dm.findDialogView(R.id.dialog_tech_manager_rv) as RecyclerView)
    }
}
