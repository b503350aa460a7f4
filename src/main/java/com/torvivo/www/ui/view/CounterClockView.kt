package com.torvivo.www.ui.view

import android.content.Context
import android.util.AttributeSet

/**
 * A +/- counter of added clocks in half-clock steps, starting at 1 and never below a half.
 */
class CounterClockView(ctx: Context, attrs: AttributeSet? = null) : StepperView(ctx, attrs) {
    init {
        step = 0.5
        lowest = 0.5
        value = 1.0
    }

    fun getCount(): Float = value.toFloat()

    override fun onStep(value: Double) {
    }
}
