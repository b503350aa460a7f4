/*
 * A shared block that does nothing, for callers that need no follow-up action.
 */
package com.torvivo.www.utils.picker

internal object EmptyBlock : () -> Unit {
    override fun invoke() {
    }
}
