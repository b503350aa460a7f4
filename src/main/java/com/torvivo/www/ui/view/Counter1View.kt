package com.torvivo.www.ui.view

import android.content.Context
import android.util.AttributeSet

/**
 * A +/- counter of guests, not below 0.
 */
class Counter1View(ctx: Context, attrs: AttributeSet? = null) : StepperView(ctx, attrs) {
    private var onChange: (Double) -> Unit = {}

    val count: Double get() = value

    // Starts from start and tells onChange the count after each tap.
    fun init(start: Double, onChange: (Double) -> Unit) {
        value = start
        this.onChange = onChange
    }

    override fun onStep(value: Double) = onChange(value)
}
