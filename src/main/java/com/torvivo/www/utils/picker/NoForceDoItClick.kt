/*
 * A click starts an unforced dispatch, and confirming it retries once with force.
 */
package com.torvivo.www.utils.picker

import android.view.View

internal class NoForceDoItClick(
    private val doIt: (Boolean, () -> Unit) -> Unit
) : (View) -> Unit {
    override fun invoke(view: View) {
        doIt.invoke(false, ForceDoItAction(doIt))
    }
}
