/*
 * Handles closing the repayment dialog: it dismisses the dialog, then pushes true into the owner's
 * subject so listeners on the fragment can react.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.utils.picker.DialogLifeCycle
import kotlin.jvm.internal.Lambda

/**
 * 还款弹窗关闭回调
 */
class CardStoredFragmentAccPendRepaymentDismiss(
    private val owner: CardStoredFragment,
) :
    Lambda<Unit>(1),
    (DialogLifeCycle) -> Unit {
    override val arity = 1
    override fun invoke(dialog : DialogLifeCycle): Unit = sub(dialog)
    private fun sub(dialog: DialogLifeCycle) {
        dialog.dismiss()
        owner.subject.tryEmit(true)
    }
}
