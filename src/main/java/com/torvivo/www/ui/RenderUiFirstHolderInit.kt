/*
 * Passes the holder's onHasItem a RoomCodeAppender that is bound to the same holder.
 */
package com.torvivo.www.ui

import com.torvivo.www.utils.EasyHolder

internal object RenderUiFirstHolderInit : (EasyHolder<String>) -> Unit {
    override fun invoke(holder: EasyHolder<String>) {
        holder.onHasItem(RoomCodeAppender(holder))
    }
}
