/*
 * Opens the bill list when invoked with true and the settle confirm screen otherwise, passing the
 * same bundle to either.
 */
package com.torvivo.www.ui

import android.os.Bundle

// 根据结果跳转到账单列表或结账确认页
class SettleCardJump(private val activity: SettleCardActivity, private val bundle: Bundle) : (Boolean) -> Unit {

    override fun invoke(showBill: Boolean) {
        activity.jump(if (showBill) BillListCardActivity::class.java else SettleCardConfirmActivity::class.java, bundle)
    }

}
