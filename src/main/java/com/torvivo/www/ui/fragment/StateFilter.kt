/*
 * Keeps technicians whose personStateStr equals the selected state; 全部 or null lets every
 * technician through.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.TechnicianInfo

class StateFilter(private val fragment: TechManagerFragment) : (TechnicianInfo) -> Boolean {
    override fun invoke(i: TechnicianInfo): Boolean =
        (fragment.state in listOf("全部", null)) || (i.personStateStr == fragment.state)
}
