/*
 * Predicate matching any consume whose consumeId equals the captured consume's id.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeListModel.RetData.Consume

internal class ConsumeSameIdMatcher(private val consume: Consume) : (Consume) -> Boolean {
    override fun invoke(i: Consume) = i.consumeId == consume.consumeId
}
