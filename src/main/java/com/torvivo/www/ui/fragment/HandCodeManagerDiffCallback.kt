/*
 * Tells DiffUtil how to match hand card rows and when a matched row must be rebound. The dark-mode
 * value is read through a shared Ref.IntRef, so whoever holds that ref can change it between
 * diffs.
 */
package com.torvivo.www.ui.fragment

import androidx.recyclerview.widget.DiffUtil
import com.torvivo.www.ui.model.HandCardInfo
import kotlin.jvm.internal.Ref

/**
 * 牌号管理 - 列表 DIFF 回调
 */
internal class HandCodeManagerDiffCallback(
    // 深色模式
    private val newDeepColorMode: Ref.IntRef
) : DiffUtil.ItemCallback<HandCardInfo>() {

    /**
     * Identity rests on the card code alone, so two entries with the same code count as one row.
     */
    override fun areItemsTheSame(oldItem: HandCardInfo, newItem: HandCardInfo): Boolean =
        oldItem.code == newItem.code

    /**
     * Contents match only while the ref's value equals the current isDeepColorMode and every
     * listed field agrees.
     */
    override fun areContentsTheSame(oldItem: HandCardInfo, newItem: HandCardInfo): Boolean =
        newDeepColorMode.element == isDeepColorMode
                && oldItem.handCardState == newItem.handCardState
                && oldItem.code == newItem.code
                && oldItem.roomCode == newItem.roomCode
                && newItem.money == oldItem.money
                && newItem.leaveMessage == oldItem.leaveMessage
                && oldItem.isLink
                && newItem.isLink

}
