/*
 * Binds a sales list row by handing its item, once it has one, to a SaleItemBinder that holds the
 * same holder and activity.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.AnalyseRechargeSaleModel
import com.torvivo.www.utils.EasyHolder

class DialogListBinder(private val activity: AnalyseRechargeDetailActivity) :
    (EasyHolder<AnalyseRechargeSaleModel>) -> Unit {
    override fun invoke(dialogList: EasyHolder<AnalyseRechargeSaleModel>) {
        dialogList.onHasItem(SaleItemBinder(dialogList, activity))
    }
}
