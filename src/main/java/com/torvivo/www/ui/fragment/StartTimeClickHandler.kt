/*
 * Click handler for the start-time field: it opens a date-time picker bounded by
 * DatimeEntity.now() and DatimeEntity.monthOnFuture(6), and passes the chosen moment to
 * StartTimePickedHandler with the same input and shared startTime reference.
 */
package com.torvivo.www.ui.fragment

import android.view.View
import com.github.androidpicker.wheelpicker.entity.DatimeEntity
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.utils.picker.pickerDateTime
import kotlin.jvm.internal.Ref

internal class StartTimeClickHandler(
    private val fragment: TechManagerFragment,
    private val input: InfoInputShowView,
    private val startTime: Ref.ObjectRef<String>
) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.me.pickerDateTime(
            s = DatimeEntity.now(),
            e = DatimeEntity.monthOnFuture(6),
            block = StartTimePickedHandler(input, startTime)
        )
    }
}
