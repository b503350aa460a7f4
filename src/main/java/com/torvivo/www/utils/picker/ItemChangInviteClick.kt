/*
 * A click handler that opens the activity's invite picker. It passes an ItemChangInviteResult
 * bound to the same input view and shared triple box, so a pick updates both.
 */
package com.torvivo.www.utils.picker

import android.view.View
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.InfoInputShowView
import kotlin.jvm.internal.Ref

internal class ItemChangInviteClick(
        private val activity: BaseActivity,
        private val inviteNew: InfoInputShowView,
        private val t: Ref.ObjectRef<Triple<String?, String?, String?>?>
) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.pickerInvite(ItemChangInviteResult(inviteNew,t))
    }
}
