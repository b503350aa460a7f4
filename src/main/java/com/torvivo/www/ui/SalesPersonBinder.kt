/*
 * Fills a sales person row by writing only the person's code into its code text view.
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.oe

class SalesPersonBinder(
    private val holder: EasyHolder<RetDataPerson>
) : (RetDataPerson) -> Unit {

    override fun invoke(person: RetDataPerson) {
        holder
            .setText(R.id.text_code, person.code.oe)
    }
}
