/*
 * Fills one person row in a picker list with code, name and post text. It then colours the border,
 * background, code and name from the item's checked flag: blue shades when checked, greys when
 * not.
 */
package com.torvivo.www.repository

import android.graphics.Color
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.utils.EasyHolder

class PickerAuthPersonBinder(val holder: EasyHolder<RetDataPerson>) :
    (RetDataPerson) -> Unit {
    override fun invoke(i: RetDataPerson) {
        // Formatting with %s turns a null code into the text null instead of failing.
        holder.setText(R.id.item_code, String.format("%s", i.code))
        holder.setText(R.id.item_name, String.format("%s", i.name))
        // A missing post name shows as an empty field.
        holder.setText(com.mxkl.sass.R.id.item_post, i.postName ?: "")

        val layoutRoot = holder.getView(com.mxkl.sass.R.id.layout_root) as ShadowLayout
        layoutRoot.setStrokeColor(
            if (i.checked) Color.parseColor("#3D31DE") else Color.parseColor(
                "#E9E9E9"
            )
        )
        layoutRoot.setLayoutBackground(
            if (i.checked) Color.parseColor("#EBEDFF") else Color.parseColor(
                "#F5F5F5"
            )
        )
        holder.setTextColor(
            R.id.item_code, if (i.checked) Color.parseColor("#3D31DE") else Color.parseColor(
                "#9B9B9B"
            )
        )
        holder.setTextColor(
            R.id.item_name, if (i.checked) Color.parseColor("#3D31DE") else Color.parseColor(
                "#9B9B9B"
            )
        )
    }
}
