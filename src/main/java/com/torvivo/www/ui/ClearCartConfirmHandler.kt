/*
 * Emits (-1.0, null) on carAdd; CartUpdateHandler treats such a pair as emptying the cart.
 */
package com.torvivo.www.ui

import android.app.Dialog

internal class ClearCartConfirmHandler(private val activity: ConsumeAddActivity) : (Dialog)->Unit {
    override fun invoke(it: Dialog) {
        activity.carAdd.tryEmit(Pair(-1.0, null))
    }
}
