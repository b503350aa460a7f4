/*
 * Sends a card-type change for the selected card and routes the reply, together with the dialog,
 * to CardStoredFragmentCardTypeResult.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.DialogLifeCycle
import kotlin.jvm.internal.Lambda

class CardStoredFragmentCardType(
    private val owner: CardStoredFragment,
) :
    Lambda<Unit>(2),
    (DialogLifeCycle, MemberCardModel?) -> Unit {
    override val arity = 2
    override fun invoke(dialog: DialogLifeCycle, card: MemberCardModel?): Unit =
        sub(dialog, card)

    private fun sub(dialog: DialogLifeCycle,card: MemberCardModel?) {
        if (owner.sCard?.id == card?.id) return
        // The picked model's id is sent as the new type id, together with the selected card's id
        // and org id.
        owner.sub(
            owner.netClient.updateCardType(owner.sCard?.id,card?.id,owner.sCard?.orgId).dialogProgress(owner.me),
            CardStoredFragmentCardTypeResult(owner,card,dialog)
        )
    }
}
