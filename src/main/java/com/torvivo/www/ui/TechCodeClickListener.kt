/*
 * Selects a tapped hand code: tapping the current one does nothing, otherwise it stores the code,
 * sends a type-9 socket request and redraws the linked list.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.sendByType
import com.torvivo.www.utils.ItemModel

class TechCodeClickListener(private val activity: HandManagerDetailActivity) : (ItemModel<String>) -> Unit {

    override fun invoke(model: ItemModel<String>) =
        if (model.item == activity.selHandCode) activity.run {
            // 无需操作
        } else activity.run {
            selHandCode = model.item
            socketClient.sendByType(9)
            adapterLinked.notifyDataSetChanged()
        }

}
