/*
 * Confirm handler for reissuing or replacing a card: it sends the card id, the entered card number
 * and the card's org id through updateCardNo with a progress dialog, then hands the call to
 * fragment.sub with a ReplacementResult.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.DialogLifeCycle

internal class ReplacementConfirm(
    private val fragment: CardStoredFragment
) : (DialogLifeCycle, String) -> Unit {
    override fun invoke(
        dialog: DialogLifeCycle,
        cardNo: String
    ) {
        fragment.sub(
            fragment.netClient.updateCardNo(
                fragment.sCard?.id,
                cardNo,
                fragment.sCard?.orgId
            ).dialogProgress(
                fragment.me
            ), ReplacementResult(
                fragment,
                cardNo,
                dialog
            )
        )
    }
}
