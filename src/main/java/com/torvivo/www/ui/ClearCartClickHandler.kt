/*
 * Shows a dialog asking whether to clear the cart; its callback hands the dialog to
 * ClearCartConfirmHandler.
 */
package com.torvivo.www.ui

import android.widget.TextView
import com.torvivo.www.utils.dialog.dialog

internal class ClearCartClickHandler(private val activity: ConsumeAddActivity): (TextView)->Unit {
    override fun invoke(it: TextView) {
        activity.dialog("是否清空购物车"){
            ClearCartConfirmHandler(activity).invoke(it)
        }
    }
}
