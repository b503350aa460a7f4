/*
 * On a click, opens the multi-invite picker, and HandCodeInviterCallback writes the pick into
 * optView and the shared optId reference.
 */
package com.torvivo.www.ui.fragment

import android.view.View
import android.widget.TextView
import com.torvivo.www.utils.picker.pickerInviteMulti
import kotlin.jvm.internal.Ref

private class HandCodeInviteClick(
    val fragment: HandCodeManagerFragment,
    val optView: TextView,
    val optId: Ref.ObjectRef<String?>
) : (View) -> Unit {
    override fun invoke(p1: View) {
        // requireActivity throws if the fragment is no longer attached when the click arrives.
        fragment.requireActivity()
            .pickerInviteMulti(block = HandCodeInviterCallback(optView, optId))
    }

}
