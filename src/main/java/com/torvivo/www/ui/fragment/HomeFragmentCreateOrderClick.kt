/*
 * Click handler for order creation: shows a dialog when the app's clock info has state 2 or 3,
 * otherwise opens the order creation screen.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.OrderCreateActivity
import com.torvivo.www.utils.dialog.dialog

class HomeFragmentCreateOrderClick(private val fragment: HomeFragment) : () -> Unit {

    override fun invoke() {
        val clockInfo = fragment.app.clockInfo
        // A null clock info falls through to the jump.
        if (clockInfo != null && listOf(2, 3).contains(clockInfo.state)) {
            fragment.dialog("仅空闲状态支持自由开单")
        } else {
            fragment.jump(OrderCreateActivity::class.java)
        }
    }
}
