/*
 * Writes a picked start time into the input field as yyyy-MM-dd HH:mm:ss, then copies the field's
 * value into the shared startTime reference, where the caller reads it.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.utils.formatDate
import java.util.Calendar
import kotlin.jvm.internal.Ref

internal class StartTimePickedHandler(
    private val input: InfoInputShowView,
    private val startTime: Ref.ObjectRef<String>
) : (Calendar) -> Unit {
    override fun invoke(it: Calendar) {
        input.value = formatDate("yyyy-MM-dd HH:mm:ss", it.time)
        startTime.element = input.value
    }
}
