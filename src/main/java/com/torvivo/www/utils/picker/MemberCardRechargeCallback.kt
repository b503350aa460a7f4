/*
 * Recharge click on a card row: it always reports RECHARGE with the dialog, the last MemberModel
 * above the clicked row and the clicked card to block.
 */
package com.torvivo.www.utils.picker

import android.view.View
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.utils.EasyHolder

internal class MemberCardRechargeCallback(
    private val block: (DialogLifeCycle, MemberOptType, MemberModel?, List<MemberCardModel?>?) -> Unit,
    private val thisApply: PickerModel,
    private val dataList: List<MultiItemEntity>,
    private val holder: EasyHolder<MultiItemEntity>
) : (View) -> Unit {
    override fun invoke(it: View) {
        val optType = MemberOptType.RECHARGE
        // A non-card row yields a one-element list holding null, and position 0 yields a null
        // member.
        block(
            thisApply.dialog,
            optType,
            dataList.subList(0, holder.layoutPosition).findLast { item -> item is MemberModel } as MemberModel?,
            holder.item.let { item -> if (item is MemberCardModel) listOf(item) else listOf(null) }
        )
    }
}
