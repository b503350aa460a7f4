package com.torvivo.www.ui.fragment

import com.torvivo.www.R
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.EasyHolder

/**
 * Binds a hand code item: shows its code and removes the item when the close button is clicked.
 */
internal object AdapterCreate : (EasyHolder<HandCardInfo>) -> Unit {
    override fun invoke(holder: EasyHolder<HandCardInfo>) {
        holder.onHasItem {
            holder.setText(com.mxkl.sass.R.id.item_hand_code, code)

            // Closing removes this holder's own item at once, with no confirmation or request.
            holder.setClick(R.id.item_hand_close) {
               holder.removeItem()
            }
        }
    }
}
