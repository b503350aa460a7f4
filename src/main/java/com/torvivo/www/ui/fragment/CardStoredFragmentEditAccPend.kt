/*
 * Saves the pending-repayment settings from a dialog, an overdue flag and an amount for the
 * selected card, with the reply going to CardStoredFragmentEditAccPendResult.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.DialogLifeCycle
import kotlin.jvm.internal.Lambda

class CardStoredFragmentEditAccPend(
    private val owner: CardStoredFragment,
) :
    Lambda<Unit>(3),
    (DialogLifeCycle,Boolean,Double?) -> Unit {
    override val arity = 3
    override fun invoke(dialog: DialogLifeCycle, isOverdue : Boolean,amount : Double?): Unit =
        sub(dialog, isOverdue, amount)

    private fun sub(dialog: DialogLifeCycle, isOverdue : Boolean,amount : Double?) {
        // When both values match the card, nothing changed, so the dialog just closes without a
        // request; a null amount matches a null overdue.
        if (owner.sCard?.isOverdue == isOverdue && amount == owner.sCard?.overdue){
            dialog.dismiss()
            return
        }
        owner.sub(
            owner.netClient.updateCardOverdue(owner.sCard?.id,isOverdue,amount).dialogProgress(owner.me),
            CardStoredFragmentEditAccPendResult(owner,isOverdue,amount,dialog)
        )
    }
}
