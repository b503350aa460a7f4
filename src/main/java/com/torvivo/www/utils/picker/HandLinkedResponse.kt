/*
 * Forwards a response's card list to handleData, using an empty list when retData is null and
 * always passing true.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.ui.model.HandCardInfo

internal class HandLinkedResponse(
    private val handleData: (List<HandCardInfo>, Boolean) -> Unit,
) : (ResModel<List<HandCardInfo>>) -> Unit {

    override fun invoke(response: ResModel<List<HandCardInfo>>) {
        handleData(response.retData ?: emptyList(), true)
    }

}
