/*
 * Lowers the number in the text field on each click, but only while it is above the floor held in
 * minClockNum, which can change later through the Ref.
 */
package com.torvivo.www.utils.picker

import android.view.View
import android.widget.EditText
import com.torvivo.www.utils.getFloatValue
import com.torvivo.www.utils.getShow
import kotlin.jvm.internal.Ref

class ClockMinusClickListener(
    private val numView: EditText,
    private val minClockNum: Ref.DoubleRef
) : (View) -> Unit {
    override operator fun invoke(view: View) {
        val old = getFloatValue(numView.text.toString())
        if (old > minClockNum.element) {
            // Steps by 1 above 1 and by 0.5 at or below it, e.g. 3 becomes 2 and 1 becomes 0.5.
            val step = if (old > 1F) 1.0 else 0.5
            numView.setText(getShow(old - step))
        }
    }
}
