/*
 * When invoked, passes only the checked entries of the given cards to block.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.ui.model.HandCardInfo

internal class HandLinkedChecked(
    private val block: (List<HandCardInfo>) -> Unit,
    private val data: List<HandCardInfo>,
) : () -> Unit {

    override fun invoke() {
        return block(data.filter { it.checked })
    }

}
