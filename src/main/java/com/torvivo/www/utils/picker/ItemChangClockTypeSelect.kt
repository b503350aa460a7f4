package com.torvivo.www.utils.picker

import kotlin.jvm.internal.Ref

/**
 * Writes into the ref shared with ItemChangClockTypeSubmit; index 0 becomes type 1.
 */
internal class ItemChangClockTypeSelect(private val currentType: Ref.IntRef) : (Int) -> Unit {
    // selected index is 0-based, clock type is 1-based
    override fun invoke(index: Int) {
        currentType.element = index + 1
    }

}
