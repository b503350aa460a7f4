/*
 * Removes the sales person at the clicked row's position from the host's list and gives the
 * adapter a new copy. The recommend-person text is shown only when no sales remain.
 */
package com.torvivo.www.ui

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.torvivo.www.R
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.ItemModel

class SalesPersonRemoveListener(
    private val host: MemberCardOpenActivity,
    private val holder: EasyHolder<RetDataPerson>
) : (ItemModel<RetDataPerson>) -> Unit {

    override fun invoke(thisItem: ItemModel<RetDataPerson>) {

        host.sSales?.removeAt(holder.layoutPosition)
        // toMutableList hands the adapter its own copy, so later changes to sSales do not alter
        // the adapter's list directly.
        host.salesAdapter?.setNewInstance(host.sSales?.toMutableList())

        host.findViewById<AppCompatTextView>(R.id.text_recommend_person).run {
            isVisible = host.sSales.isNullOrEmpty()
        }
    }
}
