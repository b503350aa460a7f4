package com.torvivo.www.utils.picker

import android.view.View
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.utils.EasyHolder

internal class MemberPickedCallback(
    private val block: (DialogLifeCycle, MemberOptType, MemberModel?, List<MemberCardModel?>?) -> Unit,
    private val thisApply: PickerModel,
    private val holder: EasyHolder<MultiItemEntity>,
    private val dataList: List<MultiItemEntity>
) : (View) -> Unit {
    override fun invoke(it: View) {
        // Member is the nearest MemberModel at or above the clicked row, e.g. rows [A, card, B, card] at
        // position 3 give B.
        block(
            thisApply.dialog,
            MemberOptType.RECHARGE,
            if (holder.layoutPosition != 0)
                dataList.subList(
                    0,
                    holder.layoutPosition + 1
                ).findLast { item -> item is MemberModel } as MemberModel?
            else
                dataList.firstOrNull() as? MemberModel,
            null
        )
    }
}
