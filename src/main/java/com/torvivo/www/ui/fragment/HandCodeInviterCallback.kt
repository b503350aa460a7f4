/*
 * Takes the people chosen in the invite picker and uses only the first.
 */
package com.torvivo.www.ui.fragment

import android.widget.TextView
import com.torvivo.www.utils.picker.InvitePersonModel
import kotlin.jvm.internal.Ref

internal class HandCodeInviterCallback(
    val optView: TextView,
    val optId: Ref.ObjectRef<String?>
) :
    (List<InvitePersonModel>) -> Unit {
    override fun invoke(s: List<InvitePersonModel>) {
        val first = s.firstOrNull()
        first?.let {
            optView.text = "(${first.code})${first.name}"
        }
        // This also runs for an empty list, so optId is reset to null while optView keeps its
        // previous text.
        optId.element = first?.id
    }

}
