/*
 * Confirm handler for unlocking the card: it sends the card id and org id through updateCardUnlock
 * with a progress dialog, then hands the call to fragment.sub with an UnlockResult.
 */
package com.torvivo.www.ui.fragment

import android.app.Dialog
import com.torvivo.www.utils.dialog.dialogProgress

internal class UnlockConfirm(
    private val fragment: CardStoredFragment
) : (Dialog) -> Unit {
    override fun invoke(p1: Dialog) {
        fragment.sub(
            fragment.netClient.updateCardUnlock(
                fragment.sCard?.id,
                fragment.sCard?.orgId
            ).dialogProgress(fragment.me), UnlockResult(
                fragment
            )
        )
    }
}
