/*
 * A no-op zero-argument callback for callers that require a () -> Unit.
 */
package com.torvivo.www.utils.picker

internal object DoNetEmptyCallback : () -> Unit {
    override fun invoke() {
    }
}
