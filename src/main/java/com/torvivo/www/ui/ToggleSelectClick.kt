/*
 * Click handler that adds an item to the activity's selection list or removes it, depending on
 * whether its row was bound as selected, and then redraws that row.
 */
package com.torvivo.www.ui

import android.view.View
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.utils.EasyHolder

internal class ToggleSelectClick(
    private val isSel: Boolean,
    private val activity: ManagerTechEditActivity,
    private val holder: EasyHolder<PersonItem>,
    private val item: PersonItem
) : (View) -> Unit {
    override fun invoke(view: View) {
        if (isSel) {
            // Matches by code and removes a single entry whose itemCode equals it.
            activity.itemData?.selItemList?.find { s -> s.itemCode == item.code }
                ?.let { activity.itemData?.selItemList?.remove(it) }
        } else {
            activity.itemData?.selItemList?.add(
                RetDataPerson.Item().apply {
                    itemCode = item.code
                    itemName = item.name
                    itemId = item.id
                    // New selections start with a jobType of 1.
                    jobType = 1
                    itemCategory = item.category
                }
            )
        }
        holder.notifyItemChanged(holder.layoutPosition)
    }
}
