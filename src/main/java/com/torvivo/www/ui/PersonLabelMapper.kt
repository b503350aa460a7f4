/*
 * Builds a person's picker label by passing its name to getOe.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.utils.getOe

object PersonLabelMapper : (RetDataPerson) -> String {
    override fun invoke(data: RetDataPerson) = getOe(data.name)
}
