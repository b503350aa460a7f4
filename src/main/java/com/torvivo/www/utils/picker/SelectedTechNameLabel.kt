/*
 * Formats a technician as its name followed by its code in parentheses.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.ui.model.TechnicianInfo

internal object SelectedTechNameLabel : (TechnicianInfo) -> CharSequence {
    override fun invoke(i: TechnicianInfo): CharSequence = "${i.name}(${i.code})"
}
