/*
 * Labels a technician as the name followed by the code in parentheses, in the form name(code).
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.ui.model.TechnicianInfo

object TechnicianLabel : (TechnicianInfo) -> CharSequence {
    override operator fun invoke(technician: TechnicianInfo): CharSequence = String.format("%s(%s)", technician.name, technician.code)
}
