/*
 * Confirm handler for changing a card's opener: it sends the card id, the first selected staff id
 * and the card's org id through updateCardOPerson with dialogProgress, then hands the call to
 * fragment.sub with an EditCPersonResult.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.DialogLifeCycle

internal class EditCPersonConfirm(
    private val fragment: CardStoredFragment
) : (DialogLifeCycle, List<RetDataPerson>?) -> Unit {
    override fun invoke(
        dialog: DialogLifeCycle,
        staffs: List<RetDataPerson>?
    ) {
        fragment.sub(
            fragment.netClient.updateCardOPerson(
                fragment.sCard?.id,
                staffs?.firstOrNull()?.id,
                fragment.sCard?.orgId
            ).dialogProgress(
                fragment.me
            ), EditCPersonResult(
                fragment,
                staffs,
                dialog
            )
        )
    }
}
