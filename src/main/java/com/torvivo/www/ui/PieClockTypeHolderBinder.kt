/*
 * Holder binder that gives each legend row a PieClockTypeItemBinder, sharing one RetData for the
 * clock-name lookup.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResAnalyseItemModel
import com.torvivo.www.utils.EasyHolder

class PieClockTypeHolderBinder(
    private val data: ResAnalyseItemModel.RetData
) : (EasyHolder<ResAnalyseItemModel.ClockTypeAnalysis>) -> Unit {
    override fun invoke(t: EasyHolder<ResAnalyseItemModel.ClockTypeAnalysis>) {
        t.onHasItem(PieClockTypeItemBinder(t, data))
    }
}
