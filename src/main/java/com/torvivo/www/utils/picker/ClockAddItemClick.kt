/*
 * Opens the item list for the record's technician, starting from whatever item the shared holder
 * currently contains. The chosen entry is routed to ClockAddItemSelected, which updates the shared
 * holders and the picker's name, duration and price texts.
 */
package com.torvivo.www.utils.picker

import android.view.View
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity
import kotlin.jvm.internal.Ref

internal class ClockAddItemClick(
    private val activity: BaseActivity,
    private val item: Ref.ObjectRef<PersonItem>,
    private val pi: ResConsumeListModel.RetData.Consume,
    private val itemCode: Ref.ObjectRef<String>,
    private val pickerTitle: PickerModel
) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.pickerItemList(
            item.element,
            techCode = pi.techCode,
            block = ClockAddItemSelected(
                item,
                itemCode,
                pickerTitle
            )
        )
    }
}
