/*
 * Turns the offset dialog's input into one offset request for the selected card and passes the
 * dialog on to CardStoredFragmentBalanceOffsetResult, which closes it only on success.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.model.ReqPaymentModel
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.DialogLifeCycle
import kotlin.jvm.internal.Lambda

class CardStoredFragmentBalanceOffset(
    private val owner: CardStoredFragment,
) :
    Lambda<Unit>(5),
    (DialogLifeCycle, List<ReqPaymentModel>?, Double?, Double?, String?) -> Unit {
    override fun invoke(
        dialog: DialogLifeCycle, list: List<ReqPaymentModel>?,
        donate : Double?,integral : Double?,remark : String?
    ) {
        val reality = list?.sumOf { it.pay.getOe() }.getOe()
        // The total is the paid sum plus the donation: pays of 30 and 20 with donate 10 give
        // reality 50 and total 60.
        val total = reality + donate.getOe()
        owner.sub(
            owner.netClient.cardBalanceOffset(owner.sCard?.id,total,reality,donate,list,integral,remark)
                .dialogProgress(owner.me),
            CardStoredFragmentBalanceOffsetResult(owner,reality,donate,integral,dialog)
        )
    }
}
