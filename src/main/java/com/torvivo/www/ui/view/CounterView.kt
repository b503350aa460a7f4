package com.torvivo.www.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.torvivo.www.R

/**
 * A minus button, the count and a plus button in a row. A tap steps the count within its bounds
 * and reports the new count through onStep; setting the count in code reports nothing.
 */
abstract class StepperView(ctx: Context, attrs: AttributeSet?) : LinearLayoutCompat(ctx, attrs) {
    private val reduceButton = button("－")
    private val countView = TextView(ctx).apply {
        gravity = Gravity.CENTER
        minWidth = dp(32)
        setTextColor(Color.parseColor("#333333"))
    }
    private val addButton = button("＋")

    protected var value = 0.0
        set(v) {
            field = v
            // Whole counts show without a decimal part, e.g. 2 rather than 2.0.
            countView.text = if (v % 1.0 == 0.0) v.toLong().toString() else v.toString()
            refresh()
        }
    protected var lowest = 0.0
        set(v) {
            field = v
            refresh()
        }
    protected var highest = Double.MAX_VALUE
        set(v) {
            field = v
            refresh()
        }
    protected var step = 1.0
    protected var addEnabled = true
        set(v) {
            field = v
            refresh()
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(reduceButton)
        addView(countView)
        addView(addButton)
        value = 0.0
        reduceButton.setOnClickListener {
            if (value > lowest && allowReduce()) {
                value -= step
                onStep(value)
            }
        }
        addButton.setOnClickListener {
            if (addEnabled && value + step <= highest && allowAdd()) {
                value += step
                onStep(value)
            }
        }
    }

    // Hooks that may refuse a tap before the count changes.
    protected open fun allowAdd() = true

    protected open fun allowReduce() = true

    protected abstract fun onStep(value: Double)

    private fun refresh() {
        reduceButton.isEnabled = value > lowest
        addButton.isEnabled = addEnabled && value + step <= highest
    }

    private fun dp(v: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v.toFloat(), resources.displayMetrics).toInt()

    private fun button(sign: String) = TextView(context).apply {
        text = sign
        gravity = Gravity.CENTER
        minWidth = dp(28)
        minHeight = dp(28)
        setTextColor(Color.parseColor("#3D31DE"))
    }
}

/**
 * A +/- counter of an amount, between min and max.
 */
class CounterView(ctx: Context, attrs: AttributeSet? = null) : StepperView(ctx, attrs) {
    @get:JvmName("countValue")
    var count: Double
        get() = value
        set(v) {
            value = v
        }

    @set:JvmName("minValue")
    var min: Double
        get() = lowest
        set(v) {
            lowest = v
        }

    @set:JvmName("maxValue")
    var max: Int
        get() = if (highest >= Int.MAX_VALUE) Int.MAX_VALUE else highest.toInt()
        set(v) {
            highest = v.toDouble()
        }

    // Told the new count after each tap.
    var onCount: (Double) -> Unit = {}

    // Asked before a tap adds or takes away; false leaves the count as it is.
    var onAdd: () -> Boolean = { true }
    var onReduce: () -> Boolean = { true }

    var canAdd: Boolean
        get() = addEnabled
        set(v) {
            addEnabled = v
        }

    init {
        // Indexes follow the CounterView styleable: 0 count, 1 max, 2 min.
        obt(attrs, R.styleable.CounterView) {
            count = hasDouble(0)
            hasInt(1)?.let { max = it }
            min = hasDouble(2)
        }
    }

    fun init(count: Double, change: (Double) -> Unit) {
        this.count = count
        onCount = change
    }

    fun getCount(): Double = count

    fun setCount(count: Int) {
        this.count = count.toDouble()
    }

    fun setMin(min: Double) {
        this.min = min
    }

    fun setMax(max: Int) {
        this.max = max
    }

    override fun allowAdd() = onAdd()

    override fun allowReduce() = onReduce()

    override fun onStep(value: Double) = onCount(value)
}
