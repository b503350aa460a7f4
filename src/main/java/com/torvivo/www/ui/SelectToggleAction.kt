/*
 * A click adds the item to, or removes it from, the selItemList of its post's extraList entry,
 * then redraws the row. When the row is selected, the entry whose itemCode matches item.code is
 * removed. Otherwise a new entry is built from the item's code, name, id and category, with
 * jobType 1. If no extraList entry has this postId, only the redraw happens.
 */
package com.torvivo.www.ui

import android.view.View
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.utils.EasyHolder

internal class SelectToggleAction(private val isSel: Boolean, private val activity: ManagerTechDePostActivity, private val holder: EasyHolder<PersonItem>, private val item: PersonItem) : (View) -> Unit {
    override fun invoke(it: View) {
        if (isSel) {
            val personItem = activity.extraList.firstOrNull {
                it.postId == item.postId
            }?.selItemList?.firstOrNull { selItem ->
                selItem.itemCode == item.code
            }
            if (personItem != null) {
                activity.extraList.firstOrNull {
                    it.postId == item.postId
                }?.selItemList?.remove(personItem)
            }
        } else {
            activity.extraList.firstOrNull {
                it.postId == item.postId
            }?.selItemList?.add(RetDataPerson.Item().apply {
                itemCode = item.code
                itemName = item.name
                itemId = item.id
                jobType = 1
                itemCategory = item.category
            })
        }
        holder.notifyItemChanged(holder.layoutPosition)
    }
}
