/*
 * On click, the selected item's jobType switches between 1 and 2, with null treated as 1 so it
 * becomes 2, and the row is redrawn. Clicks on rows that are not selected do nothing.
 */
package com.torvivo.www.ui

import android.view.View
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.utils.EasyHolder

internal class JobTypeToggleAction(
    private val isSel: Boolean,
    private val selItem: RetDataPerson.Item?,
    private val holder: EasyHolder<PersonItem>,
) : (View) -> Unit {
    override fun invoke(it: View) {
        if (!isSel) {
            return
        }
        selItem?.let {
            val selType = it.jobType ?: 1
            it.jobType = if (selType == 1) {
                2
            } else {
                1
            }
        }
        holder.notifyItemChanged(holder.layoutPosition)
    }
}
