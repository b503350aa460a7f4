/*
 * Binds one organisation row: it sets orgName as the row text, then uses the checked flag to pick
 * one text and background colour pair for checked rows and another for unchecked rows.
 */
package com.torvivo.www.repository

import android.graphics.Color
import com.torvivo.www.R
import com.torvivo.www.net.model.RetOrgModel
import com.torvivo.www.utils.EasyHolder

class PickerSwitchOrgHasItem(
    private val holder: EasyHolder<RetOrgModel>,
) : (RetOrgModel) -> Unit {

    override fun invoke(it: RetOrgModel) {
        holder.setText(R.id.item_name, it.orgName)
        holder.setTextColor(R.id.item_name, Color.parseColor(if (it.checked) "#3D31DE" else "#9B9B9B"))
        holder.setBackgroundColor(com.mxkl.sass.R.id.layout_content, Color.parseColor(if (it.checked) "#F0EFFF" else "#FFFFFF"))
    }
}
