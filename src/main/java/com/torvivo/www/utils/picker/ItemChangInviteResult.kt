/*
 * Takes the picked invite triple, shows its third element in the input view, and stores the whole
 * triple in the box that ItemChangInviteSubmit reads.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.ui.view.InfoInputShowView
import kotlin.jvm.internal.Ref

internal class ItemChangInviteResult(
        private val inviteNew: InfoInputShowView,
        private val t: Ref.ObjectRef<Triple<String?, String?, String?>?>
) : (Triple<String?, String?, String?>) -> Unit {

    override fun invoke(triple: Triple<String?, String?, String?>) {
        inviteNew.setValue(triple.third)
        t.element = triple
    }

}
