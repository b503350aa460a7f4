/*
 * On click, opens a single-choice technician picker for the item, passing a PersonItem built from
 * pi and a fixed wanted list. TechPickedHandler writes the choice back into the clicked view and
 * newTechCode.
 */
package com.torvivo.www.utils.picker

import android.view.View

import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity

import kotlin.jvm.internal.Ref

internal class TechPickerOpener(
    private val activity: BaseActivity,
    private val pi: ResConsumeListModel.RetData.Consume,
    private val newTechCode: Ref.ObjectRef<String?>,
) : (View) -> Unit {
    override fun invoke(v: View) {
        val list = listOf(1, 2, 3, 4, 7, 8, 9)
        PersonItem().apply {
            code = pi.itemCode
            name = pi.itemName
            id = pi.itemId
            // The item fields fill both the generic and the item-specific PersonItem properties.
            itemId = pi.itemId
            itemName = pi.itemName
            itemCode = pi.itemCode
        }.let { item ->
            activity.pickerTech(
                single = true,
                wanted = list,
                pItem = item,
                retData = TechPickedHandler(v, newTechCode),
            )
        }
    }
}
