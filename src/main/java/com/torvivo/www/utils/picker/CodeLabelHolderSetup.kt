/*
 * Shows each string item as the row's label text and hands the close view to removeBy with an
 * empty block.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.R
import com.torvivo.www.utils.EasyHolder

internal object CodeLabelHolderSetup : (EasyHolder<String>) -> Unit {
    override fun invoke(adapterCreate: EasyHolder<String>) {
        adapterCreate.onHasItem {
            adapterCreate.setText(R.id.item_label_txt, this)
            adapterCreate.removeBy(R.id.item_label_close) {}
        }
    }
}
