/*
 * Opens the activity's technician picker for the row's service item, pre-selecting the model's
 * current technician code and limiting which technician statuses can be chosen. Only the first
 * technician returned is used: its id, code, name and force flag are copied into the model, and
 * its code is shown on the row.
 */
package com.torvivo.www.utils.picker

import android.view.View
import com.torvivo.www.R
import com.torvivo.www.net.model.ItemModel
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isNotEmpty

internal class TechClickListener(
    private val activity: BaseActivity,
    private val model: ItemModel,
    private val bu: Boolean,
    private val holder: EasyHolder<ItemModel>,
) : (View) -> Unit {

    override fun invoke(view: View) {
        // 如果存在已经选择中的技师
        val selectCodes = if (model.techCode.isNotEmpty()) listOf(model.techCode.getOe()) else listOf()
        // 可选的技师状态
        val statues = if (bu) listOf(1, 2, 3, 4, 5, 7, 8, 9) else listOf(1, 2, 3, 4, 7, 8, 9)
        // The PersonItem carries the row's item identity to the picker; name and itemName both
        // take itemName.
        val item = PersonItem()
        item.itemId = holder.item?.itemId
        item.name = holder.item?.itemName
        item.itemName = holder.item?.itemName
        item.itemCode = holder.item?.itemCode
        item.category = holder.item?.category
        activity.pickerTech(true, selectCodes, statues, item) { techs ->
            model.techId = techs.firstOrNull()?.id
            model.techCode = techs.firstOrNull()?.code
            model.techName = techs.firstOrNull()?.name
            model.isForce = techs.firstOrNull()?.isForce.getOe()
            // An empty result sets the technician id, code and name to null, and the row falls
            // back to the 选择 label.
            holder.setText(R.id.text_tech_code, techs.firstOrNull()?.code ?: "选择")
        }
    }
}
