/*
 * Stores the picked sex in the shared ref first, so initSex and later readers see the same value.
 */
package com.torvivo.www.utils.picker

import kotlin.jvm.internal.Ref

internal class PickerSexSelected(
    private val selSex: Ref.ObjectRef<Int?>,
    private val initSex: (Int?) -> Unit
) : Function1<Int?, Unit> {
    override operator fun invoke(sex: Int?) {
        selSex.element = sex
        initSex(selSex.element)
    }
}
