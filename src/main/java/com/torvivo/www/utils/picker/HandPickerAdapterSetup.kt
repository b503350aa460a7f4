/*
 * Wires the hand-card picker's row behaviour into an EasyHolder. It attaches a has-item handler
 * built from the color mode, and an item-click handler that shares the selection list, card data
 * and title model.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.EasyHolder

class HandPickerAdapterSetup(
    private val isDeepColorMode: Int,
    private val self: String,
    private val linkedData: MutableList<String>,
    private val data: List<HandCardInfo>,
    private val pickerTitle: PickerModel
) : (EasyHolder<HandCardInfo>) -> Unit {

    override fun invoke(adapterCreate: EasyHolder<HandCardInfo>) {
        // Both handlers are registered on the same holder each time this setup runs.
        adapterCreate.onHasItem(HandLinkedHasItem(adapterCreate, isDeepColorMode))
        adapterCreate.onItemClick(HandPickerItemClick(self, linkedData, data, pickerTitle))
    }
}
