/*
 * Removes the bound salesperson from the activity's list, then refreshes the sales adapter and the
 * recommend-person hint.
 */
package com.torvivo.www.ui

import android.view.View
import androidx.core.view.isVisible
import com.torvivo.www.R
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.ItemModel

internal class SalesRemoveHandler(
    private val activity: MemberCardRechargeActivity,
    private val holder: EasyHolder<RetDataPerson>
) : (ItemModel<RetDataPerson>) -> Unit {
    override fun invoke(item: ItemModel<RetDataPerson>) {
        // The index comes from the holder's current layout position, not from the item argument. A
        // null list skips the removal.
        activity.sSales?.removeAt(holder.layoutPosition)
        // toMutableList gives the adapter its own copy, separate from the activity's list.
        activity.salesAdapter?.setNewInstance(activity.sSales?.toMutableList())
        // The hint is visible only when the list is null or empty.
        activity.findViewById<View>(R.id.text_recommend_person).isVisible =
            activity.sSales.isNullOrEmpty()
    }
}
