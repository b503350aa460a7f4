/*
 * Confirm action that passes the currently held sex and person selections to the callback, reading
 * both refs when invoked.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.PersonItem
import kotlin.jvm.internal.Ref

private class PickerItemConfirm(
    private val block: (sex: Int?, person: PersonItem?) -> Unit,
    private val selSex: Ref.ObjectRef<Int?>,
    private val selItem: Ref.ObjectRef<PersonItem?>
) : Function0<Unit> {
    override operator fun invoke() {
        block(selSex.element, selItem.element)
    }
}
