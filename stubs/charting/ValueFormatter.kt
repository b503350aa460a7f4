// Stand-in for MPAndroidChart (com.github.mikephil.charting.formatter): turns a value into the
// text drawn for it.
package com.github.mikephil.charting.formatter

abstract class ValueFormatter {
    open fun getFormattedValue(value: Float): String = String.format("%.1f", value)
}
