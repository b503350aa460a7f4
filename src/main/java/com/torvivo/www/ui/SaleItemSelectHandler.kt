/*
 * Copies a chosen person's id, name and code into one sale row, then redraws the whole list
 * through the holder's adapter.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.AnalyseRechargeSaleModel
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.utils.EasyHolder

class SaleItemSelectHandler(
    private val sale: AnalyseRechargeSaleModel,
    private val holder: EasyHolder<AnalyseRechargeSaleModel>
) : (RetDataPerson) -> Unit {
    override fun invoke(data: RetDataPerson) {
        sale.apply {
            this.id = data.id
            name = data.name
            code = data.code
        }
        // With no adapter the model still changes, but nothing redraws it.
        holder.adapter?.notifyDataSetChanged()
    }
}
