/*
 * Keeps technicians whose postName equals the selected gw; 全部 or null lets every technician
 * through.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.TechnicianInfo

class PostFilter(private val fragment: TechManagerFragment) : (TechnicianInfo) -> Boolean {
    override fun invoke(i: TechnicianInfo): Boolean =
        (fragment.gw in listOf("全部", null)) || (i.postName == fragment.gw)
}
