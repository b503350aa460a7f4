package com.torvivo.www.ui.view

import android.content.Context
import android.util.AttributeSet

/**
 * A +/- counter of tickets, from 0 up to max.
 */
class CounterView1(ctx: Context, attrs: AttributeSet? = null) : StepperView(ctx, attrs) {
    // A null count shows as 0.
    var count: Double?
        get() = value
        set(v) {
            value = v ?: 0.0
        }

    var max: Int
        get() = if (highest >= Int.MAX_VALUE) Int.MAX_VALUE else highest.toInt()
        set(v) {
            highest = v.toDouble()
        }

    // Told the new count after each tap.
    @set:JvmName("setOnCountListener")
    var onCount: (Double) -> Unit = {}

    fun setOnCount(block: (Double) -> Unit) {
        onCount = block
    }

    override fun onStep(value: Double) = onCount(value)
}
