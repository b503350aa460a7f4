/*
 * Binds one WaitTech record to its EasyHolder row. It fills the text fields, colors the clock-type
 * and priority badges, and wires the swipe-menu actions, each of which first closes the row's
 * menu. A priority change gathers up to three neighbouring records, tags them with optIndex 0, 1
 * and 2, and sends them through setTechPriority. On success it refreshes the list and emits true
 * on sharedFlow. Cancel asks for confirmation, then calls consumeCancel with the row's consumeId.
 */
package com.torvivo.www.ui.fragment

import android.graphics.Color
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.ui.model.WaitTech
import com.torvivo.www.ui.view.swipemenu.SwipeMenuLayout
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.dialog.dialogConfirm
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.pickerPriority
import com.torvivo.www.utils.picker.pickerTech
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.math.abs

internal class WaitingTechItemBinder(
    private val adapterCreate: EasyHolder<WaitTech>,
    private val fragment: WaitingTechFragment
) : Function1<WaitTech, Unit> {
    /**
     * Called once per bound row; onHasItem is that row's record, and adapterCreate also supplies
     * its position and the full data list.
     */
    override fun invoke(onHasItem: WaitTech) {
        adapterCreate.setText(com.mxkl.sass.R.id.item_room_code, onHasItem.roomCode.getOe())
        adapterCreate.setText(R.id.item_proj_name, onHasItem.itemName.getOe())
        // sex 0 and 1 get their own labels; any other value, including null, gets the third label.
        adapterCreate.setText(R.id.item_sex, StringBuilder().apply {
            append("性别：")
            append(
                when (onHasItem.sex) {
                    0 -> "女"
                    1 -> "男"
                    else -> "不限"
                }
            )
        }.toString())
        // Any clockType outside 1 to 6, including null, shows the same letter as 1; the badge
        // color below falls back the same way.
        adapterCreate.setText(R.id.item_clock_type, when (onHasItem.clockType) {
            1 -> "轮"
            2 -> "点"
            3 -> "C"
            4 -> "加"
            5 -> "选"
            6 -> "M"
            else -> "轮"
        }
        )
        (adapterCreate.getView(com.mxkl.sass.R.id.layout_clock_type) as ShadowLayout)
            .setLayoutBackground(
                when (onHasItem.clockType) {
                    1 -> Color.parseColor("#7ED321")
                    2 -> Color.parseColor("#D0021B")
                    3 -> Color.parseColor("#4A90E2")
                    4 -> Color.parseColor("#417505")
                    5 -> Color.parseColor("#F5A623")
                    6 -> Color.parseColor("#50E3C2")
                    else -> Color.parseColor("#7ED321")
                }
            )
        adapterCreate.setText(R.id.item_wait_time, "${onHasItem.waitTime.getOe()}分")
        // The sign is dropped, so an expectWaitTime of -5 and one of 5 both display as 5.
        adapterCreate.setText(
            R.id.item_pre_time,
            ",预等${abs(onHasItem.expectWaitTime.getOe())}分"
        )
        adapterCreate.setText(
            R.id.item_tech_code, "预排技师：${onHasItem.techCode.getOe()}"
        )
        (adapterCreate.getView(R.id.layout_priority) as ShadowLayout).setLayoutBackground(
            if (onHasItem.isPriority == 1) Color.parseColor("#417505")
        else
            Color.parseColor("#9B9B9B")
        )

        // This one layout is captured by every menu handler below, so each action can close the
        // row's menu before acting.
        val swipeMenuLayout = adapterCreate.getView(R.id.layout_swipe_menu) as SwipeMenuLayout
        adapterCreate.setClick(
            R.id.item_opt,
            OptClickHandler(swipeMenuLayout)
        )
        // Edit and plan are flagged gone for every clockType except 1, including null.
        adapterCreate.setGone(R.id.layout_menu_edit, onHasItem.clockType != 1)
        adapterCreate.setClick(
            R.id.layout_menu_edit,
            EditClickHandler(swipeMenuLayout, fragment, adapterCreate, onHasItem)
        )
        adapterCreate.setGone(R.id.layout_menu_plan, onHasItem.clockType != 1)
        adapterCreate.setClick(R.id.layout_menu_plan) {
            swipeMenuLayout.smoothClose()
            fragment.pickerTech(
                true,
                wanted = listOf(1, 2, 3, 4, 7,8,9),
                retData = TechPickHandler(fragment, adapterCreate)
            )
        }
        adapterCreate.setGone(
            R.id.layout_menu_priority,
            onHasItem.clockType == null || onHasItem.clockType != 1
        )
        adapterCreate.setClick(R.id.layout_menu_priority) {
            swipeMenuLayout.smoothClose()
            // The picker opens on the row's 1-based position and offers "1" through the row count;
            // with 5 rows that is "1" to "5".
            fragment.pickerPriority(
                adapterCreate.layoutPosition + 1,
                List(adapterCreate.data.size) { index -> (index + 1).toString() }.toList()
            ) {
                // The position is read when the picker returns, not when the menu was opened.
                val fromI = adapterCreate.layoutPosition
                it?.let { it ->
                    val toI = it - 1
                    if (toI == fromI) return@let
                    // Items whose order changes: the one before (0), the moved one (1) and the one after (2)
                    val tmpData = ArrayList<WaitTech>()
                    // Moving up: data[toI - 1], when toI > 0, goes before,
                    // then the moved row, then data[toI], which it displaces. E.g. fromI 3, toI 1
                    // sends data[0], data[3], data[1].
                    when {
                        // Moving down: data[toI] goes first with optIndex 0, then the moved row,
                        // then data[toI + 1] when it exists. For example, fromI 1 and toI 3 sends
                        // data[3], data[1], data[4].
                        fromI < toI -> {
                            adapterCreate.data[toI]
                                .apply { optIndex = 0 }
                                .let(tmpData::add)
                            tmpData.add(adapterCreate.data[fromI])
                            onHasItem.optIndex = 1
                            (toI + 1)
                                .takeIf { toI1 -> toI1 < adapterCreate.data.size }
                                ?.let { index ->
                                    adapterCreate.data[index]
                                        .apply { this.optIndex = 2 }
                                        .let(tmpData::add)
                                }
                        }
                        else -> {
                            (toI - 1).takeIf { toI1 -> toI1 >= 0 }
                                ?.let { index ->
                                    adapterCreate.data[index]
                                        .apply { this.optIndex = 0 }
                                        .let(tmpData::add)
                                }
                            // When toI is 0 nothing precedes the target, so only the moved row and
                            // the row it displaces are sent.
                            adapterCreate.data[fromI]
                                .apply { this.optIndex = 1 }.let(tmpData::add)
                            adapterCreate.data[toI]
                                .apply { this.optIndex = 2 }
                                .let(tmpData::add)
                        }
                    }
                    // The request shows a progress dialog while it runs; the block decides success
                    // through isSuccess.
                    fragment.sub(
                        fragment.netClient.setTechPriority(tmpData).dialogProgress(fragment.me)
                    ) {
                        if (isSuccess(fragment.me)) {
                            // On success the list reloads through autoRefresh, and true on
                            // sharedFlow tells its collectors to reload as well.
                            fragment.requireView()
                                .findViewById<SmartRefreshLayout>(R.id.view_refresh)
                                .autoRefresh()
                            fragment.sharedFlow.tryEmit(true)
                        }
                    }
                }
            }
        }
        adapterCreate.setClick(R.id.layout_menu_cancel) {
            swipeMenuLayout.smoothClose()
            // Nothing is sent unless the confirmation is accepted; success shows a toast and emits
            // on sharedFlow, with no autoRefresh here.
            fragment.dialogConfirm(
                msg = "确定取消该派工？"
            ) {
                fragment.sub(
                    fragment.netClient.consumeCancel(adapterCreate.item?.consumeId, null, null)
                        .dialogProgress(fragment.me)
                ) {
                    if (isSuccess(fragment.me)) {
                        fragment.showToast("取消成功")
                        fragment.sharedFlow.tryEmit(true)
                    }
                }
            }
        }
    }
}
