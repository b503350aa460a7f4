package com.torvivo.www.ui.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.EasyHolder
import kotlin.jvm.internal.Ref

/**
 * The check the personal and group open clicks run before their confirmation: some hand card
 * must be listed, as OpenHandCardActivity asks.
 */
internal object HandCodeManagerChecks {
    fun invokeCheck(
        adapter: BaseQuickAdapter<HandCardInfo, EasyHolder<HandCardInfo>>,
        fragment: HandCodeManagerFragment,
        optId: Ref.ObjectRef<String>,
        block: () -> Unit
    ) {
        if (adapter.data.isEmpty()) return fragment.showToast("请选择手牌")
        block()
    }
}
