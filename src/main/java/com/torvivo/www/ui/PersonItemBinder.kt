/*
 * Writes a person item's name into the row's project name text; PersonListAdapterCreator attaches
 * this binder to nested rows.
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.oe

class PersonItemBinder(
    private val holder: EasyHolder<PersonItem>
) : (PersonItem) -> Unit {

    override fun invoke(person: PersonItem) {

        holder
            .setText(R.id.text_name_proj, person.name.oe)
    }
}
