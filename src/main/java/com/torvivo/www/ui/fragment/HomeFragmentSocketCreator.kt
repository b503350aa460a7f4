/*
 * Gives each holder a row binder through onHasItem, so filling the row is left to that binder.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.TechnicianClockInfo
import com.torvivo.www.utils.EasyHolder

object HomeFragmentSocketCreator : (EasyHolder<TechnicianClockInfo>) -> Unit {

    override fun invoke(holder: EasyHolder<TechnicianClockInfo>) {
        holder.onHasItem(HomeFragmentSocketRowBinder(holder))
    }
}
