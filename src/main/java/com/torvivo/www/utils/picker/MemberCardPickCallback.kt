/*
 * Row click for a member card list: it picks the operation type from where the list was opened,
 * finds the member that owns the clicked row and passes the dialog, type, member and cards to
 * block. Settle and transfer lists select only the clicked card, and any other source manages all
 * cards in the list.
 */
package com.torvivo.www.utils.picker

import android.view.View
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.ui.MemberCardFrom
import com.torvivo.www.utils.EasyHolder

internal class MemberCardPickCallback(
    private val from: MemberCardFrom,
    private val block: (DialogLifeCycle, MemberOptType, MemberModel?, List<MemberCardModel?>?) -> Unit,
    private val thisApply: PickerModel,
    private val dataList: List<MultiItemEntity>,
    private val holder: EasyHolder<MultiItemEntity>
) : (View) -> Unit {
    override fun invoke(it: View) {
        val optType = when (from) {
            MemberCardFrom.SETTLE -> MemberOptType.SELECTION
            MemberCardFrom.TRANSFER -> MemberOptType.SELECTION
            else -> MemberOptType.MANAGER
        }
        // The member is the last MemberModel strictly above the clicked row, so rows [A, card, B,
        // card] at position 3 give B, and position 0 gives null.
        block(
            thisApply.dialog,
            optType,
            dataList.subList(0, holder.layoutPosition).findLast { item -> item is MemberModel } as MemberModel?,
            if (optType == MemberOptType.MANAGER) {
                // Non-card rows become null and are dropped, as are cards with itemType 1.
                dataList.map { item -> item as? MemberCardModel }
                    .filterNot { filterItem -> filterItem == null || filterItem.itemType == 1 }
            } else {
                // A clicked row that is not a card gives a list holding one null, not an empty
                // list.
                holder.item.let { item ->
                    if (item is MemberCardModel) listOf(item) else listOf(null)
                }
            }
        )
    }
}
