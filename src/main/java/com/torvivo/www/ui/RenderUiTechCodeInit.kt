/*
 * Passes the holder's onHasItem a RenderUiTechCodeSetter that is bound to the same holder.
 */
package com.torvivo.www.ui

import com.torvivo.www.utils.EasyHolder

internal object RenderUiTechCodeInit : (EasyHolder<String>) -> Unit {
    override fun invoke(holder: EasyHolder<String>) {
        holder.onHasItem(RenderUiTechCodeSetter(holder))
    }
}
