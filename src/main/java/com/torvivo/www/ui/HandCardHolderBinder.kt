/*
 * When the holder has an item, the binder writes the item's code into the label and wires the
 * close view to call removeItem on the holder.
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.EasyHolder

object HandCardHolderBinder : (EasyHolder<HandCardInfo>) -> Unit {
    override fun invoke(adapterCreate: EasyHolder<HandCardInfo>) {
        adapterCreate.onHasItem {
            adapterCreate.setText(R.id.item_label_txt, code)
            adapterCreate.setClick(R.id.item_label_close) {
                adapterCreate.removeItem()
            }
        }
    }
}
