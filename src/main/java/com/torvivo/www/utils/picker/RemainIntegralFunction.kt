/*
 * Returns the total minus the amount in the shared input Ref, both read afresh on every call.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.utils.getOe

import kotlin.jvm.internal.Ref

class RemainIntegralFunction(
    private val totalIntegral: () -> Double,
    private val inputIntegral: Ref.ObjectRef<Double?>
) : () -> Double {
    override fun invoke(): Double {
        return totalIntegral() - inputIntegral.element.getOe()
    }
}
