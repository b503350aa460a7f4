/*
 * Shows a titled picker of five service-call options, each pairing a code with its label; tapping
 * one sends that code and the room code through netClient.callService and closes the picker once
 * the call succeeds.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.withRecyclerView

@Suppress("NAME_SHADOWING")
fun BaseActivity.pickerCall(roomCode: String? = null) {
    pickerTitle(R.layout.picker_call) {

        adapterCreate(
            R.layout.item_btn,
            listOf(
                "1" to "呼叫服务员",
                "4" to "催技师",
                "2" to "加茶水",
                "3" to "加水果",
                "5" to "其他"
            )
        ) {

            onHasItem {
                setText(R.id.item_btn, second)
            }

            onItemClick {
                // Without a room code nothing is sent; a notice dialog appears and the picker
                // stays open.
                if (roomCode == null) {
                    dialog(msg = "当前没有房间信息", title = "提示") {}
                    return@onItemClick
                }

                netClient.callService(roomCode, item.first).doIt("呼叫成功") {
                    this@pickerTitle.dismiss()
                }
            }

        }.withRecyclerView(findDialogView(R.id.picker_call_rv))

    }
}
