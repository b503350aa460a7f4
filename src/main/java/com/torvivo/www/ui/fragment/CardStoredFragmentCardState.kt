/*
 * Sends a card-state change chosen in a dialog for the selected card, with the reply handled by
 * CardStoredFragmentCardStateResult, which closes the dialog on success.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.model.MemberCardState
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.DialogLifeCycle
import kotlin.jvm.internal.Lambda

class CardStoredFragmentCardState(
    private val owner: CardStoredFragment,
) :
    Lambda<Unit>(2),
    (DialogLifeCycle, MemberCardState) -> Unit {
    override val arity = 2
    override fun invoke(dialog: DialogLifeCycle, state: MemberCardState): Unit =
        sub(dialog, state)

    private fun sub(dialog: DialogLifeCycle,state: MemberCardState) {
        // Picking the state the card already has sends no request and leaves the dialog open.
        if (owner.sCard?.cardState == state.value) return
        owner.sub(
            owner.netClient.updateCardState(owner.sCard?.id,state,owner.sCard?.orgId).dialogProgress(owner.me),
            CardStoredFragmentCardStateResult(owner,state,dialog)
        )
    }
}
