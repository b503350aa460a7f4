package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.utils.AnalyseData
import com.torvivo.www.utils.EasyHolder

/**
 * An overview row shows its name and its value; a null value shows as empty text.
 */
class ShowDataByDateTimeHasItem(private val holder: EasyHolder<AnalyseData>) : (AnalyseData) -> Unit {
    override fun invoke(item: AnalyseData) {
        holder.setText(R.id.analyse_type_title, item.name)
        holder.setText(R.id.analyse_type_value, item.value?.toString().orEmpty())
    }
}
