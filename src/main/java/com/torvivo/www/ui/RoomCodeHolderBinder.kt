/*
 * Sets each holder's room code text once it has an item, adding a comma on every row except the
 * last.
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.utils.EasyHolder

object RoomCodeHolderBinder : (EasyHolder<String>) -> Unit {
    override fun invoke(adapterCreate: EasyHolder<String>) {
        adapterCreate.onHasItem {
            adapterCreate.setText(
                R.id.item_tech_code, it + if (adapterCreate.isLast) "" else ","
            )
        }
    }

}
