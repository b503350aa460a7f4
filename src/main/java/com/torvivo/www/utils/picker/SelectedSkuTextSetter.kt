package com.torvivo.www.utils.picker

import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOe
import com.mxkl.sass.R

internal class SelectedSkuTextSetter(private val holder: EasyHolder<String>) : (String) -> Unit {
    /**
     * Text comes from holder.item and holder.layoutPosition, so position 0 shows the bare value.
     */
    override fun invoke(item: String) {
        // Every entry after the first is prefixed with an enumeration comma
        holder.setText(
            R.id.text_name,
            if (holder.layoutPosition != 0) "、${holder.item.getOe()}" else holder.item.getOe()
        )
    }

}
