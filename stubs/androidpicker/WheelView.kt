// Stand-in for AndroidPicker's wheel (com.github.androidpicker.wheelview.widget): a vertical list
// of items with the current one in the middle; dragging turns the wheel and it settles on the
// nearest item, and a tap on an item above or below turns to it.
package com.github.androidpicker.wheelview.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToInt

class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val density = resources.displayMetrics.density
    private val itemHeight = 40 * density
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 16 * density
    }
    private val linePaint = Paint().apply {
        color = Color.LTGRAY
        strokeWidth = density
    }
    private var items: List<*> = emptyList<Any>()
    private var offset = 0f
    private var lastY = 0f
    private var downY = 0f
    private var downPosition = 0

    // Text of an item on the wheel, and the hook told when the user turns to another item.
    internal var formatter: ((Any?) -> String)? = null
    internal var onSelected: ((Int) -> Unit)? = null

    var currentPosition = 0
        private set

    // The items; setting them keeps the position when it is still in range.
    @set:JvmName("setDataList")
    var data: List<*>
        get() = items
        set(value) = setData(value, currentPosition)

    fun setData(data: List<*>?) = setData(data, 0)

    fun setData(data: List<*>?, defaultPosition: Int) {
        items = data.orEmpty()
        currentPosition = defaultPosition.coerceIn(0, (items.size - 1).coerceAtLeast(0))
        offset = 0f
        requestLayout()
        invalidate()
    }

    fun setDefaultValue(value: Any?) {
        val index = items.indexOf(value)
        if (index >= 0) setDefaultPosition(index)
    }

    fun setDefaultPosition(position: Int) {
        if (position !in items.indices) return
        currentPosition = position
        offset = 0f
        invalidate()
    }

    // The item in the middle, or null for an empty wheel.
    @Suppress("UNCHECKED_CAST")
    fun <T> getCurrentItem(): T = items.getOrNull(currentPosition) as T

    private fun textOf(item: Any?) = formatter?.invoke(item) ?: item?.toString().orEmpty()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wanted = (itemHeight * VISIBLE).toInt()
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(heightMeasureSpec)
        } else resolveSize(wanted, heightMeasureSpec)
        val textWidth = items.maxOfOrNull { textPaint.measureText(textOf(it)) } ?: 0f
        setMeasuredDimension(resolveSize((textWidth + 24 * density).toInt(), widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        val centerY = height / 2f
        val half = itemHeight / 2
        canvas.drawLine(0f, centerY - half, width.toFloat(), centerY - half, linePaint)
        canvas.drawLine(0f, centerY + half, width.toFloat(), centerY + half, linePaint)
        val rows = (height / itemHeight).toInt() / 2 + 2
        for (i in -rows..rows) {
            val item = items.getOrNull(currentPosition + i) ?: continue
            val y = centerY + i * itemHeight + offset
            // Items fade as they move away from the middle.
            val distance = abs(y - centerY) / itemHeight
            textPaint.color = if (distance < 0.5f) Color.BLACK else Color.GRAY
            textPaint.alpha = (255 * (1f - distance / (rows + 1))).toInt().coerceIn(40, 255)
            canvas.drawText(textOf(item), width / 2f, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (items.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                downY = event.y
                downPosition = currentPosition
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                scrollBy(event.y - lastY)
                lastY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A tap turns to the tapped row; a drag settles on the nearest item.
                if (abs(event.y - downY) < TAP_SLOP * density) {
                    val rows = ((event.y - height / 2f) / itemHeight).roundToInt()
                    currentPosition = (currentPosition + rows).coerceIn(0, items.size - 1)
                }
                offset = 0f
                invalidate()
                if (currentPosition != downPosition) onSelected?.invoke(currentPosition)
            }
        }
        return true
    }

    // Moves the wheel by dy pixels, a whole item at a time past the middle, and stops at the ends.
    private fun scrollBy(dy: Float) {
        offset += dy
        while (offset > itemHeight / 2 && currentPosition > 0) {
            offset -= itemHeight
            currentPosition--
        }
        while (offset < -itemHeight / 2 && currentPosition < items.size - 1) {
            offset += itemHeight
            currentPosition++
        }
        offset = offset.coerceIn(if (currentPosition == items.size - 1) 0f else -itemHeight / 2,
            if (currentPosition == 0) 0f else itemHeight / 2)
        invalidate()
    }

    companion object {
        private const val VISIBLE = 5
        private const val TAP_SLOP = 8
    }
}
