package com.torvivo.www.ui

import com.torvivo.www.net.model.AnalyseRechargeSaleModel
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.picker.pickerList

/**
 * 显示业务员列表回调
 */
class PersonPickCallback(private val activity: AnalyseRechargeDetailActivity, private val model: AnalyseRechargeSaleModel, private val holder: EasyHolder<AnalyseRechargeSaleModel>) : (List<RetDataPerson>) -> Unit {
    override fun invoke(p1: List<RetDataPerson>) {
        // Null entries are dropped before display. Saving goes to SaleItemSelectHandler with this
        // row's model and holder, and no default is preselected.
        pickerList(
            act = activity,
            title = "选择推荐人",
            list = p1.filterNotNull(),
            defaultValue = null,
            onInit = PickerSetup(activity),
            convert = PersonLabelMapper,
            onSelect = SaleItemSelectHandler(model, holder)
        )
    }

}
