/*
 * List replaceAll operator that swaps in the held consume record for each element sharing its
 * consumeId.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeListModel
import java.util.function.UnaryOperator

internal class ConsumeReplacer(private val i: ResConsumeListModel.RetData.Consume) : UnaryOperator<ResConsumeListModel.RetData.Consume> {
    /**
     * Every match on consumeId returns the held record; all other elements come back unchanged.
     */
    override fun apply(j: ResConsumeListModel.RetData.Consume): ResConsumeListModel.RetData.Consume = if (i.consumeId == j.consumeId) i else j
}
