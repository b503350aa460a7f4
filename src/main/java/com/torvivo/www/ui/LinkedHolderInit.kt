/*
 * Hands the given String holder, through onHasItem, a LinkedTechCodeText built from it.
 */
package com.torvivo.www.ui

import com.torvivo.www.utils.EasyHolder

object LinkedHolderInit : Function1<EasyHolder<String>, Unit> {
    override fun invoke(holder: EasyHolder<String>) {
        holder.onHasItem(LinkedTechCodeText(holder))
    }
}
