/*
 * The invite change dialog's submit step sends consumeInviteChange with the consume id and the
 * picked triple's three elements in order.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity
import kotlin.jvm.internal.Ref

internal class ItemChangInviteSubmit(
        private val t: Ref.ObjectRef<Triple<String?, String?, String?>?>,
        private val activity: BaseActivity,
        private val consume: ResConsumeListModel.RetData.Consume
) : () -> Any? {
    override fun invoke(): Any? {
        // While nothing has been picked, it shows a toast and returns false without making any
        // network call.
        if (t.element == null){
            activity.showToast("请选择推销员")
            return false
        }
        return doNet(activity.netClient.consumeInviteChange(consume.consumeId,t.element ?.first,t.element ?.second,t.element ?.third)
                ,activity.me)
    }
}
