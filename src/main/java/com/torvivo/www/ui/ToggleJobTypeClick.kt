/*
 * Click handler that flips a selected item's jobType between 1 and 2 and redraws its row.
 */
package com.torvivo.www.ui

import android.view.View
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.utils.EasyHolder

internal class ToggleJobTypeClick(
    private val isSel: Boolean,
    private val selItem: RetDataPerson.Item?,
    private val holder: EasyHolder<PersonItem>
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Rows bound as unselected ignore clicks.
        if (!isSel) {
            return
        }
        selItem?.let {
            // A null jobType counts as 1, so it becomes 2.
            val type = it.jobType ?: 1
            it.jobType = if (type == 1) 2 else 1
        }
        holder.notifyItemChanged(holder.layoutPosition)
    }
}
