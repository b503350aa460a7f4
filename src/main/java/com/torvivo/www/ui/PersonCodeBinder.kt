/*
 * Sets a person row's code text from the item's code, passed through getOe first.
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOe

internal class PersonCodeBinder(
    private val holder: EasyHolder<RetDataPerson>
) : (RetDataPerson) -> Unit {
    override fun invoke(item: RetDataPerson) {
        holder.setText(R.id.text_code, item.code.getOe())
    }
}
