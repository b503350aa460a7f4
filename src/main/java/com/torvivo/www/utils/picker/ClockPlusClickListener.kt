/*
 * Raises the number in the text field by one on each click.
 */
package com.torvivo.www.utils.picker

import android.view.View
import android.widget.EditText
import com.torvivo.www.utils.getFloatValue

class ClockPlusClickListener(
    private val numView: EditText,
) : (View) -> Unit {
    override operator fun invoke(view: View) {
        val old = getFloatValue(numView.text.toString())
        // Values above 0.5 gain 1 and print with no decimals, e.g. 2 becomes "3"; exactly 0.5
        // becomes "1", and smaller values stay unchanged.
        if (old > 0.5F) {
           numView.setText(String.format("%.0f", old + 1))
        } else if (old == 0.5F) {
            numView.setText("1")
        }
    }
}
