/*
 * Retries doIt with force set, and nothing runs after a further confirmation.
 */
package com.torvivo.www.utils.picker

internal class ForceDoItAction(
    private val doIt: (Boolean, () -> Unit) -> Unit
) : () -> Unit {
    override fun invoke() {
        doIt.invoke(true, EmptyBlock)
    }
}
