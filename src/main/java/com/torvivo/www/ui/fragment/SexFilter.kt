/*
 * Keeps a technician whose sex code equals the PERSON_SEX key mapped to the selected label; 全部 or
 * null keeps every technician.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.PERSON_SEX
import com.torvivo.www.ui.model.TechnicianInfo

class SexFilter(private val fragment: TechManagerFragment) : (TechnicianInfo) -> Boolean {
    /**
     * If no PERSON_SEX value equals the selection, first() throws NoSuchElementException.
     */
    override fun invoke(i: TechnicianInfo): Boolean =
        (fragment.sex in listOf("全部", null)) ||
                (i.sex == PERSON_SEX.filterValues { it == fragment.sex }.keys.first())
}
