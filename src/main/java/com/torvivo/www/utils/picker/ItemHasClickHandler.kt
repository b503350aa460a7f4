/*
 * Click listener for the item row. It opens the activity's item list starting from the item
 * currently held in the shared Ref and passes the consume's technician code. The result goes to an
 * ItemPickedListener built on the same Refs and dialog, so a pick updates them.
 */
package com.torvivo.www.utils.picker

import android.view.View
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity
import kotlin.jvm.internal.Ref

internal class ItemHasClickHandler(private val activity: BaseActivity,
                                   private val item: Ref.ObjectRef<PersonItem>,
                                   private val consume: ResConsumeListModel.RetData.Consume,
                                   private val itemId: Ref.ObjectRef<String>,
                                   private val pickerTitle: PickerModel) : ((View) -> Unit){
    override fun invoke(v: View) {
        activity.pickerItemList(item.element, null, false, consume.techCode, null, ItemPickedListener(item, itemId, pickerTitle))
    }
}
