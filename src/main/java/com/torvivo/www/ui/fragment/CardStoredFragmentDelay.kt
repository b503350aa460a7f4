/*
 * Sends an expiry-date change for the selected card only, using the date string from the dialog,
 * and routes the reply to CardStoredFragmentDelayResult.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.model.MemberCardType
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.DialogLifeCycle
import kotlin.jvm.internal.Lambda

class CardStoredFragmentDelay(
    private val owner: CardStoredFragment,
) :
    Lambda<Unit>(2),
    (DialogLifeCycle, String) -> Unit {
    override val arity = 2
    override fun invoke(dialog: DialogLifeCycle, expireTime: String): Unit =
        sub(dialog, expireTime)

    private fun sub(dialog: DialogLifeCycle, expireTime: String) {
        // The id list holds only the selected card's id; the type is resolved from the card's int
        // cardType through MemberCardType.fromInt.
        owner.sub(
            owner.netClient.updateCardExpireTime(
                MemberCardType.fromInt(owner.sCard?.cardType), listOf(owner.sCard?.id.getOe()), expireTime
            ).dialogProgress(owner.me),
            CardStoredFragmentDelayResult(owner,expireTime,dialog)
        )
    }
}
